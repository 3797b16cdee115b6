/*
 * A dialog button listener that only dismisses its dialog; the kind and client given to the
 * constructor are kept in fields.
 */
package app.webview;

import android.content.DialogInterface;

public final class PermissionCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final CustomWebChromeClient client;

    public PermissionCallback(int kind, CustomWebChromeClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
