/*
 * A touch listener that acts on nothing; returning false leaves every touch to the view's own
 * handling.
 */
package app.task;

import android.view.MotionEvent;
import android.view.View;

import app.browser.BrowserActivity;

public final class EditTouchListener implements View.OnTouchListener {
    public final int kind;
    public final BrowserActivity activity;

    public EditTouchListener(int kind, BrowserActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
