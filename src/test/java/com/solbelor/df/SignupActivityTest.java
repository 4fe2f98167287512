/*
 * Covers the sign-up screen's four outcomes: a valid address sent and recorded, an invalid or
 * empty one refused on the spot, a server that cannot be reached, and leaving by No thanks or
 * back. Each test gets a fresh data folder and a fresh SignupActivity. submit fills the form and
 * presses sign up; assertGameOpened checks that the game screen was started and sign-up finished.
 * The stored HAS_SIGN_UP_SUCCESSFUL flag and the signups.txt file in the data folder show whether
 * a sign-up went through.
 */
package com.solbelor.df;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.solbelor.TestEnv;
import com.solbelor.bannerad.signup.SignUpActivity;
import com.solbelor.bannerad.signup.SignUpUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import adserver.AdServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The e-mail sign-up screen, submitting to the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File data;
    private SignupActivity signup;

    @Before
    public void setUp() throws Exception {
        // A new folder per test, so signups.txt only ever holds this test's submissions.
        data = TestEnv.serve(tmp.newFolder());
        signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
    }

    private void submit(String mail) {
        ((EditText) signup.findViewById(R.id.mail_edit_firstName)).setText("Ann");
        ((EditText) signup.findViewById(R.id.mail_edit_lastName)).setText("Lee");
        ((EditText) signup.findViewById(R.id.mail_edit_email)).setText(mail);
        signup.findViewById(R.id.mail_sign_up).performClick();
    }

    private void assertGameOpened() {
        assertEquals(Dancingflies.class.getName(),
                shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signup.isFinishing());
    }

    private boolean signedUp() {
        // Defaults to false, so a missing flag counts as not signed up.
        return DefaultPreferenceUtil.getBoolean(signup, SignUpActivity.HAS_SIGN_UP_SUCCESSFUL, false);
    }

    @Test
    public void validAddressIsSubmittedAndStored() throws Exception {
        submit("ann.lee@mail.example");
        // While the request is out, a progress dialog is showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits for the stored flag, which marks the request as done, before the file is read.
        TestEnv.waitFor(this::signedUp);
        // One newline-ended line per sign-up: address, first name, last name, app package and
        // country code, joined by semicolons.
        assertEquals("ann.lee@mail.example;Ann;Lee;com.solbelor.df;US\n",
                new String(Files.readAllBytes(new File(data, "signups.txt").toPath()), "UTF-8"));
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(signup.getString(R.string.mail_sign_up_success_title),
                shadowOf(success).getTitle().toString());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that whatever the button posted to the main looper has run before the started
        // game is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertGameOpened();
    }

    @Test
    public void invalidOrEmptyAddressShowsDialogAndSendsNothing() throws Exception {
        // An address without @ and an empty one take the same path.
        for (String mail : new String[] {"ann.lee", ""}) {
            submit(mail);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(signup.getString(R.string.invalid_mail_title), shadowOf(dialog).getTitle().toString());
            assertTrue(dialog.isShowing());
            // Closes the dialog so the next pass reads its own.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Nothing was recorded, and the user stays on the sign-up screen.
        assertFalse(new File(data, "signups.txt").exists());
        assertFalse(signup.isFinishing());
    }

    @Test
    public void unreachableServerToastsAndOpensGame() throws Exception {
        // With the server stopped, the submission fails.
        AdServer.stop();
        submit("ann.lee@mail.example");
        TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(signup.getString(R.string.mail_sign_up_fail), ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed on failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(signedUp());
        // A failed sign-up still moves on to the game.
        assertGameOpened();
    }

    @Test
    public void noThanksIsStoredAndBackOpensGame() {
        signup.findViewById(R.id.mail_no_thanks).performClick();
        // The refusal is remembered in preferences.
        assertTrue(DefaultPreferenceUtil.getBoolean(signup, SignUpUtil.SIGN_UP_CANCELED, false));
        assertGameOpened();

        signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // Back is consumed and, like No thanks, opens the game.
        assertTrue(signup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertGameOpened();
    }
}
