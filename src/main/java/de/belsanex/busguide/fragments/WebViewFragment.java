package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.belsanex.busguide.fragments.basic.TabFragment;
import de.belsanex.busguide.uis.topbar.AppToolbar;
import de.belsanex.nimmbus.R;

/**
 * Fragment that shows the given content URL in a WebView.
 */
public class WebViewFragment extends TabFragment {

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        AppToolbar toolbar = (AppToolbar) view.findViewById(R.id.toolbar);
        // Title and URL both come from the arguments, under TITLE and CONTENT.
        toolbar.setTitle(getArguments().getString("TITLE"));
        toolbar.setBackButton(new WebViewBackClickListener(this));
        WebView contentWebView = (WebView) view.findViewById(R.id.webView);
        // UTF-8 is used for loaded content that declares no charset.
        contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        loadWebView(contentWebView, getArguments().getString("CONTENT"));
        return view;
    }

    /**
     * Loads the given URL into the provided WebView.
     * @param webView WebView
     * @param content URL to load
     */
    void loadWebView(WebView webView, String content) {
        // The content string is loaded as a URL, not as markup.
        webView.loadUrl(content);
    }
}
