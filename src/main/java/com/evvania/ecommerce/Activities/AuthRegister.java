/*
 * Creates an email account record under FirebaseLogin after validating the form, and links the
 * terms and privacy phrases to AuthInformation. Email and name are prefilled from the values
 * AuthLogin keeps after a Google sign-in that found no account. Pressing register first reads the
 * record for the email. If the record already has a password, the user is told the account exists.
 * Otherwise name, phone, password and a registration stamp are written, and the user is sent back
 * to AuthLogin.
 */
package com.evvania.ecommerce.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.ecommerce.R;

public class AuthRegister extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authregister);
        tv(R.id.kmlabs).setText(Html.fromHtml("ZX <font color=#0ea691>WORKS"));

        SpannableString ss = new SpannableString("By signing Up, You are hereby agreed to our Terms & Condtions and Privacy Policy.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                putShared("Title", "Terms & Conditions");
                // AuthInformation looks up the text stored under the key named here, so Content
                // holds a key name rather than the text itself.
                putShared("Content", "terms");
                startActivityFadeNF(AuthInformation.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Offsets are character positions in the sentence above: 44 to 61 covers the 17 characters
        // of Terms & Condtions, and 66 to 80 below covers Privacy Policy.
        ss.setSpan(clickableSpan, 44, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                putShared("Title", "Privacy Policy");
                putShared("Content", "privacy");
                startActivityFadeNF(AuthInformation.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan2, 66, 80, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv(R.id.helptext).setText(ss);
        // Without LinkMovementMethod the spans would draw but not respond to taps; the transparent
        // highlight hides the tap colour.
        tv(R.id.helptext).setMovementMethod(LinkMovementMethod.getInstance());
        tv(R.id.helptext).setHighlightColor(Color.TRANSPARENT);

        edt(R.id.col1).setText(getShared(GOOGLE_TEMP_EMAIL));
        edt(R.id.col2).setText(getShared(GOOGLE_TEMP_NAME));

        findViewById(R.id.nav_signin).setOnClickListener(view -> startActivityFade(AuthLogin.class));

        findViewById(R.id.register).setOnClickListener(view -> {
            // Checks run top to bottom and stop at the first failure, focusing that field. The
            // email must contain @, the name needs at least 5 characters, the phone exactly 10,
            // and the password at least 6.
            if (!edt(R.id.col1).getText().toString().contains("@")) {
                edt(R.id.col1).requestFocus();
                sendToast("Please Enter Email");
                return;
            } else if (edt(R.id.col2).getText().toString().length() < 5) {
                edt(R.id.col2).requestFocus();
                sendToast("Please Enter Name");
                return;
            } else if (edt(R.id.col4).getText().toString().length() != 10) {
                edt(R.id.col4).requestFocus();
                sendToast("Please Enter Phone Number");
                return;
            } else if (edt(R.id.col3).getText().toString().length() < 6) {
                edt(R.id.col3).requestFocus();
                sendToast("Please Create Password");
                return;
            }

            // The button stays disabled while the lookup is pending. It is enabled again only if
            // the account exists or the read is cancelled; on success the screen is left.
            findViewById(R.id.register).setEnabled(false);
            tv(R.id.register).setText("Please wait...");
            // Dots become commas, matching the key AuthLogin uses to find the same account.
            String email = edt(R.id.col1).getText().toString().replace(".", ",");
            FirebaseLogin.child(email).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.hasChild(USER_PASSWORD)) {
                        findViewById(R.id.register).setEnabled(true);
                        tv(R.id.register).setText("ecommerceup");
                        sendToast("Account Already Exist");
                    } else {
                        // Each child is written with its own setValue call, and the record counts
                        // as an account only once the password child exists, which is what both
                        // screens test.
                        FirebaseLogin.child(email).child(USER_NAME).setValue(edt(R.id.col2).getText().toString());
                        FirebaseLogin.child(email).child(USER_PHONE).setValue(edt(R.id.col4).getText().toString());
                        FirebaseLogin.child(email).child(USER_PASSWORD).setValue(edt(R.id.col3).getText().toString());
                        // The registration stamp is the current time formatted as yyyyMMddHHmmss
                        // and passed through genDateEncDec before storing.
                        FirebaseLogin.child(email).child(USER_REGISTERED).setValue(genDateEncDec(genDate("yyyyMMddHHmmss")));
                        sendToast("Registration Complete");
                        startActivityFade(AuthLogin.class);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    sendToast(databaseError.getMessage());
                    findViewById(R.id.register).setEnabled(true);
                    tv(R.id.register).setText("ecommerceup");
                }
            });
        });
    }

    @Override
    public void onBackPressed() {
        startActivityFade(AuthLogin.class);
    }
}
