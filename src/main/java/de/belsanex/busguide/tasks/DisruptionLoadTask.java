/*
 * Loads the current disruptions through DisruptionLoader, setting the disruption loading and
 * no-disruptions messages on the base loader; loadData ignores its arguments.
 */
package de.belsanex.busguide.tasks;

import android.content.Context;

import com.android.volley.Request;

import de.belsanex.busguide.beans.Disruption;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.service.request.DisruptionLoader;
import de.belsanex.nimmbus.R;

import java.util.List;

/**
 * The disruption load task loads the disruptions.
 *
 */
public class DisruptionLoadTask extends BaseDataLoader<List<Disruption>> {

	public DisruptionLoadTask(Context context, LoaderCallback<List<Disruption>> listener) {
		super(context, listener);
		setDialogMessage(R.string.title_loading_disruptions);
		setNoDataMessage(R.string.title_no_disruptions);
	}

	@Override
	protected Request loadData(Object... args) {
		// Results and errors go straight to this loader's listener and error listener, with no
		// post-processing.
		return new DisruptionLoader().loadDisruptions(getListener(), getErrorListener());
	}

}
