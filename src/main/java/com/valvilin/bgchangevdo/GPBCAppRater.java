/*
 * Records each launch in preferences, then shows a rate prompt built from the given layout and
 * button ids. The never and rate buttons each bump their own counter before closing the dialog;
 * the remind button only closes it. The rate button also opens this package's page through a
 * market Uri.
 */
package com.valvilin.bgchangevdo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;

/**
 * The rate-us prompt. Its counters live in the "app_rater1" preferences, which
 * GPBCPreview_Activity.onBackPressed reads (with 1 as the default count) to decide when to ask
 * again.
 */
public class GPBCAppRater {

    public static void app_launched(final Context mContext, int layout, int neverId, int remindId, int rateId) {
        final SharedPreferences prefs = mContext.getSharedPreferences("app_rater1", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        // The first launch time is written once, while the stored value is still 0, meaning unset.
        if (prefs.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putLong("launch_date_time", now);
        // The counter starts from a default of 1, so the first recorded launch stores 2.
        editor.putInt("total_launch_count", prefs.getInt("total_launch_count", 1) + 1);
        editor.apply();

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The ids are looked up in the dialog's content, so they must belong to the layout passed
        // in.
        dialog.findViewById(neverId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putInt("never_count", prefs.getInt("never_count", 1) + 1).apply();
                dialog.dismiss();
            }
        });
        dialog.findViewById(remindId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(rateId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putInt("rate_count", prefs.getInt("rate_count", 1) + 1).apply();
                // The market scheme targets this package's page in the store app.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
