/*
 * Keeps navigation inside the WebView by loading each requested URL in the same view and returning
 * true.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebBrowser extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
