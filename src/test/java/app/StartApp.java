/*
 * Runs as a JUnit test but works as a launcher. It creates BrowserActivity from a VIEW intent that
 * carries the url property and waits a second. It then prints the visible views, the address bar,
 * the engine and the URL it loaded, and the text of any dialog still showing. Last, it draws the
 * decor view into a bitmap and saves it as a PNG. Native graphics mode gives draw() real pixels,
 * and the qualifiers fix the screen size.
 */
package app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches BrowserActivity as Android does, with a VIEW intent for
 * -Durl, prints what the screen shows and writes the window to -Dpng (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Durl the property is null and Uri.parse throws, so the property is required.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("url")));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        AppTestBase.idle(1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("== visible views");
        print(root, "");
        System.out.println("== address bar: " + activity.urlEdit.getText());
        // The shadow records loads on the android WebView, which for X5 is the view returned by
        // getView().
        WebView inner = activity.x5WebView != null ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
        System.out.println("== web view (" + activity.currentView.getClass().getSimpleName() + ") loaded: "
                + shadowOf(inner).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be null or may already be dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + dialogText(dialog.getWindow().getDecorView()));
        }
        // setup() has laid out the window, so the decor view has its real size; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== window written to " + png);
    }

    /**
     * Prints one line per visible view, indented two more spaces per level: the class name, #entry
     * when the id is positive, and the quoted text of a TextView. A view that is not VISIBLE hides
     * its whole subtree, and a WebView's children are never listed.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    /**
     * Collects the text of each visible TextView, depth first, each followed by " | "; for
     * example, a title Error and a button OK give "Error | OK | ". Unlike print, containers are
     * searched whatever their own visibility.
     */
    static String dialogText(View view) {
        if (view instanceof TextView) return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " | " : "";
        String text = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text += dialogText(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
