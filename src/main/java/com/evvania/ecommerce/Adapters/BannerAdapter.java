/*
 * Builds the pages of a banner slider from a list of BannersModel entries, one inflated row_slider
 * view per position. Each entry's image name is appended to the shared DOMAIN setting and the
 * constructor's folder to form a URL, and the name picks the display: a .json name plays a remote
 * Lottie animation, a .mp4 name shows a Glide-loaded preview with a play button that streams the
 * video, and any other non-empty name is loaded by Glide as an image. The entry's text is rendered
 * as HTML, and a tap on a page whose onclick value starts with "http" offers a browser chooser.
 * The three filling steps each sit in their own try block, so one failing step leaves the page
 * partly filled but still added to the pager.
 */
package com.evvania.ecommerce.Adapters;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.evvania.ecommerce.Activities.MainActivity;
import com.evvania.ecommerce.Models.BannersModel;
import com.evvania.ecommerce.R;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * Banner entries in page order; getCount returns this list's size.
     */
    List<BannersModel> data_array;
    /**
     * Path segment placed between the DOMAIN value and each entry's image name, e.g. DOMAIN +
     * folder + "x.png".
     */
    String folder;

    public BannerAdapter(Context context, List<BannersModel> data_array, String folder) {
        this.context = context;
        this.data_array = data_array;
        this.folder = folder;
    }

    @Override
    public int getCount() {
        return data_array.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.row_slider, null);
        TextView txt = view.findViewById(R.id.txt);
        TextView vidtxt = view.findViewById(R.id.vidtxt);
        ImageView img = view.findViewById(R.id.img);
        LinearLayout play = view.findViewById(R.id.play);
        LottieAnimationView lottie = view.findViewById(R.id.gson);
        VideoView vid = view.findViewById(R.id.vid);

        try {
            // An empty text keeps the caption in its layout state; a null text throws and is
            // caught below, with the same result.
            if (!data_array.get(position).getText().equals("")) {
                txt.setVisibility(VISIBLE);
                txt.setText(Html.fromHtml(data_array.get(position).getText()));
            }
        } catch (Exception e) {
        }

        try {
            view.setOnClickListener(v -> {
                try {
                    // Only values starting with "http" react; any other onclick value makes the
                    // tap do nothing.
                    if (data_array.get(position).getOnclick().startsWith("http")) {
                        Uri uriUrl = Uri.parse(data_array.get(position).getOnclick());
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                        // The flag is set on both intents because the stored context may not be an
                        // Activity.
                        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchBrowser.setData(uriUrl);
                        Intent chooser = Intent.createChooser(launchBrowser, "Open With");
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(chooser);
                    }
                } catch (Exception e) {
                    Log.e("VOLLEY_ERROR", "Error :LINE " + e.getStackTrace()[0] + " : " + e.getMessage());
                }
            });
        } catch (Exception e) {
        }

        try {

            // The ".json" test runs first, so a name containing both ".json" and ".mp4" is treated
            // as an animation.
            if (data_array.get(position).getImage().contains(".json")) {
                lottie.setVisibility(VISIBLE);
                lottie.setAnimationFromUrl(MainActivity.getShared(MainActivity.DOMAIN) + folder + data_array.get(position).getImage());
            } else if (data_array.get(position).getImage().contains(".mp4")) {
                // For a video the caption moves from txt, made visible in the block above, to
                // vidtxt, so the order of the two blocks matters.
                if (!data_array.get(position).getText().equals("")) {
                    txt.setVisibility(GONE);
                    vidtxt.setText(Html.fromHtml(data_array.get(position).getText()));
                }
                Glide.with(context)
                        .load(MainActivity.getShared(MainActivity.DOMAIN) + folder + data_array.get(position).getImage())
                        .error(R.drawable.ic_launcher)
                        .into(img);

                view.findViewById(R.id.video).setVisibility(VISIBLE);
                play.setVisibility(VISIBLE);
                view.findViewById(R.id.play).setOnClickListener(e -> {

                    // Records in shared settings that a video has started, before playback is set
                    // up.
                    MainActivity.putShared("videoplay", "true");
                    img.setVisibility(GONE);
                    play.setVisibility(GONE);
                    // A fresh MediaController is built on each tap and anchored to the VideoView
                    // so its controls sit over the video.
                    MediaController mediacontroller = new MediaController(context);
                    vid.setVideoPath(MainActivity.getShared(MainActivity.DOMAIN) + folder + data_array.get(position).getImage());
                    mediacontroller.setAnchorView(vid);
                    vid.setMediaController(mediacontroller);
                    vid.start();
                });

            } else {
                if (!data_array.get(position).getImage().equals("")) {
                    Glide.with(context)
                            .load(MainActivity.getShared(MainActivity.DOMAIN) + folder + data_array.get(position).getImage())
                            .error(R.drawable.ic_launcher)
                            .into(img);
                }
            }
        } catch (Exception e) {
        }

        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object object) {
        return view == object;
    }

}
