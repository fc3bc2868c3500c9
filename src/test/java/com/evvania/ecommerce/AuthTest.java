/*
 * Robolectric tests of email sign-in, Google sign-in, registration and the terms links, run
 * against the stub store and Firebase tree. Each test types into a screen's fields, clicks, and
 * then waits for either a toast or the next activity the app starts, because the store answers on
 * other threads. login() gives a signed-out AuthLogin for each test. Results are checked on
 * screen, in the saved preferences, or directly in the user's Firebase node.
 */
package com.evvania.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evvania.ecommerce.Activities.AuthInformation;
import com.evvania.ecommerce.Activities.AuthLogin;
import com.evvania.ecommerce.Activities.AuthRegister;
import com.evvania.ecommerce.Activities.AuthSplash;
import com.evvania.ecommerce.Activities.Authkms;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;

import java.util.HashSet;

public class AuthTest extends AppTestBase {

    /** AuthSplash opens the sign-in screen for a signed-out user who has seen the introduction. */
    private AuthLogin login() {
        // Clearing removes any saved user, so AuthSplash takes the signed-out path. APP_INTRO "Y"
        // skips Authkms, which a user without that key is sent to (see the last test).
        prefs().edit().clear().putString("APP_INTRO", "Y").commit();
        start(AuthSplash.class);
        return next(AuthLogin.class);
    }

    /**
     * col1 takes the email and col2 the password. The click idles the main looper only once, so a
     * reply from the store has to be awaited with waitUntil or next.
     */
    private static void signInWith(Activity login, String email, String password) {
        type(login, R.id.col1, email);
        type(login, R.id.col2, password);
        click(login, R.id.login);
    }

    @Test
    public void signInWithEmailAndPassword() {
        AuthLogin login = login();
        // The password is checked before any network call. An empty one gives a toast and moves
        // the focus to col2.
        signInWith(login, EMAIL, "");
        assertToast("Please Enter Password");
        assertTrue(login.findViewById(R.id.col2).hasFocus());

        signInWith(login, EMAIL, PASSWORD);
        // A correct sign-in goes back to AuthSplash. The welcome uses the name stored in the
        // store.
        next(AuthSplash.class);
        assertEquals("Welcome Back, Asha Verma", toast());
        assertEquals("Asha Verma", prefs().getString("user_name", ""));
        assertEquals(PHONE, prefs().getString("user_phone", ""));
        // The saved email has its dots replaced by commas, the same form used as the key under
        // Users/ below.
        assertEquals("asha@example,com", prefs().getString("user_email", ""));
    }

    @Test
    public void wrongPasswordOrUnknownAccountKeepsTheUserOut() {
        AuthLogin login = login();
        // An empty email field is refused first, and the focus moves to col1.
        signInWith(login, "", PASSWORD);
        assertToast("Please Enter Number");
        assertTrue(login.findViewById(R.id.col1).hasFocus());
        signInWith(login, EMAIL, "secret13");
        // Both of these checks need the store's answer, so the test waits for the toast instead of
        // asserting at once.
        waitUntil(() -> "Entered Password is Incorrect".equals(toast()));
        signInWith(login, "nobody@example.com", PASSWORD);
        waitUntil(() -> "No Account Found".equals(toast()));
        assertEquals("", prefs().getString("user_name", ""));
        // None of the three failed attempts started an activity.
        assertTrue(startedIntents().isEmpty());
    }

    private static Intent googleAnswer(String email, String name) {
        // Builds a Google account with only the given email and display name filled in. This is
        // the extra the sign-in result carries.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, email, name, null, null, null, 4102444800L, "1", new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account);
    }

    @Test
    public void googleSignInLogsInAKnownAccountAndRegistersANewOne() {
        AuthLogin login = login();
        click(login, R.id.gsign);
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        // A known email signs in with the store's profile. The toast names "Asha Verma", not
        // Google's "Asha V", and the stored password is copied into the preferences.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, googleAnswer(EMAIL, "Asha V"));
        next(AuthSplash.class);
        assertEquals("Welcome Back, Asha Verma", toast());
        assertEquals(PASSWORD, prefs().getString("user_password", ""));

        login = login();
        click(login, R.id.gsign);
        asked = shadowOf(login).getNextStartedActivityForResult().intent;
        // A cancelled Google answer only shows a toast and opens no screen.
        shadowOf(login).receiveResult(asked, Activity.RESULT_CANCELED, new Intent());
        assertToast("Cancelled");
        // An unknown email opens AuthRegister with Google's email and name already filled in.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, googleAnswer("ravi.k@example.com", "Ravi Kumar"));
        AuthRegister register = next(AuthRegister.class);
        assertEquals("ravi.k@example.com", text(register, R.id.col1));
        assertEquals("Ravi Kumar", text(register, R.id.col2));

        click(login, R.id.fsign);
        assertToast("Coming Soon");
        click(login, R.id.tsign);
        assertToast("Coming Soon");
    }

    @Test
    public void registerChecksEachFieldThenWritesTheUser() {
        AuthLogin login = login();
        click(login, R.id.nav_signup);
        AuthRegister register = next(AuthRegister.class);
        // Each row gives email, name, phone, password and the expected toast. Each row breaks one
        // field: an email with no @, the one-word name "Ravi", a 9-digit phone, a 5-character
        // password, and last an email already registered.
        String[][] steps = {{"ravi.example.com", "Ravi Kumar", "9000000003", "pass123", "Please Enter Email"},
                {"ravi@example.com", "Ravi", "9000000003", "pass123", "Please Enter Name"},
                {"ravi@example.com", "Ravi Kumar", "900000000", "pass123", "Please Enter Phone Number"},
                {"ravi@example.com", "Ravi Kumar", "9000000003", "pass1", "Please Create Password"},
                {EMAIL, "Ravi Kumar", "9000000003", "pass123", "Account Already Exist"}};
        for (String[] s : steps) {
            type(register, R.id.col1, s[0]);
            type(register, R.id.col2, s[1]);
            // col4 takes the phone and col3 the password, which is not the order the fields are
            // checked in.
            type(register, R.id.col4, s[2]);
            type(register, R.id.col3, s[3]);
            click(register, R.id.register);
            waitUntil(() -> s[4].equals(toast()));
        }
        // Only the email changes. The other fields keep the valid values from the last row.
        type(register, R.id.col1, "ravi@example.com");
        click(register, R.id.register);
        login = next(AuthLogin.class);
        assertEquals("Registration Complete", toast());

        DataSnapshot[] user = new DataSnapshot[1];
        // Reads the new user straight from Firebase, under the email with its dots turned into
        // commas.
        FirebaseDatabase.getInstance().getReference("Users/ravi@example,com").addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { user[0] = snapshot; }
            public void onCancelled(DatabaseError error) { }
        });
        waitUntil(() -> user[0] != null);
        assertEquals("Ravi Kumar", user[0].child("user_name").getValue());
        assertEquals("9000000003", user[0].child("user_phone").getValue());
        assertEquals("pass123", user[0].child("user_password").getValue());
        // Only the length is compared, so the test does not depend on when it runs.
        assertEquals(13, user[0].child("user_registered").getValue().toString().length());

        // The account just written can sign in straight away.
        signInWith(login, "ravi@example.com", "pass123");
        waitUntil(() -> "Welcome Back, Ravi Kumar".equals(toast()));
    }

    @Test
    public void termsAndPrivacyShowTheCompanyTextsToANewUser() {
        // Preferences are empty here, with no APP_INTRO, so AuthSplash opens Authkms instead of
        // the sign-in screen.
        start(AuthSplash.class);
        next(Authkms.class);
        AuthRegister register = start(AuthRegister.class);
        TextView help = register.findViewById(R.id.helptext);
        // The help text carries two clickable spans: the first opens the terms and the second the
        // privacy policy. Both open AuthInformation.
        ClickableSpan[] links = ((Spanned) help.getText()).getSpans(0, help.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(help);
        AuthInformation terms = next(AuthInformation.class);
        assertEquals("Terms & Conditions", text(terms, R.id.title));
        // The content starts with the title on its own line, followed by the text from the store.
        assertEquals("Terms & Conditions\nOrders are delivered within 7 days.", text(terms, R.id.content));
        links[1].onClick(help);
        AuthInformation privacy = next(AuthInformation.class);
        assertEquals("Privacy Policy", text(privacy, R.id.title));
        assertTrue(text(privacy, R.id.content).startsWith("Privacy Policy\nWe keep your address"));
    }
}
