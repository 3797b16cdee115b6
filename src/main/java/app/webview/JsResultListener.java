/*
 * A dialog button listener that answers a page's JavaScript dialog for either engine: kinds 0 and
 * 2 confirm the held result, any other kind cancels it, and the dialog then closes.
 */
package app.webview;

import android.content.DialogInterface;

// a page's alert or confirm: kinds 0 and 2 confirm, 1 and 3 cancel; for both engines' JsResult
public final class JsResultListener implements DialogInterface.OnClickListener {
    public final Object result;
    public final int kind;

    public JsResultListener(Object result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean confirm = kind == 0 || kind == 2;
        if (result instanceof android.webkit.JsResult) {
            android.webkit.JsResult jsResult = (android.webkit.JsResult) result;
            if (confirm) jsResult.confirm(); else jsResult.cancel();
        } else {
            com.tencent.smtt.export.external.interfaces.JsResult jsResult = (com.tencent.smtt.export.external.interfaces.JsResult) result;
            if (confirm) jsResult.confirm(); else jsResult.cancel();
        }
        dialog.dismiss();
    }
}
