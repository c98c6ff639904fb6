/*
 * Callbacks for a WebView-based ad: container attachment, render result, shown and click events,
 * and the WebView becoming ready or detached; the interface is Serializable.
 */
package ads.webview;

import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.Serializable;

public interface AdEventListener extends Serializable {
    void attachContainer(ViewGroup viewGroup);

    void onAdClicked();

    void onAdRendered(sd.b_2 renderResult);

    void onAdShown();

    void onWebViewReady(WebView webView);

    void onWebViewDetached(WebView webView);
}
