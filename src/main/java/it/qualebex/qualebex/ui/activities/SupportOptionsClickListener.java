/*
 * Click handler for the support screen's options, choosing by mode between a hidden density view,
 * the FAQ page and a support mail. The tap counter lives on SupportActivity, so it persists
 * between clicks for as long as the activity does.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import it.qualebex.qualebex.R;

/**
 * The Class SupportOptionsClickListener.
 */
public final class SupportOptionsClickListener implements View.OnClickListener {

    /** Which action this listener performs. */
    public final int mode;

    public final SupportActivity activity;

    public SupportOptionsClickListener(SupportActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * mode = 0: counts taps and shows the density view on the fourth one
     * mode = 1: opens the FAQ page
     * otherwise: opens a mail chooser addressed to support
     */
    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Counting from 0, taps one to three raise the counter to 3, and the fourth shows
                // the view and resets the counter, so another four taps are needed to trigger it
                // again.
                if (activity.densityTapCount == 3) {
                    activity.findViewById(R.id.main_density).setVisibility(View.VISIBLE);
                    activity.densityTapCount = 0;
                } else
                    activity.densityTapCount++;
                break;
            case 1:
                Intent faqIntent = new Intent(Intent.ACTION_VIEW);
                // The FAQ page opens with ACTION_VIEW, so the system picks the app that handles
                // the web link.
                faqIntent.setData(Uri.parse("https://www.news.example/faq/"));
                activity.startActivity(faqIntent);
                break;
            default:
                String defaultText = "\n\n\n\n -------- Non Cancellare --------";
                // The body starts with blank lines for the user's text, followed by a marker line
                // and an app tag with the device's SDK level and model, separated by a slash.
                String body = defaultText +
                        "\n[NapoliToday/7.4/237] " +
                        Build.VERSION.SDK_INT +
                        "/" +
                        Build.MODEL;

                Intent mailIntent = new Intent(Intent.ACTION_SEND, Uri.parse(String.format("%s %s", "mailto:", "android@news.example")));
                mailIntent.setType("*/*");
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"android@news.example"});
                mailIntent.putExtra(Intent.EXTRA_TEXT, body);
                // A chooser lets the user pick the mail app instead of using a default.
                activity.startActivity(Intent.createChooser(mailIntent, "Invia"));
                break;
        }
    }
}
