package de.belsanex.busguide.fragments;

import static de.belsanex.busguide.fragments.BusRadarFragmentTest.click;
import static de.belsanex.busguide.fragments.BusRadarFragmentTest.clickRow;
import static de.belsanex.busguide.fragments.BusRadarFragmentTest.openTab;
import static de.belsanex.busguide.fragments.BusRadarFragmentTest.screen;
import static de.belsanex.busguide.fragments.BusRadarFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import de.belsanex.busguide.StandInServer;
import de.belsanex.nimmbus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Disruptions from the "Mehr" tab: the lines with their warning counts, the search by line name,
 * the warnings of a line as HTML.
 */
@RunWith(RobolectricTestRunner.class)
public class DisruptionListFragmentTest {

	@BeforeClass
	public static void pointAtTheStandInServer() {
		StandInServer.url();
	}

	@Test
	public void linesWithWarningCountsAreSearchedByNameAndShownAsHtml() throws Exception {
		Activity main = openTab(2);
		click(main, R.id.disruptionButton);
		// The count is "1 Störung" for one warning and "2 Störungen" for two.
		until(() -> screen(main).contains("146\n1 St\u00f6rung\n147\n2 St\u00f6rungen\n"));

		click(main, R.id.searchButton);
		EditText search = main.findViewById(R.id.editText);
		// "SB" matches no line, so the no_disruptions_found text shows.
		search.setText("SB");
		until(() -> screen(main).contains(main.getString(R.string.no_disruptions_found)));
		// "47" matches 147 but not 146, so the search matches text inside the line name, not only
		// at its start.
		search.setText("47");
		until(() -> screen(main).contains("147\n2 St\u00f6rungen\n") && !screen(main).contains("146\n"));

		clickRow(main, "147");
		until(() -> main.findViewById(R.id.webView) != null);
		assertTrue(screen(main).startsWith("147\n"));
		// The warnings are loaded as HTML data rather than from a URL; the check needs the bold
		// "Am Stadtpark" and the word "Stadtfests".
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
		assertEquals("text/html", page.mimeType);
		assertTrue(page.data, page.data.contains("<b>Am Stadtpark</b>") && page.data.contains("Stadtfests"));
	}

	@Test
	public void theSearchOpensBeforeTheListArrived() throws Exception {
		// The search is clicked right after the list is opened, without waiting for the server,
		// and the edit field must still show.
		Activity main = openTab(2);
		click(main, R.id.disruptionButton);
		click(main, R.id.searchButton);
		assertTrue(main.findViewById(R.id.editText).isShown());
	}
}
