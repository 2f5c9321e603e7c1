/*
 * Clicks through the "Mehr" tab's info pages and feedback on a fresh MainActivity, with idle()
 * from SearchConnectionFragmentTest letting posted work run. Each info page must load an existing
 * HTML asset under its title, and the toolbar's back button must return to the tab. Feedback must
 * either open a mail chooser or show the error dialog when no app takes the mail.
 */
package de.belsanex.busguide.fragments;

import static de.belsanex.busguide.fragments.SearchConnectionFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import de.belsanex.busguide.MainActivity;
import de.belsanex.busguide.StandInServer;
import de.belsanex.nimmbus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The "Mehr" tab's info pages and feedback, clicked as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

	@BeforeClass
	public static void pointAtStandInServer() {
		StandInServer.url();
	}

	private static MainActivity openMoreTab() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		((ViewGroup) activity.findViewById(R.id.navBar)).getChildAt(2).performClick();
		idle();
		return activity;
	}

	@Test
	public void theThreeInfoPagesOpenTheirAssetsAndGoBack() throws Exception {
		MainActivity activity = openMoreTab();
		// buttons and titles are paired by index: button i must show title i.
		int[] buttons = {R.id.schlaueNummerButton, R.id.tipsButton, R.id.imprintButton};
		String[] titles = {"Schlaue Nummer", "Tipps zum Busguide", "Impressum"};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			idle();

			WebView webView = (WebView) activity.findViewById(R.id.webView);
			String url = shadowOf(webView).getLastLoadedUrl();
			assertTrue(url, url.startsWith("file:///android_asset/html/"));
			// Opening the asset proves the file exists in the app's assets, not just that a URL
			// was loaded; open throws if it does not.
			activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
			TextView title = (TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.title);
			assertEquals(titles[i], title.getText().toString());

			ArrayList<View> back = new ArrayList<>();
			// The back button is found by its content description "Zurück", then clicked.
			activity.findViewById(R.id.widgetToolbar).findViewsWithText(back, "Zur\u00fcck", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
			back.get(0).performClick();
			idle();
			// The feedback button is back on screen, so the tab page is shown again before the
			// next round.
			assertNotNull(activity.findViewById(R.id.feedbackButton));
		}
	}

	@Test
	public void feedbackOpensTheMailChooser() {
		MainActivity activity = openMoreTab();
		activity.findViewById(R.id.feedbackButton).performClick();

		// Feedback starts a chooser that wraps an ACTION_SENDTO mailto intent with a fixed
		// subject.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Feedback zu " + activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void feedbackWithoutMailAppShowsTheError() {
		MainActivity activity = openMoreTab();
		// checkActivities(true) makes startActivity fail when nothing resolves the intent, as on a
		// device without a mail app; the app must then show error_send_email.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.feedbackButton).performClick();
		idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.error_send_email), shadowOf(dialog).getMessage().toString());
	}
}
