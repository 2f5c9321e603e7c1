/*
 * Loads a validation result through ValidationLoader and passes the Boolean to this loader's
 * listener. ValidationLoader receives only the success listener, and loadData ignores its
 * arguments.
 */
package de.belsanex.busguide.tasks;

import android.content.Context;

import com.android.volley.Request;

import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.service.request.ValidationLoader;

/**
 * The validation task loads the validation result.
 *
 */
public class ValidationTask extends BaseDataLoader<Boolean> {

	public ValidationTask(Context context, LoaderCallback<Boolean> listener) {
		super(context, listener);
	}

	@Override
	protected Request loadData(Object... args) {
		return new ValidationLoader().loadValidation(getListener());
	}
}
