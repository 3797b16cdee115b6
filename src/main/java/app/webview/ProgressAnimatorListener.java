/*
 * An animator listener that hides the progress bar when an animation ends, but only once the bar
 * has reached 100; a lower value leaves it visible.
 */
package app.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

// at 100 the progress bar hides; kind 0 serves WebViewSetup, kind 1 WebViewSetup2
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object setup;

    public ProgressAnimatorListener(int kind, Object setup) {
        this.kind = kind;
        this.setup = setup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Kind 0 casts to WebViewSetup; any other kind is cast to WebViewSetup2.
        ProgressBar bar = kind == 0 ? ((WebViewSetup) setup).progressBar : ((WebViewSetup2) setup).progressBar;
        if (bar.getProgress() >= 100) {
            bar.setVisibility(View.GONE);
        }
    }
}
