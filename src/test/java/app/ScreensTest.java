/*
 * Starts two smaller screens with Robolectric and drives them: WebAppActivity's page with the
 * JavaScript bridge added to its web view, and PickerActivity's toggle, chooser and close
 * controls. The bridge is read out of the shadow web view by reflection, and each of its four
 * callbacks is invoked.
 */
package app;

import android.content.Intent;
import android.webkit.WebView;

import app.browser.WebAppActivity;
import app.browser.ui.activity.PickerActivity;
import app.dialogs.X5ButtonBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    @Test
    public void webAppActivityLoadsItsPageWithTheBridge() throws Exception {
        WebAppActivity activity = Robolectric.buildActivity(WebAppActivity.class).setup().get();
        WebView web = (WebView) activity.webView.getView();
        assertNotNull(shadowOf(web).getLastLoadedUrl());
        // The shadow keeps the interfaces added with addJavascriptInterface in this non-public
        // field, so setAccessible is needed before the map can be read.
        Field field = shadowOf(web).getClass().getDeclaredField("javascriptInterfaces");
        field.setAccessible(true);
        Map<?, ?> bridges = (Map<?, ?>) field.get(shadowOf(web));
        // The cast expects the first registered interface to be the X5ButtonBridge.
        X5ButtonBridge bridge = (X5ButtonBridge) bridges.values().iterator().next();
        bridge.onLiteWndButtonClicked();
        bridge.onPageVideoClicked();
        bridge.onCustomButtonClicked();
        bridge.onX5ButtonClicked();
        // no X5 core here: each call finds no extension and does nothing
        assertNull(activity.webView.getX5WebViewExtension());
        // No toast was shown either, so none of the four calls reached the user.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void pickerControlsToggleChooseAndClose() {
        PickerActivity activity = Robolectric.buildActivity(PickerActivity.class).setup().get();
        activity.flagButton.performClick();
        // The first click sets the activity's flag and checks the button; the second click
        // unchecks it.
        assertTrue(activity.flag);
        assertTrue(activity.flagButton.isChecked());
        activity.flagButton.performClick();
        assertFalse(activity.flagButton.isChecked());
        // The other controls are found by their position in the toggle's parent: child 2 opens the
        // chooser with request code 100, and child 0 closes the screen.
        android.widget.LinearLayout layout = (android.widget.LinearLayout) activity.flagButton.getParent();
        layout.getChildAt(2).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(100, chooser.requestCode);
        layout.getChildAt(0).performClick();
        // isFinishing turns true once finish() is called, so closing can be seen without
        // destroying the activity.
        assertTrue(activity.isFinishing());
    }
}
