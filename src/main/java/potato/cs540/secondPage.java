/*
 * Searches for users matching a name handed in by the previous screen and shows up to nine of
 * them, each with a picture, a name and a button. onCreate builds a Graph API search URL from the
 * DATENAME extra and starts PageFetcherTask. Its doInBackground downloads the reply with Jsoup and
 * keeps the page text in the task's text field. onPostExecute then runs on the UI thread, cuts
 * that text at double quotes and fills fixed slots from fixed indexes. Tapping a slot's button
 * starts LastPage with that entry's id and name.
 */
package potato.cs540;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Keeps no search data itself; everything found lives in the running PageFetcherTask and in the
 * views it fills.
 */
public class secondPage extends Activity {

    // The Graph API's base URL; the system property graph.url points it at a stand-in.
    static final String GRAPH_URL = System.getProperty("graph.url", "https://graph.facebook.com");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The search term comes from the DATENAME string extra; if the starting intent lacks it,
        // target is null and string concatenation writes q=null into the query.
        Intent intent = getIntent();
        String target = intent.getStringExtra("DATENAME");

        super.onCreate(savedInstanceState);
        // The layout is inflated before the task starts, so the image views, text views and
        // buttons that onPostExecute finds by id already exist when it runs.
        setContentView(R.layout.activity_second_page);

        // Only name and id are requested per user, which gives each entry in the reply the fixed
        // run of quoted pieces that onPostExecute counts on.
        String someURL = GRAPH_URL + "/search?q=" + target + "&fields=name,id&type=user&access_token=YOUR_ACCESS_TOKEN";
        String text = new String();

        // The task starts with this string in its text field, so onPostExecute still has a
        // non-null string to split if no page loads.
        PageFetcherTask task1 = new PageFetcherTask(text);
        // execute runs doInBackground off the UI thread; onCreate returns at once and the slots
        // keep their layout defaults until onPostExecute runs.
        task1.execute(someURL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be shown; no items are inflated into it here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action taken; every other id goes to the
            // Activity default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-static inner class, so onPostExecute can call findViewById, getResources and
     * startActivity on the enclosing activity. The page text reaches onPostExecute through the
     * text field, not through the return value.
     */
    public class PageFetcherTask extends AsyncTask<String, Void, String> {

        /**
         * Overwritten by each page that loads and read once in onPostExecute.
         */
        protected String text;

        public PageFetcherTask(String text) {
            super();
            this.text = text;
        }

        @Override
        //fetches each page and keeps its text
        protected String doInBackground(String... someStuff) {
            // With several URLs, each successful page overwrites text, so only the last one that
            // loaded survives; a failed URL leaves the previous value in place.
            for (String url : someStuff) {
                Document doc = null;
                try {
                    // connect(...).get() makes a blocking GET and parses the body; text() keeps
                    // the document's text with any markup stripped.
                    doc = Jsoup.connect(url).get();
                    text = doc.text();
                } catch (IOException e) {
                    // The exception is only printed; the loop moves on and text keeps whatever it
                    // held before.
                    e.printStackTrace();
                }
            }
            // The result is carried in text, so the result argument onPostExecute receives is
            // always null.
            return null;
        }

        @Override
        //splits the string by quotation marks
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Every quoted token lands between two pieces. For
            // {"data":[{"name":"Ann","id":"11"},{"name":"Bo","id":"22"}]} this gives ar[0]={,
            // ar[1]=data, ar[2]=:[{, ar[3]=name, ar[4]=:, ar[5]=Ann, ar[6]=, ar[7]=id, ar[8]=:,
            // ar[9]=11, ar[10]=},{ and then ar[13]=Bo, ar[17]=22. Each entry spans 8 pieces, with
            // its name at 5+8k and its id at 9+8k.
            String[] ar = text.split("\"");


            if (ar.length < 1) {
                Toast.makeText(getApplicationContext(), "You can not leave the search bar blank!", Toast.LENGTH_LONG).show();
            }

            // Fewer than 3 pieces means the text held fewer than two quote marks, so it has no
            // quoted token. The toast shows, but the method goes on and every slot test below
            // fails.
            if (ar.length < 3) {
                Toast.makeText(getApplicationContext(), "There is no such person to stalk!", Toast.LENGTH_LONG).show();
            }

            // Slot k, counted from 0, needs ar.length above 9+8k so its id index exists. The tests
            // are independent: with the layout traced above, n entries give 8n+3 pieces and fill
            // the first n slots, and entries past the ninth are not shown.
            if (ar.length > 9) {

                ImageView image1 = (ImageView) findViewById(R.id.imageView2); //Getting the ImageView by id

                // Ion fetches this id's picture endpoint asynchronously and places the image into
                // the view when it arrives.
                Ion.with(image1)
                        .load(GRAPH_URL + "/" + ar[9] + "/picture");  // ar[9] is the id of searched entity
                TextView textView1 = (TextView) findViewById(R.id.textView);
                // The first entry's name, from the piece four before its id.
                textView1.setText(ar[5]);

                // Creating button and setting it's image
                Button button = (Button) findViewById(R.id.button1);
                Drawable myIcon = getResources().getDrawable(R.drawable.stalkbutton);

                // Setting the image as button's background
                button.setBackground(myIcon);

                // Copied into final locals because the anonymous listener can only capture
                // effectively final variables. Each slot captures its own pair, so every button
                // opens LastPage for its own entry.
                final String id=ar[9];
                final String name=ar[5];

                // Setting the button event
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Making an intent to the last page
                        Intent secondPageIntent = new Intent(secondPage.this, LastPage.class);
                        // LastPage receives the entry through the id and name extras.
                        secondPageIntent.putExtra("id", id);
                        secondPageIntent.putExtra("name", name);
                        startActivity(secondPageIntent);
                    }
                });
            }

            // Second entry: name at 13 and id at 17, the first slot's indexes plus 8.
            if (ar.length > 17) {

                ImageView image2 = (ImageView) findViewById(R.id.imageView3);

                Ion.with(image2)
                        .load(GRAPH_URL + "/" + ar[17] + "/picture");
                TextView textView2 = (TextView) findViewById(R.id.textView2);
                textView2.setText(ar[13]);


                // Creating button and setting it's image
                Button button = (Button) findViewById(R.id.button2);
                Drawable myIcon = getResources().getDrawable(R.drawable.stalkbutton);
                button.setBackground(myIcon);
                // These locals belong to this block, so this listener keeps the second entry even
                // though the first block used the same names.
                final String id=ar[17];
                final String name=ar[13];
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Making an intent to the last page
                        Intent secondPageIntent = new Intent(secondPage.this, LastPage.class);
                        secondPageIntent.putExtra("id", id);
                        secondPageIntent.putExtra("name", name);
                        startActivity(secondPageIntent);
                    }
                });
            }

            // Third entry: name at 21, id at 25.
            if (ar.length > 25) {

                ImageView image3 = (ImageView) findViewById(R.id.imageView4);

                Ion.with(image3)
                        .load(GRAPH_URL + "/" + ar[25] + "/picture");
                TextView textView3 = (TextView) findViewById(R.id.textView3);
                textView3.setText(ar[21]);


                // Creating button and setting it's image
                Button button = (Button) findViewById(R.id.button3);
                Drawable myIcon = getResources().getDrawable(R.drawable.stalkbutton);
                button.setBackground(myIcon);
                final String id=ar[25];
                final String name=ar[21];
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Making an intent to the last page
                        Intent secondPageIntent = new Intent(secondPage.this, LastPage.class);
                        secondPageIntent.putExtra("id", id);
                        secondPageIntent.putExtra("name", name);
                        startActivity(secondPageIntent);
                    }
                });
            }

            // Fourth entry: name at 29, id at 33.
            if (ar.length > 33) {

                ImageView image4 = (ImageView) findViewById(R.id.imageView5);

                Ion.with(image4)
                        .load(GRAPH_URL + "/" + ar[33] + "/picture");
                TextView textView4 = (TextView) findViewById(R.id.textView4);
                textView4.setText(ar[29]);


                // Creating button and setting it's image
                Button button = (Button) findViewById(R.id.button4);
                Drawable myIcon = getResources().getDrawable(R.drawable.stalkbutton);
                button.setBackground(myIcon);
                final String id=ar[33];
                final String name=ar[29];
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Making an intent to the last page
                        Intent secondPageIntent = new Intent(secondPage.this, LastPage.class);
                        secondPageIntent.putExtra("id", id);
                        secondPageIntent.putExtra("name", name);
                        startActivity(secondPageIntent);
                    }
                });
            }

            // Fifth entry: name at 37, id at 41.
            if (ar.length > 41) {

                ImageView image5 = (ImageView) findViewById(R.id.imageView6);

                Ion.with(image5)
                        .load(GRAPH_URL + "/" + ar[41] + "/picture");
                TextView textView5 = (TextView) findViewById(R.id.textView5);
                textView5.setText(ar[37]);


                // Creating button and setting it's image
                Button button = (Button) findViewById(R.id.button5);
                Drawable myIcon = getResources().getDrawable(R.drawable.stalkbutton);
                button.setBackground(myIcon);
                final String id=ar[41];
                final String name=ar[37];
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Making an intent to the last page
                        Intent secondPageIntent = new Intent(secondPage.this, LastPage.class);
                        secondPageIntent.putExtra("id", id);
                        secondPageIntent.putExtra("name", name);
                        startActivity(secondPageIntent);
                    }
                });
            }

            // Sixth entry: name at 45, id at 49.
            if (ar.length > 49) {

                ImageView image6 = (ImageView) findViewById(R.id.imageView7);

                Ion.with(image6)
                        .load(GRAPH_URL + "/" + ar[49] + "/picture");
                TextView textView6 = (TextView) findViewById(R.id.textView6);
                textView6.setText(ar[45]);


                // Creating button and setting it's image
                Button button = (Button) findViewById(R.id.button6);
                Drawable myIcon = getResources().getDrawable(R.drawable.stalkbutton);
                button.setBackground(myIcon);
                final String id=ar[49];
                final String name=ar[45];
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Making an intent to the last page
                        Intent secondPageIntent = new Intent(secondPage.this, LastPage.class);
                        secondPageIntent.putExtra("id", id);
                        secondPageIntent.putExtra("name", name);
                        startActivity(secondPageIntent);
                    }
                });
            }


            // Seventh entry: name at 53, id at 57.
            if (ar.length > 57) {

                ImageView image7 = (ImageView) findViewById(R.id.imageView8);

                Ion.with(image7)
                        .load(GRAPH_URL + "/" + ar[57] + "/picture");
                TextView textView7 = (TextView) findViewById(R.id.textView7);
                textView7.setText(ar[53]);


                // Creating button and setting it's image
                Button button = (Button) findViewById(R.id.button7);
                Drawable myIcon = getResources().getDrawable(R.drawable.stalkbutton);
                button.setBackground(myIcon);
                final String id=ar[57];
                final String name=ar[53];
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Making an intent to the last page
                        Intent secondPageIntent = new Intent(secondPage.this, LastPage.class);
                        secondPageIntent.putExtra("id", id);
                        secondPageIntent.putExtra("name", name);
                        startActivity(secondPageIntent);
                    }
                });
            }


            // Eighth entry: name at 61, id at 65.
            if (ar.length > 65) {

                ImageView image8 = (ImageView) findViewById(R.id.imageView9);

                Ion.with(image8)
                        .load(GRAPH_URL + "/" + ar[65] + "/picture");
                TextView textView8 = (TextView) findViewById(R.id.textView8);
                textView8.setText(ar[61]);


                // Creating button and setting it's image
                Button button = (Button) findViewById(R.id.button8);
                Drawable myIcon = getResources().getDrawable(R.drawable.stalkbutton);
                button.setBackground(myIcon);
                final String id=ar[65];
                final String name=ar[61];
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Making an intent to the last page
                        Intent secondPageIntent = new Intent(secondPage.this, LastPage.class);
                        secondPageIntent.putExtra("id", id);
                        secondPageIntent.putExtra("name", name);
                        startActivity(secondPageIntent);
                    }
                });
            }

            // Ninth and last slot: name at 69, id at 73. The layout has no views for entries
            // beyond this one, so they are dropped.
            if (ar.length > 73) {

                ImageView image9 = (ImageView) findViewById(R.id.imageView10);

                Ion.with(image9)
                        .load(GRAPH_URL + "/" + ar[73] + "/picture");
                TextView textView9 = (TextView) findViewById(R.id.textView9);
                textView9.setText(ar[69]);


                // Creating button and setting it's image
                Button button = (Button) findViewById(R.id.button9);
                Drawable myIcon = getResources().getDrawable(R.drawable.stalkbutton);
                button.setBackground(myIcon);
                final String id=ar[73];
                final String name=ar[69];
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Making an intent to the last page
                        Intent secondPageIntent = new Intent(secondPage.this, LastPage.class);
                        secondPageIntent.putExtra("id", id);
                        secondPageIntent.putExtra("name", name);
                        startActivity(secondPageIntent);
                    }
                });
            }
        }
    }
}
