/*
 * Renders stored notifications as rows added one by one to a LinearLayout rather than a recycler.
 * onCreate inflates the notifications layout, copies the count1 value into count2 and count3, sets
 * up the menu and then calls Notifications_Filler. The filler decodes the Notifications string.
 * When the list is empty it swaps the scroller for the nothing-found panel; otherwise it inflates
 * row_notifications for each entry.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.ecommerce.Models.NotificationModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class All_Notifications extends MainActivity {
    List<NotificationModel> Notifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_all_notifications);
        viewStub.inflate();

        // count1 defaults to "0" when absent, so in that case both copies receive "0" rather than
        // an empty value.
        putShared("count3",getShared("count1","0"));
        putShared("count2",getShared("count1","0"));

        setup_sidemenu("Notifications");
        Notifications_Filler();
    }

    void Notifications_Filler() {

        // Any exception, from decoding or from a single row, ends the loop without a message, and
        // rows already added stay on screen.
        try {
            Notifications = stringToNotificationModel(getShared("Notifications"));
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            LinearLayout ntcontainer = findViewById(R.id.ntcontainer);
            if (Notifications.size() == 0) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
                findViewById(R.id.nothingfound).setVisibility(View.VISIBLE);
                findViewById(R.id.scroller).setVisibility(View.GONE);
            }
            for (int i = 0; i < Notifications.size(); i++) {
                View notification = inflater.inflate(R.layout.row_notifications, null);
                TextView title = notification.findViewById(R.id.title);
                TextView desc = notification.findViewById(R.id.desc);
                TextView time = notification.findViewById(R.id.time);
                title.setText(Html.fromHtml(Notifications.get(i).getTitle()));
                desc.setText(Html.fromHtml(Notifications.get(i).getMessage()));
                // All three texts go through Html.fromHtml, so markup in stored values is
                // rendered; the time reads as indate(date) + " at " + intime(time).
                time.setText(Html.fromHtml(indate(Notifications.get(i).getDate()) + " at " + intime(Notifications.get(i).getTime())));
                ntcontainer.addView(notification);
            }
        }catch (Exception error){}
    }

    @Override
    public void onBackPressed() {
        startActivityFade(Home.class);
    }
}
