/*
 * A dialog button listener that answers an X5 geolocation prompt: a click grants the stored origin
 * access to location and then closes the dialog.
 */
package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

// allows the page's origin to know the location
public final class GeolocationCallback implements DialogInterface.OnClickListener {
    public final CustomWebChromeClient client;
    public final GeolocationPermissionsCallback callback;
    public final String origin;

    public GeolocationCallback(CustomWebChromeClient client, GeolocationPermissionsCallback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The last argument false asks the engine not to retain the grant, so the origin is asked
        // again on a later request.
        callback.invoke(origin, true, false);
        dialog.dismiss();
    }
}
