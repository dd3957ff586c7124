/*
 * Drives the Register screen, opened from the welcome screen's sign-up link, through its country
 * and state pickers and its field-by-field checks. It also runs a full registration whose mailed
 * password then signs in on MainActivity. open waits until the state spinner has entries, since
 * the states arrive from a server reply.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.prinenex.non_login_dashboard.NonLoginDashboard;
import com.prinenex.non_login_dashboard.NonLoginSignIn;
import com.prinenex.standin.ApiStandIn;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RegisterTest extends ScreenTest {
    /**
     * Input ids in the order the screen checks them. The values array in register and the messages
     * array in the empty-field test are indexed the same way, so all three orders must match.
     */
    private static final int[] FIELDS = {R.id.edit_userid, R.id.edit_first_name1, R.id.edit_last_name, R.id.email_id,
        R.id.company_name, R.id.city_name, R.id.pincode_name, R.id.address, R.id.mobile_name};

    /** Opens Register from the welcome screen's sign-up card with the token SplashScreen stores, once the states are in. */
    private Register open() {
        // Only the token is stored here: the flag that signIn sets to true is false, and there is
        // no user or role.
        new SharedPreferenceData(RuntimeEnvironment.getApplication()).createUserDetail(apiToken(), false, null, null);
        NonLoginSignIn welcome = Robolectric.buildActivity(NonLoginSignIn.class).setup().get();
        welcome.findViewById(R.id.txtv_sign_up).performClick();
        // started waits until the sign-up click has started an activity, and that Intent is used
        // to build Register.
        Register screen = Robolectric.buildActivity(Register.class, started(welcome)).setup().get();
        waitUntil(() -> ((Spinner) screen.findViewById(R.id.state_name)).getCount() > 0);
        return screen;
    }

    private static String state(Register screen, int position) {
        // Rows of the state spinner are StateDataModel objects; getState gives the name that is
        // shown.
        return ((StateDataModel) ((Spinner) screen.findViewById(R.id.state_name)).getItemAtPosition(position)).getState();
    }

    /** Picks a row as the drop-down does (else Robolectric calls the listener at once and again after layout). */
    private static void pick(Spinner spinner, int position) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            spinner.setSelection(position);
        } finally {
            // Clearing the property in finally keeps a throwing setSelection from leaving later
            // spinner calls in real-selection mode.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Fills the form (Karnataka for state) as user "newuser" and registers, returning the reply's dialog. */
    private AlertDialog register(Register screen) {
        View root = screen.findViewById(android.R.id.content);
        String[] values = {"newuser", "Meera", "Shah", "meera@example.com", "Shah Textiles", "Surat", "395003", "1 Ring Road", "9820000009"};
        for (int i = 0; i < FIELDS.length; i++) {
            type(root, FIELDS[i], values[i]);
        }
        // Position 1 of the default country's states must be Karnataka. Waiting for mstate_name to
        // hold it shows that the selection listener has run before Register is pressed.
        pick(screen.findViewById(R.id.state_name), 1);
        waitUntil(() -> "Karnataka".equals(screen.mstate_name));
        screen.findViewById(R.id.btn_register).performClick();
        return replyDialog();
    }

    @Test
    public void statesFollowTheChosenCountry() {
        Register screen = open();
        Spinner countries = screen.findViewById(R.id.country_name);
        // The country spinner holds three entries and starts on India, whose first state is
        // Maharashtra.
        assertEquals(3, countries.getCount());
        assertEquals("India", ((CountryDataModel) countries.getSelectedItem()).getName());
        assertEquals("Maharashtra", state(screen, 0));
        // Choosing the third country reloads the state adapter. Waiting for its count of three
        // ensures the new list is in before its first row, England, is read.
        pick(countries, 2);
        waitUntil(() -> ((Spinner) screen.findViewById(R.id.state_name)).getAdapter().getCount() == 3);
        assertEquals("England", state(screen, 0));
    }

    @Test
    public void eachEmptyFieldIsRefusedInOrder() {
        Register screen = open();
        String[] messages = {"Enter userid", "Enter first name", "Enter last name", "Enter email", "Enter company name",
            "Enter city", "Enter pincode", "Enter address", "Enter mobile number"};
        // Each click must stop at the first empty field. After its message is checked, only that
        // field is filled with x, so the next click must name the next field.
        for (int i = 0; i < FIELDS.length; i++) {
            screen.findViewById(R.id.btn_register).performClick();
            assertEquals(messages[i], toast());
            type(screen.findViewById(android.R.id.content), FIELDS[i], "x");
        }
        // No Register request is recorded, because every click was refused before posting.
        assertTrue(ApiStandIn.records("Register").isEmpty());
    }

    @Test
    public void filledFormIsPostedAndOkOpensWelcome() {
        Register screen = open();
        AlertDialog dialog = register(screen);
        assertEquals("Registration successful. Your password has been sent to meera@example.com", shadowOf(dialog).getMessage());
        JsonObject sent = ApiStandIn.records("Register").get(0);
        assertEquals("Karnataka", sent.get("state").getAsString());
        // No country was picked in register, so the default country gives CountryId 1.
        assertEquals("1", sent.get("CountryId").getAsString());
        assertEquals("9820000009", sent.get("Phone").getAsString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(NonLoginSignIn.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void backOpensWelcomeAndKeepsTheForm() {
        Register screen = open();
        screen.onBackPressed();
        assertEquals(NonLoginSignIn.class.getName(), started(screen).getComponent().getClassName());
        // Back starts the welcome screen without finishing Register, so the activity and its typed
        // form remain.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void registeredAccountSignsInWithTheMailedPassword() {
        register(open());
        List<String> mails = ApiStandIn.mails();
        // The password is taken as the last space-separated word of the first mail ApiStandIn
        // captured.
        String password = mails.get(0).substring(mails.get(0).lastIndexOf(' ') + 1);
        MainActivity signIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = signIn.findViewById(android.R.id.content);
        type(root, R.id.edt_user_name, "newuser");
        type(root, R.id.edt_password, password);
        signIn.findViewById(R.id.btn_login).performClick();
        assertEquals(NonLoginDashboard.class.getName(), started(signIn).getComponent().getClassName());
    }
}
