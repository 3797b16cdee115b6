package app.compat;

import android.view.WindowManager;

public final class CutoutHelper {

    // lets the window reach into the display cutout on the short edges
    public static void apply(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
