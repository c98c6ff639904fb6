/*
 * Dialog button handler that forwards the geolocation callback and origin, plus the dialog and the
 * clicked button id, to Kh_2.a when index is 0 and to Kh_2.b for any other index. The fields are
 * final, so one instance always routes to the same method.
 */
package app.callbacks3;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Kh_2;

public final class GeolocationClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public GeolocationClickListener(GeolocationPermissions.Callback callback, String origin, int i) {
        this.index = i;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0:
                Kh_2.a(this.callback, this.origin, dialogInterface, i);
                return;
            default:
                Kh_2.b(this.callback, this.origin, dialogInterface, i);
                return;
        }
    }
}
