/*
 * Displays the person picked on the search page: the name extra fills the name view, and Ion loads
 * the picture from secondPage.GRAPH_URL followed by the id extra and /picture.
 */
package potato.cs540;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

public class LastPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_page);

        // The "id" and "name" extras come from secondPage's stalk buttons
        Intent intent = getIntent();
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(intent.getStringExtra("name"));

        ImageView picture = (ImageView) findViewById(R.id.picture);
        // A missing id extra is concatenated as the text null, so the request then goes to that
        // path.
        Ion.with(picture)
                .load(secondPage.GRAPH_URL + "/" + intent.getStringExtra("id") + "/picture");
    }
}
