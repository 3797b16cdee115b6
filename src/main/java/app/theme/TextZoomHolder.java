package app.theme;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class TextZoomHolder {
    // the web view's text zoom in percent, kept in the preferences
    public static int textZoom = 100;

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
