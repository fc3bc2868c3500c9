/*
 * Lists the signed-in user's saved delivery addresses from a Firebase node keyed by the stored
 * email, and lets the user add, edit, delete or select one. onCreate reads the addresses once and
 * builds one row per record. Each row's edit button, and the new-address button, open the shared
 * bottom sheet through dialog_location. That sheet can fill its fields from the location state
 * inherited from GPSMaster (latitude, longitude, my_address), polling it with the shared timer
 * countdown. Selecting a row stores its key and text, then moves on to Checkout.
 */
package com.evvania.ecommerce.Activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.evvania.ecommerce.R;

public class All_Address extends GPSMaster {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_all_address);
        viewStub.inflate();
        setup_sidemenu("Address");
        
        // Created once here and reused by every dialog_location call, so it must exist before any
        // click handler can run.
        bottomSheetDialog = new BottomSheetDialog(this);

        findViewById(R.id.newaddress).setOnClickListener(v->dialog_location(null));

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout container = findViewById(R.id.ntcontainer);
        // A single-value read loads the list once; later database changes are not reflected until
        // the activity is started again.
        FirebaseAddress.child(getShared(USER_EMAIL)).addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
            public void onDataChange(DataSnapshot datasnapshot) {
                for (DataSnapshot snapshot : datasnapshot.getChildren()) {
                    // Inflated with no parent, so the row only joins the screen through addView
                    // below.
                    final View row = inflater.inflate(R.layout.row_address, null);

                    final TextView address = row.findViewById(R.id.address);
                    // The row text is built as five lines: name, address with landmark, city with
                    // pincode, phone, and the coordinates.
                    address.setText(
                            snapshot.child("name").getValue().toString()+"\n"+
                                    snapshot.child("address").getValue().toString()+" Near "+snapshot.child("landmark").getValue().toString()+"\n"+
                                    snapshot.child("city").getValue().toString()+" - "+snapshot.child("pincode").getValue().toString()+"\n"+
                                    snapshot.child("phone").getValue().toString()+"\n"+
                                    snapshot.child("latitude").getValue().toString()+" - "+snapshot.child("longitude").getValue().toString());

                    final TextView selected = row.findViewById(R.id.select);
                    // Only the row whose key equals the stored selected address id is labelled
                    // SELECTED.
                    if (getShared(USER_ADDRESS_ID).equals(snapshot.getKey())){selected.setText("SELECTED");}
                    row.findViewById(R.id.edit).setOnClickListener(v->dialog_location(snapshot));
                    // The delete target is this row's own record path, built from the stored email
                    // and the snapshot key.
                    row.findViewById(R.id.delete).setOnClickListener(v->alert_delete(FirebaseAddress.child(getShared(USER_EMAIL)).child(snapshot.getKey()),row));
                    // Stores both the key and the row's formatted text as the chosen address, so
                    // Checkout can use the text without another database read.
                    selected.setOnClickListener(v -> {putShared(USER_ADDRESS_ID,snapshot.getKey());putShared(USER_ADDRESS,address.getText().toString());startActivityFade(Checkout.class);});
                    container.addView(row);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseerror) {sendToast(databaseerror.getMessage());}
        });

    }

    /**
     * A null snapshot means a new address; otherwise the sheet edits that existing record under
     * the same key.
     */
    void dialog_location(DataSnapshot snapshot) {
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Setting the content view again on each call gives fresh field views, so values from a
        // previous opening do not carry over.
        bottomSheetDialog.setContentView(R.layout.dialog_address);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.show();

        final TextView name = bottomSheetDialog.findViewById(R.id.name);
        final TextView phone = bottomSheetDialog.findViewById(R.id.phone);
        final TextView line1 = bottomSheetDialog.findViewById(R.id.line1);
        final TextView landmark = bottomSheetDialog.findViewById(R.id.landmark);
        final TextView city = bottomSheetDialog.findViewById(R.id.city);
        final TextView pincode = bottomSheetDialog.findViewById(R.id.pincode);
        final TextView latitude = bottomSheetDialog.findViewById(R.id.latitude);
        final TextView longitude = bottomSheetDialog.findViewById(R.id.longitude);
        final TextView locationfetch = bottomSheetDialog.findViewById(R.id.locationfetch);
        // Final so the save lambda below can capture the record key.
        final String key;
        if (snapshot != null) {
            key = snapshot.getKey();
            name.setText(snapshot.child("name").getValue().toString());
            phone.setText(snapshot.child("phone").getValue().toString());
            line1.setText(snapshot.child("address").getValue().toString());
            landmark.setText(snapshot.child("landmark").getValue().toString());
            city.setText(snapshot.child("city").getValue().toString());
            pincode.setText(snapshot.child("pincode").getValue().toString());
            latitude.setText(snapshot.child("latitude").getValue().toString());
            longitude.setText(snapshot.child("longitude").getValue().toString());
        } else {
            // A new record key is derived from the current time in the yyyyMMddHHmmss pattern,
            // passed through genDateEncDec.
            key = genDateEncDec(genDate("yyyyMMddHHmmss"));
            // New addresses start with the stored profile name and phone; the remaining fields are
            // left for the user.
            name.setText(getShared(USER_NAME));
            phone.setText(getShared(USER_PHONE));
        }
        final View save = bottomSheetDialog.findViewById(R.id.save);
        save.setOnClickListener(v -> {
            final String _alname = name.getText().toString();
            final String _alphone = phone.getText().toString();
            final String _alAddress = line1.getText().toString();
            final String _alLandmark = landmark.getText().toString();
            final String _alCity = city.getText().toString();
            final String _alPin = pincode.getText().toString();
            final String _alLat = latitude.getText().toString();
            final String _alLong = longitude.getText().toString();

            // Only the six text fields are checked, so latitude and longitude can be saved empty.
            if (empty_check(new String[]{_alname,_alphone,_alAddress,_alLandmark,_alCity,_alPin})) {
                // Each field is written by its own setValue call to the same key, so saving an
                // edit overwrites that record's fields in place.
                FirebaseAddress.child(getShared(USER_EMAIL)).child(key).child("name").setValue(_alname);
                FirebaseAddress.child(getShared(USER_EMAIL)).child(key).child("phone").setValue(_alphone);
                FirebaseAddress.child(getShared(USER_EMAIL)).child(key).child("address").setValue(_alAddress);
                FirebaseAddress.child(getShared(USER_EMAIL)).child(key).child("landmark").setValue(_alLandmark);
                FirebaseAddress.child(getShared(USER_EMAIL)).child(key).child("city").setValue(_alCity);
                FirebaseAddress.child(getShared(USER_EMAIL)).child(key).child("pincode").setValue(_alPin);
                FirebaseAddress.child(getShared(USER_EMAIL)).child(key).child("latitude").setValue(_alLat);
                FirebaseAddress.child(getShared(USER_EMAIL)).child(key).child("longitude").setValue(_alLong);
                bottomSheetDialog.dismiss();
                // Restarting this activity re-runs the one-time read, so the list shows the saved
                // change.
                startActivityFade(All_Address.class);
            } else sendToast("Please fill all fields");
        });

        // The button stays disabled while polling, which stops a second polling loop from being
        // started on top of the first.
        bottomSheetDialog.findViewById(R.id.gps).setOnClickListener(v -> {
            bottomSheetDialog.findViewById(R.id.gps).setEnabled(false);
            locationfetch.setText("Getting Location...");
            checkPermisions();
            // With one tick per second, 60 gives roughly a minute before the form is filled with
            // whatever location is available.
            timer = 60;
            final Handler locationhandler = new Handler();
            // Poll once a second until a fix arrives or the countdown runs out, then fill the form.
            locationhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rescheduled before the work, so polling continues even if the body throws;
                    // removeCallbacks later cancels this pending post.
                    locationhandler.postDelayed(this, 1000);
                    try {
                        // If the sheet has been dismissed, polling stops without touching its
                        // views.
                        if (bottomSheetDialog.isShowing()) {
                            // A fix counts as found once the inherited latitude string is longer
                            // than 3 characters. For example, with no fix after 60 ticks, timer
                            // reaches 0 and the form is filled anyway.
                            if (All_Address.this.latitude.length() > 3 || timer <= 0) {
                                bottomSheetDialog.findViewById(R.id.gps).setEnabled(true);
                                locationfetch.setText("Fill GPS Location");
                                // Each field is set in its own try, so one failure, such as
                                // my_address still being null, does not skip the others.
                                try {line1.setText(my_address.getFeatureName());}catch (Exception e){}
                                try {city.setText(my_address.getLocality());}catch (Exception e){}
                                try {pincode.setText(my_address.getPostalCode());}catch (Exception e){}
                                try {latitude.setText(All_Address.this.latitude);}catch (Exception e){}
                                try {longitude.setText(All_Address.this.longitude);}catch (Exception e){}
                                locationhandler.removeCallbacks(this);
                            } else {
                                locationfetch.setText("Getting GPS... (" + timer + ")");
                                // Asks for an address lookup on every tick while waiting, then
                                // counts down one second.
                                findMyAddress();
                                timer--;
                            }

                        } else {
                            locationhandler.removeCallbacks(this);
                        }
                    } catch (Exception e) {log(e.getMessage());}
                }
            }, 1);
        });
    }

    @Override
    public void onBackPressed() {
        // Back always leads to Checkout, not to the previous screen.
        startActivityFade(Checkout.class);
    }

    void alert_delete(final DatabaseReference filepath, final View view) {
        new MaterialAlertDialogBuilder(All_Address.this, R.style.CurvedAlertDialog)
                .setTitle("Delete Address")
                .setMessage("Do you want to delete this address ?")
                .setCancelable(true)
                .setPositiveButton("Yes", (dialog, id) -> {
                    // The row is hidden right away, without waiting for the database removal to
                    // finish.
                    filepath.removeValue();
                    view.setVisibility(View.GONE);
                })
                .setNegativeButton("No", (dialog, id) -> {
                })
                .show();
    }
}
