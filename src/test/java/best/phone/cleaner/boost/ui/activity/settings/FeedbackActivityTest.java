/*
 * Tests the feedback form against a StandInServer used as HTTP proxy; a posted submission ends up
 * as JSON in the server's feedback file. setUp starts a fresh server and activity for each test,
 * and tearDown stops the server. The three tests cover a successful post that toasts and closes,
 * empty text that sends nothing, and a failed post that toasts and stays open. waitFor idles the
 * main looper before each check and fails after 10 seconds.
 */
package best.phone.cleaner.boost.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import best.phone.cleaner.boost.R;

import example.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedbackActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    private FeedbackActivity activity;
    private TextView submit;

    @Before
    public void setUp() throws Exception {
        // The temporary root is where the server writes the feedback file.
        server = StandInServer.start(0, new File("stubs/example/config.json"), tmp.getRoot());
        server.useAsHttpProxy();
        activity = Robolectric.setupActivity(FeedbackActivity.class);
        submit = (TextView) activity.findViewById(R.id.feedback_submit);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setText fires the form's text watchers, which set whether submit is enabled.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void submitPostsTheFeedbackToTheServerAndCloses() throws Exception {
        type(R.id.feedback_info, "Junk scan froze");
        type(R.id.feedback_email, "me@mail.test");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> activity.isFinishing());
        String stored = new String(Files.readAllBytes(server.getFeedbackFile().toPath()),
                StandardCharsets.UTF_8);
        // The stored body is passed as the assert message, so a failure prints what was received.
        assertTrue(stored, stored.contains("\"feedbackInfo\":\"Junk scan froze\""));
        assertTrue(stored, stored.contains("\"email\":\"me@mail.test\""));
        assertEquals(activity.getString(R.string.menu_feedback_submit_success),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackKeepsSubmitDisabledAndSendsNothing() {
        assertFalse(submit.isEnabled());
        // Typing then clearing checks that the button turns back off, not only that it starts off.
        type(R.id.feedback_info, "x");
        type(R.id.feedback_info, "");
        assertFalse(submit.isEnabled());
        // performClick runs the click listener whether or not the view is enabled, so this checks
        // the handler itself sends nothing for empty text.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(server.getFeedbackFile().exists());
    }

    @Test
    public void aFailedPostSaysSoAndKeepsTheScreen() throws Exception {
        // With the server stopped before the click, the post cannot connect and must fail.
        server.stop();
        type(R.id.feedback_info, "hello");
        submit.performClick();
        waitFor(() -> activity.getString(R.string.menu_feedback_submit_fail)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /**
     * Idles before checking so results already posted are seen at once; between tries it sleeps 20
     * ms of real time so background work can finish.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
