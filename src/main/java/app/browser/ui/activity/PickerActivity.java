/*
 * Builds a one-column screen in code with a close button, a toggle that mirrors the flag field and
 * a choose button. Each button passes its click to an ActionClickListener with its own index (0, 1
 * or 2), so that listener decides what each one does.
 */
package app.browser.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import app.picker.ActionClickListener;

public class PickerActivity extends Activity {
    public boolean flag;
    public ToggleButton flagButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new ActionClickListener(this, 0));
        flagButton = new ToggleButton(this);
        flagButton.setOnClickListener(new ActionClickListener(this, 1));
        Button chooseButton = new Button(this);
        chooseButton.setText("Choose");
        chooseButton.setOnClickListener(new ActionClickListener(this, 2));
        layout.addView(closeButton);
        layout.addView(flagButton);
        layout.addView(chooseButton);
        setContentView(layout);
        // This runs after flagButton exists, because update reads it. Since flag starts false, the
        // toggle starts unchecked.
        update();
    }

    // shows the flag
    public void update() {
        // Code that changes flag has to call this again, or the toggle keeps showing the old
        // value.
        flagButton.setChecked(flag);
    }
}
