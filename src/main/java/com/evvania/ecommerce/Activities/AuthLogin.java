/*
 * Signs a user in by email and password or through Google, checking the account record under
 * FirebaseLogin. Both paths end in firebase_login. The form passes the typed password. Google
 * sign-in returns through onActivityResult and handleSignInResult and passes the account email
 * with an empty password. A matching record goes to Manage_Snapshot and the app moves on to
 * AuthSplash. A Google email with no record goes to AuthRegister, with the email kept in
 * GOOGLE_TEMP_EMAIL and the Google name and photo in shared values.
 */
package com.evvania.ecommerce.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.ecommerce.R;

public class AuthLogin extends MainActivity implements GoogleApiClient.OnConnectionFailedListener {
    GoogleApiClient googlesignin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authlogin);
        tv(R.id.kmlabs).setText(Html.fromHtml("ZX <font color=#0ea691>WORKS"));

        //CONFIGURING GOOGLE SIGN IN
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestEmail().build();

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getApplicationContext(), gso);
        // Signing out first clears any remembered Google account, so the sign-in intent asks for
        // one again.
        mGoogleSignInClient.signOut();

        googlesignin = new GoogleApiClient.Builder(getApplicationContext()).enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        edt(R.id.col1).setText(getShared(USER_EMAIL));
        edt(R.id.col2).setText(getShared(USER_PASSWORD));

        // Clears values left from an earlier Google attempt so registration is not prefilled with
        // stale data.
        putShared(GOOGLE_TEMP_EMAIL, "");
        putShared(GOOGLE_TEMP_NAME, "");
        putShared(USER_DP, "");

        findViewById(R.id.nav_signup).setOnClickListener(view -> startActivityFade(AuthRegister.class));
        // Request code 0 is the one onActivityResult checks for.
        findViewById(R.id.gsign).setOnClickListener(view -> startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googlesignin), 0));
        findViewById(R.id.fsign).setOnClickListener(view -> sendToast("Coming Soon"));
        findViewById(R.id.tsign).setOnClickListener(view -> sendToast("Coming Soon"));
        findViewById(R.id.login).setOnClickListener(view -> {
            if (edt(R.id.col1).getText().toString().isEmpty()) {
                edt(R.id.col1).requestFocus();
                sendToast("Please Enter Number");
                return;
            } else if (edt(R.id.col2).getText().toString().isEmpty()) {
                edt(R.id.col2).requestFocus();
                sendToast("Please Enter Password");
                return;
            }

            sendToast("Please wait...");
            firebase_login(edt(R.id.col1).getText().toString(), edt(R.id.col2).getText().toString());
        });
    }

    void firebase_login(final String email, final String password) {
        FirebaseLogin.child(email.replace(".", ",")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An account exists only if its record has a password child; a record without one
                // is handled as no account.
                if (dataSnapshot.hasChild(USER_PASSWORD)) {
                    // An empty password is how the Google path arrives, so it is accepted for any
                    // existing record.
                    if (dataSnapshot.child(USER_PASSWORD).getValue().toString().equals(password) || password.isEmpty()) {
                        Manage_Snapshot(dataSnapshot);
                        sendToast("Welcome Back, " + dataSnapshot.child(USER_NAME).getValue().toString());
                        startActivityFade(AuthSplash.class);
                    } else {
                        sendToast("Entered Password is Incorrect");
                        findViewById(R.id.login).setEnabled(true);
                        tv(R.id.login).setText("Login");
                    }
                } else {
                    // With no account, an empty password means a Google sign-in and leads to
                    // registration, while a typed password just reports that no account was found.
                    if (password.isEmpty()) {
                        sendToast("Please Complete Your Profile");
                        putShared(GOOGLE_TEMP_EMAIL, email);
                        startActivityFade(AuthRegister.class);
                    } else {
                        sendToast("No Account Found");
                        findViewById(R.id.login).setEnabled(true);
                        tv(R.id.login).setText("Login");
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                sendToast(databaseError.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            // Each field is read in its own try, so a missing name or photo, such as a null photo
            // URL, does not stop the email lookup.
            try {
                putShared(GOOGLE_TEMP_NAME, acct.getDisplayName());
            } catch (Exception e) {
            }
            try {
                putShared(USER_DP, acct.getPhotoUrl().toString());
            } catch (Exception e) {
            }
            // If the email cannot be read, the lookup runs with No_Email as the key.
            String send = "No_Email";
            try {
                send = acct.getEmail();
            } catch (Exception e) {
            }
            firebase_login(send, "");

        } else {
            sendToast("Cancelled");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
