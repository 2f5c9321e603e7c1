package de.belsanex.busguide.fragments;

import android.util.Xml;
import android.webkit.WebView;

/**
 * Shows the disruption text passed in as an HTML string, not a URL.
 */
public class DisruptionFragment extends WebViewFragment {
    @Override
    protected void loadWebView(WebView webView, String content) {
        // With a null base URL, the content is rendered as UTF-8 HTML with no origin for relative
        // links.
        webView.loadDataWithBaseURL(null, content, "text/html", Xml.Encoding.UTF_8.toString(), null);
    }
}
