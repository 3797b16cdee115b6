/*
 * Serves every control of the main screen through one listener, where kind picks the action.
 * Navigation acts on whichever web view the activity shows, found by checking the type of
 * currentView on each click. Kinds 0, 13 and 14 fall through to HideClickListener.
 */
package app.dialogs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import app.browser.BrowserActivity;
import app.browser.web.BrowserWebView;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * The controls of the main screen; kind selects which one.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final int kind;

    public ControlClickListener(BrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        BrowserActivity activity = this.activity;
        // Only one engine's view is made, so the type of currentView chooses between x5WebView and
        // systemWebView.
        boolean x5 = activity.currentView instanceof BrowserWebView;
        switch (kind) {
            case 1: // hide the download panel
                activity.overlayView.setVisibility(View.GONE);
                return;
            case 2: // pause the download
                FileDownloader.getImpl().pauseAll();
                return;
            case 3: // turn the screen between landscape and portrait
                // Any orientation other than landscape, including an unset one, turns to
                // landscape. Only landscape turns to portrait.
                activity.setRequestedOrientation(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return;
            case 4:
                if (x5) activity.x5WebView.goBack(); else activity.systemWebView.goBack();
                // Refreshes the back and forward buttons after the move through history.
                activity.updateNavButtons();
                return;
            case 5:
                if (x5) activity.x5WebView.goForward(); else activity.systemWebView.goForward();
                activity.updateNavButtons();
                return;
            case 6: // hide the fullscreen-video popup
                activity.popupWindow.dismiss();
                return;
            case 7:
                // Loads whatever text is typed in the address bar.
                activity.loadUrl(activity.urlEdit.getText().toString());
                return;
            case 8:
            case 10: // home
                // Kinds 8 and 10 both load the activity's url field, the home address.
                activity.loadUrl(activity.url);
                return;
            case 9:
                if (x5) activity.x5WebView.reload(); else activity.systemWebView.reload();
                return;
            case 11: // restart
                // Starts a new instance of the activity before closing this one, so the web view
                // setup runs again.
                activity.startActivity(new Intent(activity, BrowserActivity.class));
                activity.finish();
                return;
            case 12: // quit
                activity.finish();
                System.exit(0);
                return;
            default: // 0, 13, 14: the splash goes on to the page as its skip does
                // Passes the splash kinds on with true and the same kind, so they behave like the
                // splash's skip control.
                new HideClickListener(activity, true, kind).onClick(view);
        }
    }
}
