/*
 * Handles taps in the main screen's dialogs according to the kind given at construction. Kinds 0
 * and 2 ask for storage access, kind 3 serves the upload menu, kind 5 quits, and every other kind
 * just closes the dialog. The upload branches hand off to BrowserActivity, which holds the camera
 * address and the pending file callbacks.
 */
package app.dialogs;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import app.browser.BrowserActivity;
import app.permission.PermissionHelper;

import java.io.File;

/**
 * The buttons and items of the main screen's dialogs; kind selects which dialog.
 */
public final class AttachmentChoiceListener implements DialogInterface.OnClickListener {
    public final BrowserActivity activity;
    public final int kind;

    public AttachmentChoiceListener(BrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BrowserActivity activity = this.activity;
        switch (kind) {
            case 0:
            case 2: // the storage permission request
                // From API 30, all-files access is granted on a system settings screen for this
                // package rather than by a runtime prompt. Older versions ask for read and write
                // storage instead.
                if (Build.VERSION.SDK_INT >= 30) {
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())));
                } else {
                    PermissionHelper.requestPermissions(activity, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                return;
            case 3: // the upload menu: camera, file, cancel
                if (which == 0) {
                    // The photo goes to a millisecond-stamped file in the external cache. Its
                    // address is kept on the activity so that the result handler can find the
                    // picture once the camera returns.
                    File photo = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    activity.cameraUri = Uri.fromFile(photo);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
                    activity.startActivityForResult(intent, BrowserActivity.REQUEST_CAMERA);
                } else if (which == 1) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    activity.startActivityForResult(intent, BrowserActivity.REQUEST_FILE_CHOOSER);
                } else {
                    // Any other item, such as cancel at index 2, tells the activity to answer its
                    // pending file callbacks with no file.
                    activity.cancelFileCallbacks();
                }
                return;
            case 5: // quit
                activity.finish();
                // Ends the whole process after the activity finishes, not just this screen.
                System.exit(0);
                return;
            default: // 1, 4
                dialog.dismiss();
        }
    }
}
