/*
 * Relays FileDownloader events for one download to the main screen's panel; pending and warn are
 * ignored. Each end state (finished, paused or failed) re-enables the start button and disables
 * pause through resetButtons.
 */
package app.dialogs;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import app.browser.BrowserActivity;
import app.task.EditActionListener;
import app.task.SwitchTask;
import app.web.AppUtils;

import java.io.File;

/**
 * The download panel's listener: progress into its title, the saved-file dialog on completion.
 */
public final class TransferProgressCallback extends FileDownloadListener {
    public final BrowserActivity activity;

    public TransferProgressCallback(EditActionListener listener) {
        // The given listener's payload must be the BrowserActivity whose panel this updates. Any
        // other object fails the cast here.
        this.activity = (BrowserActivity) listener.payload;
    }

    // the start button works again, the pause button no longer
    public void resetButtons() {
        activity.leftButton.setEnabled(true);
        activity.rightButton.setEnabled(false);
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Shows a whole percentage, computed in long so that large sizes cannot overflow: 512 of
        // 2048 bytes gives 25%. When the total is 0 or less, it shows the raw byte count instead.
        activity.titleView.setText(totalBytes > 0 ? soFarBytes * 100L / totalBytes + "%" : soFarBytes + "");
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        activity.titleView.setText("100%");
        // Hands the finished file to SwitchTask with kind 12, the same call the image menu makes
        // after saving.
        new SwitchTask(activity, new File(task.getTargetFilePath()), 12).run();
        resetButtons();
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        resetButtons();
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // String.valueOf turns an error with no message into the text null instead of failing.
        AppUtils.showToast(activity, String.valueOf(e.getMessage()));
        resetButtons();
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
