/*
 * Adds a method that takes a URL string and returns a string.
 */
package ads.webview;

public interface UrlResolvingAdEventListener extends AdEventListener {
    String resolveUrl(String str);
}
