package potato.cs540;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's driver, not a test: Robolectric hosts the app, and this plays the phone and
 * the user. mvn -q test -Dtest=Launch -Dname="…" [-Dpick=N]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static final int[] NAMES = {R.id.textView, R.id.textView2, R.id.textView3, R.id.textView4,
            R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9};
    static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    @Test
    public void run() throws Exception {
        Activity main = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("potato.cs540"));
        ((EditText) main.findViewById(R.id.searchBar)).setText(System.getProperty("name", ""));
        main.findViewById(R.id.search).performClick();
        Activity page = awaitReply(shadowOf(main).getNextStartedActivity());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
        }
        for (int row = 0; row < NAMES.length; row++) {
            CharSequence name = ((TextView) page.findViewById(NAMES[row])).getText();
            if (name.length() > 0) System.out.println((row + 1) + ". " + name);
        }
        if (System.getProperty("pick") != null) {
            page.findViewById(BUTTONS[Integer.parseInt(System.getProperty("pick")) - 1]).performClick();
            Activity last = start(shadowOf(page).getNextStartedActivity());
            System.out.println("LastPage: " + ((TextView) last.findViewById(R.id.name)).getText());
        }
    }

    /** Starts the activity that the intent asks for, as Android would. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Starts secondPage with the intent, waits until its search task has run on AsyncTask's pool,
     * then idles the main looper so that the reply is shown.
     */
    static Activity awaitReply(Intent intent) throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        Activity page = start(intent);
        long end = System.currentTimeMillis() + 60000;
        while (pool.getCompletedTaskCount() == done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
