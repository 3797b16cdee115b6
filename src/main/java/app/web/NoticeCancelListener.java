package app.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;

// the notice's cancel button: closes it, or quits where the notice may not be cancelled
public final class NoticeCancelListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public NoticeCancelListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!cancelable) {
            // the dialog's context wraps the activity in its theme
            Activity activity = (Activity) ((ContextWrapper) ((Dialog) dialog).getContext()).getBaseContext();
            activity.finish();
            System.exit(0);
        }
    }
}
