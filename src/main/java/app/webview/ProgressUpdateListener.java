/*
 * An animator update listener that copies each animated value into the setup object's bar and into
 * that object's own field, progress for kind 0 and counter otherwise, so the two stay equal.
 */
package app.webview;

import android.animation.ValueAnimator;

// the animated value into the progress bar; kind 0 serves WebViewSetup, kind 1 WebViewSetup2
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object setup;

    public ProgressUpdateListener(int kind, Object setup) {
        this.kind = kind;
        this.setup = setup;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes an integer animator such as ValueAnimator.ofInt; float values would
        // throw ClassCastException.
        int value = (Integer) animation.getAnimatedValue();
        if (kind == 0) {
            WebViewSetup s = (WebViewSetup) setup;
            s.progressBar.setProgress(value);
            s.progress = value;
        } else {
            WebViewSetup2 s = (WebViewSetup2) setup;
            s.progressBar.setProgress(value);
            s.counter = value;
        }
    }
}
