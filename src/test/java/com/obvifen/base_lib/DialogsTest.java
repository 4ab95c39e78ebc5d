/*
 * Runs each dialog screen under Robolectric the way the app starts it. A static start(...) fires
 * an Intent from the application context, and the test builds the activity from that recorded
 * Intent. Views are found by resource name through ResUtil, each tap is followed by draining the
 * main looper, and the outcome is read from isFinishing(), the listener's call count and
 * ChoiceDialog's static resumeFromChoiceDialog flag.
 */
package com.obvifen.base_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dialog screens, each started by its own start(…) from the app's context. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts listener runs within one test; each test gets a new instance, so it starts at 0.
     */
    private int calls = 0;
    private final X3DListener listener = new X3DListener() {
        @Override
        public void x3dCallback() {
            calls++;
        }
    };

    /**
     * getNextStartedActivity removes the oldest recorded Intent, so each start(...) must be
     * matched by exactly one call here or one discard.
     */
    private <T extends Activity> T started(Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity screen, String id) {
        // The id is looked up by name, so a misspelled name fails only when the test runs.
        return ((TextView) screen.findViewById(ResUtil.getId(screen, id))).getText().toString();
    }

    private static void tap(Activity screen, String id) {
        screen.findViewById(ResUtil.getId(screen, id)).performClick();
        // Runs what the click posted to the main thread, such as a finished press animation,
        // before the test checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choiceDialogAgreeCallsTheListenerAndCancelOnlyCloses() {
        // The flag is static and outlives a test, so it is reset before it is checked.
        ChoiceDialog.resumeFromChoiceDialog = false;
        ChoiceDialog.start(app, listener, "T", "C", "x3dgame_confirm_next", "", false);
        // Discards the first start's Intent, so started() below builds the second dialog.
        shadowOf(app).getNextStartedActivity();
        // With empty strings for both button-text arguments, the screen shows 下一步 and 取消, as the
        // asserts below require.
        ChoiceDialog.start(app, listener, "标题", "内容", "", "", false);
        ChoiceDialog screen = started(ChoiceDialog.class);
        assertEquals("标题", text(screen, "x3d_textbox_title"));
        assertEquals("内容", text(screen, "x3d_textbox_content"));
        assertEquals("下一步", text(screen, "x3d_agree_btn"));
        assertEquals("取消", text(screen, "x3d_cancel_btn"));

        tap(screen, "x3d_cancel_btn");
        assertTrue(screen.isFinishing());
        assertEquals(0, calls);
        // Cancel closes the screen without running the listener and leaves the flag unset.
        assertFalse(ChoiceDialog.resumeFromChoiceDialog);

        ChoiceDialog.start(app, listener, "标题", "内容", "", "", false);
        screen = started(ChoiceDialog.class);
        tap(screen, "x3d_agree_btn");
        assertTrue(screen.isFinishing());
        assertEquals(1, calls);
        // Agree both runs the listener and sets resumeFromChoiceDialog.
        assertTrue(ChoiceDialog.resumeFromChoiceDialog);
    }

    @Test
    public void confirmDialogClosesOnlyByItsButton() {
        ConfirmDialog.start(app, listener, "标题", "内容");
        ConfirmDialog screen = started(ConfirmDialog.class);
        assertEquals("提示", text(screen, "x3d_texticon_title"));
        assertEquals("下一步", text(screen, "x3d_button_title"));
        assertEquals("标题", text(screen, "x3d_textbox_title"));
        assertEquals("内容", text(screen, "x3d_textbox_content"));

        // A full back-key press, down then up, must not close this dialog.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());

        tap(screen, "x3d_confirm_btn");
        assertTrue(screen.isFinishing());
        assertEquals(1, calls);

        // With a null listener, the confirm button must still close the screen without throwing.
        ConfirmDialog.start(app, null, "标题", "内容");
        screen = started(ConfirmDialog.class);
        tap(screen, "x3d_confirm_btn");
        assertTrue(screen.isFinishing());
    }
}
