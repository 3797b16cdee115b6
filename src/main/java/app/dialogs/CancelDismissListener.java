package app.dialogs;

import android.content.DialogInterface;

import app.browser.BrowserActivity;

// backing out of the upload menu gives the page no file
public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final BrowserActivity activity;

    public CancelDismissListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelFileCallbacks();
    }
}
