/*
 * Tests the password-reset screen, reached as a user reaches it, through the sign-in screen's
 * link. Each test types an email, taps the button, and then checks the reply dialog, the mails
 * recorded by ApiStandIn, and the screen started next. The two helpers are used in order: open
 * builds ForgetPwd from the intent the sign-in screen started, and reset fills the email field,
 * clicks, and returns the dialog that replies.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prinenex.standin.ApiStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPwdTest extends ScreenTest {

    /** Opens the screen from the sign-in screen's link, as the app does. */
    private ForgetPwd open() {
        MainActivity signIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn.findViewById(R.id.txtv_forget_pwd).performClick();
        // Building ForgetPwd from the intent the link click produced gives the screen whatever
        // extras the sign-in screen puts on it, rather than a bare intent.
        return Robolectric.buildActivity(ForgetPwd.class, started(signIn)).setup().get();
    }

    private AlertDialog reset(ForgetPwd screen, String email) {
        // The field is looked up under the activity's content view, so the whole screen layout is
        // searched.
        type(screen.findViewById(android.R.id.content), R.id.edit_email, email);
        screen.findViewById(R.id.login_btn).performClick();
        return replyDialog();
    }

    @Test
    public void knownEmailGetsPasswordMailedAndOkOpensSignIn() {
        ForgetPwd screen = open();
        AlertDialog dialog = reset(screen, "ravi.kumar@riverstone.example");
        assertEquals("Your password has been sent to ravi.kumar@riverstone.example", shadowOf(dialog).getMessage());
        // Only the first recorded mail is checked, and its ending must carry the password of the
        // account that owns the email.
        assertTrue(ApiStandIn.mails().get(0).endsWith("your password is Visitor@123"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void emptyAndUnknownEmailsAreRefused() {
        ForgetPwd screen = open();
        // Clicking with the field untouched exercises the empty check, which answers with a toast
        // and no dialog.
        screen.findViewById(R.id.login_btn).performClick();
        assertEquals("Please enter the email", toast());
        assertEquals("Invalid email.", shadowOf(reset(screen, "nobody@nowhere.example")).getMessage());
        // An empty mail record after both refusals shows that neither the empty nor the unknown
        // email reached the mailing step.
        assertTrue(ApiStandIn.mails().isEmpty());
    }

    @Test
    public void loginLinkOpensSignIn() {
        ForgetPwd screen = open();
        screen.findViewById(R.id.not_login).performClick();
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
