package app.task;

import android.view.View;

import app.browser.BrowserActivity;

// focus on the address bar selects the address
public final class UrlFocusListener implements View.OnFocusChangeListener {
    public final BrowserActivity activity;
    public final int kind;

    public UrlFocusListener(BrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // With the address selected, the next keystroke replaces it all. Losing focus changes
            // nothing, and kind is not read.
            activity.urlEdit.selectAll();
        }
    }
}
