/*
 * Runs DisruptionLoadTask and DepartureLoadTask through BaseDataLoader and records what reaches
 * the LoaderCallback. Recorder stores the result, the error message or the cancellation. await
 * keeps running the main looper, where the answers are delivered, until onResponse or onError has
 * set done. Each load shows a progress dialog that must close on success and on failure, and
 * cancelling that dialog must cancel the load.
 */
package de.belsanex.busguide.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import de.belsanex.busguide.StandInServer;
import de.belsanex.busguide.beans.Departure;
import de.belsanex.busguide.beans.Disruption;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.tasks.DepartureLoadTask;
import de.belsanex.busguide.tasks.DisruptionLoadTask;
import de.belsanex.nimmbus.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tasks run through BaseDataLoader against the stand-in server; Volley answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDataLoaderTest {

	private Activity activity;

	@Before
	public void setUp() {
		StandInServer.url();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Records the calls of one load. done is set by a response or an error but never by a
	 * cancellation, so await only suits loads that are expected to finish.
	 */
	public static class Recorder<T> implements LoaderCallback<T> {
		public T result;
		String error;
		boolean cancelled;
		boolean done;

		@Override
		public void onResponse(T result) {
			this.result = result;
			done = true;
		}

		@Override
		public void onError(String message) {
			error = message;
			done = true;
		}

		@Override
		public void onCancel() {
			cancelled = true;
		}

		/**
		 * Sleeps 50 ms and then drains the main looper, up to 200 times (at least ten seconds of
		 * sleep); if no answer came by then, it fails with "no answer".
		 */
		public void await() throws InterruptedException {
			for (int i = 0; i < 200 && !done; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue("no answer", done);
		}
	}

	@Test
	public void resultReachesCallbackAndDialogCloses() throws Exception {
		Recorder<List<Disruption>> callback = new Recorder<>();
		new DisruptionLoadTask(activity, callback).execute();
		// execute has already shown the progress dialog by the time it returns, so the dialog can
		// be fetched at once.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		callback.await();

		assertFalse(dialog.isShowing());
		assertEquals(2, callback.result.size());
		Disruption first = callback.result.get(0);
		assertEquals("146", first.getLineName());
		assertEquals(3, first.getType());
		assertEquals(1, first.getWarningsCount());
		assertTrue(first.getAllWarnings().startsWith("<p>Wegen Bauarbeiten"));
		assertEquals(2, callback.result.get(1).getWarningsCount());
	}

	@Test
	public void failedRequestGivesErrorText() throws Exception {
		// A station with the id "9999" makes the departure request fail; the callback must get the
		// error_efa_error text and no result.
		Station unknown = new Station();
		unknown.setId("9999");
		Recorder<List<Departure>> callback = new Recorder<>();
		new DepartureLoadTask(activity, callback).execute(unknown);

		callback.await();

		assertNull(callback.result);
		assertEquals(activity.getString(R.string.error_efa_error), callback.error);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cancelledDialogCancelsLoad() {
		Recorder<List<Disruption>> callback = new Recorder<>();
		new DisruptionLoadTask(activity, callback).execute();

		// Cancelling the dialog before any answer arrives must reach onCancel once the looper has
		// run.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(callback.cancelled);
	}
}
