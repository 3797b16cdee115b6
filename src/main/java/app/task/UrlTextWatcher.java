/*
 * A text watcher whose three callbacks do nothing, so typing changes no state here.
 */
package app.task;

import android.text.Editable;
import android.text.TextWatcher;

import app.browser.BrowserActivity;

public final class UrlTextWatcher implements TextWatcher {
    public final BrowserActivity activity;
    public final int kind;

    public UrlTextWatcher(BrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
