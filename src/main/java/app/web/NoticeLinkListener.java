/*
 * Called from the notice's link button.
 */
package app.web;

import android.content.DialogInterface;

import app.browser.BrowserActivity;

// the notice's link button loads the link in the page
public final class NoticeLinkListener implements DialogInterface.OnClickListener {
    public final BrowserActivity activity;
    public final String link;

    public NoticeLinkListener(BrowserActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty link only closes the notice; otherwise the page loads the link first.
        if (!"".equals(link)) {
            activity.loadUrl(link);
        }
        dialog.dismiss();
    }
}
