/*
 * Routes a NoticeDialog's button taps to the listener the dialog holds for that side, reporting
 * left as negative and right as positive. It closes the dialog afterwards even when that side has
 * no listener.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.view.View;

// the left (0) or right (1) button of a NoticeDialog
public final class NoticeButtonListener implements View.OnClickListener {
    public final NoticeDialog dialog;
    public final int kind;

    public NoticeButtonListener(NoticeDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        DialogInterface.OnClickListener listener = kind == 0 ? dialog.leftListener : dialog.rightListener;
        if (listener != null) {
            listener.onClick(dialog, kind == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        }
        dialog.dismiss();
    }
}
