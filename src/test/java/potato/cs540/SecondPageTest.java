/*
 * Drives secondPage under Robolectric: search() starts it with a DATENAME extra and waits for the
 * reply through Launch.awaitReply, and each test then checks the nine name rows, the toast, the
 * stalk intent handed to LastPage or the settings item.
 */
package potato.cs540;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondPageTest {

    /**
     * Returns once a task on AsyncTask's pool has completed or 60 seconds have passed, with the
     * main looper idled so that the reply is shown.
     */
    static Activity search(String name) throws Exception {
        return Launch.awaitReply(new Intent(RuntimeEnvironment.getApplication(), secondPage.class)
                .putExtra("DATENAME", name));
    }

    /**
     * Rows are numbered from 1, so row 1 reads NAMES[0]; row 0 or 10 throws
     * ArrayIndexOutOfBoundsException.
     */
    static String row(Activity page, int row) {
        return ((TextView) page.findViewById(Launch.NAMES[row - 1])).getText().toString();
    }

    @Test
    public void twoMatchesFillTheFirstTwoRows() throws Exception {
        Activity page = search("Lee");
        assertEquals("Ann Lee", row(page, 1));
        assertEquals("Bruce Lee", row(page, 2));
        assertEquals("", row(page, 3));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void moreThanNineMatchesFillNineRows() throws Exception {
        Activity page = search("Smith");
        for (int row = 1; row <= 8; row++) {
            assertTrue(row(page, row).endsWith(" Smith"));
        }
        // NAMES lists nine rows, so a search with more matches is expected to stop at the ninth,
        // here Tom Smith.
        assertEquals("Tom Smith", row(page, 9));
    }

    @Test
    public void blankNameShowsTheToast() throws Exception {
        Activity page = search("");
        assertEquals("There is no such person to stalk!", ShadowToast.getTextOfLatestToast());
        assertEquals("", row(page, 1));
    }

    @Test
    public void shortReplyFillsNoRow() throws Exception {
        secondPage page = (secondPage) search("Nobody");
        // The task is built directly with a JSON error body and its onPostExecute called on the
        // test's thread, so the handling of this reply is checked on its own; row 1 must stay
        // empty.
        page.new PageFetcherTask("{\"error\":\"Try again\"}").onPostExecute(null);
        assertEquals("", row(page, 1));
    }

    @Test
    public void stalkButtonStartsLastPageWithThatPerson() throws Exception {
        Activity page = search("Lee");
        page.findViewById(R.id.button1).performClick();
        Intent stalk = shadowOf(page).getNextStartedActivity();
        assertEquals(LastPage.class.getName(), stalk.getComponent().getClassName());
        assertEquals("2001", stalk.getStringExtra("id"));
        assertEquals("Ann Lee", stalk.getStringExtra("name"));
        Activity last = Launch.start(stalk);
        assertEquals("Ann Lee", ((TextView) last.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void settingsItemIsConsumed() throws Exception {
        Activity page = search("Lee");
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
    }
}
