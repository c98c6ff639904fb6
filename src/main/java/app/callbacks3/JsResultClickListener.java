/*
 * Dialog button handler that hands the stored JsResult, the dialog and the clicked button id to
 * one of three Kh_2 methods: b for index 0, c for index 1 and a for any other value.
 */
package app.callbacks3;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.Kh_2;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final JsResult result;

    /**
     * The index is not range-checked, so every value other than 0 and 1 reaches Kh_2.a.
     */
    public JsResultClickListener(JsResult jsResult, int i) {
        this.index = i;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0:
                Kh_2.b(this.result, dialogInterface, i);
                return;
            case 1:
                Kh_2.c(this.result, dialogInterface, i);
                return;
            default:
                Kh_2.a(this.result, dialogInterface, i);
                return;
        }
    }
}
