/*
 * Routes the web page screen's back control to the hosting tab container's onBackPressed, letting
 * the container decide where to return; it does nothing without a container.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.busguide.fragments.basic.TabFragmentContainer;

class WebViewBackClickListener implements View.OnClickListener {

    final WebViewFragment fragment;

    WebViewBackClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TabFragmentContainer container = fragment.getTabFragmentContainer();
        if (container != null) {
            container.onBackPressed();
        }
    }

}
