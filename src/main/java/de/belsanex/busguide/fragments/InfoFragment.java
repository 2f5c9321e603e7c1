/*
 * Builds the info tab, a set of buttons that each get a click-listener object holding this
 * fragment, plus a version line. openWebPage opens a WebViewFragment with a title and a URL, for
 * listeners that show a web page.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belsanex.busguide.fragments.basic.TabFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.nimmbus.R;

public class InfoFragment extends TabFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        // ---------------------------------------------------------------
        // Header
        // ---------------------------------------------------------------
        view.findViewById(R.id.schlaueNummerButton).setOnClickListener(new SchlaueNummerClickListener(this));
        // Each listener receives this fragment, so it can reach package-private helpers such as
        // openWebPage and the tab container.
        view.findViewById(R.id.disruptionButton).setOnClickListener(new DisruptionListClickListener(this));
        view.findViewById(R.id.departureListButton).setOnClickListener(new DepartureStationClickListener(this));
        view.findViewById(R.id.tipsButton).setOnClickListener(new TipsClickListener(this));

        // ---------------------------------------------------------------
        // Body
        // ---------------------------------------------------------------

        view.findViewById(R.id.feedbackButton).setOnClickListener(new FeedbackEmailClickListener(this));
        view.findViewById(R.id.imprintButton).setOnClickListener(new ImprintClickListener(this));
        ((TextView) view.findViewById(R.id.versionTextView)).setText(getString(R.string.text_version_format, "2.1.3"));

        return view;
    }

    /**
     * Puts the URL under "CONTENT", the same key DisruptionFragment renders as HTML. Here the
     * plain WebViewFragment is opened, and the URL is passed to its loadWebView. Nothing opens
     * without a tab container.
     */
    final void openWebPage(String title, String url) {
        TabFragmentContainer fragmentContainer = getTabFragmentContainer();
        if (fragmentContainer != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", title);
            bundle.putString("CONTENT", url);
            fragmentContainer.openFragment(WebViewFragment.class, bundle);
        }
    }
}
