/*
 * Checks with Robolectric that clicking search in MainActivity starts secondPage with the typed
 * name.
 */
package potato.cs540;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void searchStartsSecondPageWithTheTypedName() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.searchBar)).setText("Ann Lee");
        main.findViewById(R.id.search).performClick();
        // Robolectric queues started intents instead of running them, so the intent can be read
        // back here; null would mean no activity was started, and the next line would then throw.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(secondPage.class.getName(), search.getComponent().getClassName());
        assertEquals("Ann Lee", search.getStringExtra("DATENAME"));
    }
}
