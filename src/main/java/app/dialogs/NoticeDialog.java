/*
 * Builds a two-button notice dialog from the app's layout. The fields set by the caller (title
 * HTML, message, button labels) are read when onCreate inflates the view, so they must be assigned
 * before the dialog is first shown. Both constructors size the window to a fixed dimension
 * resource and differ only in whether an outside touch or the back key can cancel it. A static
 * helper shows a plain alert with the error text when setup fails. show returns early for a
 * finishing or destroyed owner, and dismiss swallows exceptions.
 */
package app.dialogs;

import app.main.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public final class NoticeDialog extends Dialog {
    public final Context context;

    /**
     * Width in pixels, replaced by a dimension resource in the constructors. The height defaults
     * to 300 but becomes WRAP_CONTENT (-2) once a constructor succeeds.
     */
    public int dialogWidth = 0;
    public int dialogHeight = 300;
    public CharSequence message = null;
    public String htmlText = null;
    public String rightText = null;
    public String leftText = null;
    public DialogInterface.OnClickListener leftListener = null;
    public OnClickListener rightListener = null;

    public NoticeDialog(Context context) {
        super(context, R.style.ij);

        this.context = context;
        try {
            context.getResources();

            Window window = this.getWindow();
            // getDimensionPixelSize rounds the dimension to whole pixels; the same value goes to
            // both the field and the window attributes.
            dialogWidth = this.context.getResources().getDimensionPixelSize(R.dimen.cc);
            dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams a = window.getAttributes();
            a.width = dialogWidth;
            a.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(a);
            // Neither an outside touch nor the back key closes this variant, so only an explicit
            // dismiss removes it.
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        } catch (Exception e) {
            // Any failure while sizing the window is reported in an alert instead of being thrown,
            // and the dialog keeps whatever size had been set so far.
            showMessage(context, e.getLocalizedMessage());
        }
    }

    /**
     * Differs from the one-argument constructor only in allowing cancel by outside touch or back
     * key; the int argument does not affect the result.
     */
    public NoticeDialog(Context context, int noTitle) {
        super(context, R.style.ij);

        this.context = context;
        try {
            context.getResources();

            Window window = this.getWindow();
            dialogWidth = this.context.getResources().getDimensionPixelSize(R.dimen.cc);
            dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams a = window.getAttributes();
            a.width = dialogWidth;
            a.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(a);
            this.setCanceledOnTouchOutside(true);
            this.setCancelable(true);
        } catch (Exception e) {
            showMessage(context, e.getLocalizedMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from the base dismiss are swallowed, so a failed dismiss does nothing
            // instead of crashing.
            super.dismiss();
        } catch (Exception e) {

        }
    }

    public static void showMessage(Context c, String msg) {
        // A null context produces no alert at all.
        if (c == null) {
            return;
        }

        Dialog messageDialog = new AlertDialog.Builder(c)//
                .setTitle(c.getString(R.string.au))//
                .setMessage(msg)//
                .setIcon(R.drawable.bd)//
                .setPositiveButton(c.getString(R.string.ak), new PositiveButtonListener()).create();

        // TYPE_APPLICATION keeps the alert an ordinary application window rather than a system
        // overlay.
        messageDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View v = View.inflate(context, R.layout.ad, null);

        TextView txtCancel = (TextView) v.findViewById(R.id.d1);
        TextView txtMessage = (TextView) v.findViewById(R.id.e8);
        TextView txtOk = (TextView) v.findViewById(R.id.e0);
        TextView txtTitle = (TextView) v.findViewById(R.id.d2);

        // Html.fromHtml parses htmlText into styled text for the title, so htmlText has to be set
        // before the first show.
        txtTitle.setText(Html.fromHtml(htmlText));

        txtMessage.setText(message);

        // setup txtCancel
        txtCancel.setOnClickListener(new NoticeButtonListener(this, 0));
        // setup txtOk
        txtOk.setOnClickListener(new NoticeButtonListener(this, 1));

        txtCancel.setText(leftText);
        txtOk.setText(rightText);

        // dialogWidth and dialogHeight come from the constructor; after a successful one, the
        // content is as wide as the resource and wraps its height.
        addContentView(v, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
    }

    @Override
    public void show() {
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        Activity ownerActivity = (Activity) context;
        if (ownerActivity != null) {
            // Showing a dialog on a finishing or destroyed activity can throw, so in either case
            // the call simply returns without showing.
            if (ownerActivity.isFinishing()) {
                return;
            }
            if (ownerActivity.isDestroyed()) {
                return;
            }
        }

        super.show();
    }
}
