package app.dialogs;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;

import app.browser.BrowserActivity;

/**
 * Kind 0 is the splash countdown, which then loads the page; kind 1 turns the screen to landscape
 * after a video went fullscreen.
 */
public final class Countdown extends CountDownTimer {
    public final BrowserActivity activity;
    public final int kind;

    public Countdown(BrowserActivity activity, long total, long interval, int kind) {
        super(total, interval);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (kind == 0) {
            activity.statusText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (kind == 0) {
            activity.buildLoadUrl();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
