/*
 * A dialog button listener for a SwitchTask: kind 0 opens the task's payload as a File, with its
 * target as the Context, and every kind then dismisses the dialog.
 */
package listeners;

import android.content.Context;
import android.content.DialogInterface;

import app.files.FileViewer;
import app.task.SwitchTask;

import java.io.File;

// the saved-file dialog: 0 opens the file, 1 closes the dialog
public final class ClickHandler implements DialogInterface.OnClickListener {
    public final SwitchTask task;
    public final int kind;

    public ClickHandler(SwitchTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            FileViewer.open((Context) task.target, (File) task.payload);
        }
        dialog.dismiss();
    }
}
