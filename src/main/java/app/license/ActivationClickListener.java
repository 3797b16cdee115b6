/*
 * Answers the licence refusal dialog's button with a second dialog that cannot be cancelled,
 * holding this device's code in an editable field.
 */
package app.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.config.AppConfig;
import app.task.EditActionListener;

/**
 * The blocking dialog's button: shows this device's code, with a button that copies it.
 */
public final class ActivationClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String id;
    public final String code;

    public ActivationClickListener(Activity activity, String id, String code) {
        this.activity = activity;
        this.id = id;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText editText = new EditText(activity);
        // This is the same code AppConfig.activate sends to the server, derived from the Android
        // ID, the package name and the build serial.
        editText.setText(AppConfig.getDeviceCode(activity));
        // The button is created with a null listener, and its click listener is set only after
        // show, because getButton has no button before the dialog is shown.
        AlertDialog codeDialog = new AlertDialog.Builder(activity)
                .setView(editText)
                .setCancelable(false)
                .setPositiveButton(android.R.string.copy, null)
                .show();
        // the copy button keeps the dialog open
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new EditActionListener(activity, editText));
    }
}
