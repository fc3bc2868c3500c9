/*
 * Shows a title and an HTML text, both chosen through shared values set by the screen that opens
 * it.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.text.Html;

import com.evvania.ecommerce.R;

public class AuthInformation extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authinformation);

        tv(R.id.title).setText(getShared("Title"));
        // Two lookups: Content holds a key name, such as terms, and the HTML is the value stored
        // under that key.
        tv(R.id.content).setText(Html.fromHtml(getShared(getShared("Content"))));
    }


    @Override
    public void onBackPressed() {
        Finish();
    }
}
