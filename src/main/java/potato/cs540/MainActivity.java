/*
 * Takes a name from the search bar and, on each click of the search button, starts secondPage with
 * that text in the DATENAME extra.
 */
package potato.cs540;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final EditText searchBar = (EditText) findViewById(R.id.searchBar);
        Button search = (Button) findViewById(R.id.search);

        // Setting the button event: the search page gets the typed name as it is
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent(MainActivity.this, secondPage.class);
                // The text is read when the button is clicked, not when the listener is made, so
                // an empty bar sends an empty string rather than null.
                mainIntent.putExtra("DATENAME", searchBar.getText().toString());
                startActivity(mainIntent);
            }
        });
    }
}
