/*
 * Subclasses implement loadData to start the work. getListener and getErrorListener supply the
 * listeners for it, built once in the constructor and bound to this loader. execute shows a
 * cancellable progress dialog when dialogMessage is non-zero. A response or error dismisses that
 * dialog before the callback runs, while a user cancel of the dialog goes through dialogCancelled.
 */
package de.belsanex.busguide.loader;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.belsanex.api.ui.dialog.ThemedProgressDialog;
import de.belsanex.api.util.DialogHelper;

import java.util.Collection;

/**
 * Runs one load: shows the loading dialog when a message is set, starts the load and hands its
 * result or error to the callback. The loaders queue their requests themselves; the returned
 * request is kept so that cancelling can stop it.
 */
public abstract class BaseDataLoader<T> {

	protected final Context context;
	private final LoaderCallback<T> callback;
	private final Response.Listener<T> listener;
	private final Response.ErrorListener errorListener;

	/**
	 * Message resource ids; 0, the default, means no progress dialog or no empty-result notice.
	 */
	private int dialogMessage;
	private int noDataMessage;
	private ThemedProgressDialog dialog;
	private Request request;

	public BaseDataLoader(Context context, LoaderCallback<T> callback) {
		this.context = context;
		this.callback = callback;
		this.listener = new LoaderResponseListener<T>(this);
		this.errorListener = new LoaderErrorListener(this);
	}

	/**
	 * @return the request that was started, or null when the result was handed on at once
	 */
	protected abstract Request loadData(Object... args);

	public Context getContext() {
		return context;
	}

	public void setDialogMessage(int dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	public void setNoDataMessage(int noDataMessage) {
		this.noDataMessage = noDataMessage;
	}

	public Response.Listener<T> getListener() {
		return listener;
	}

	public Response.ErrorListener getErrorListener() {
		return errorListener;
	}

	public BaseDataLoader<T> execute(Object... args) {
		if (dialogMessage != 0) {
			// Shown before loadData because a loader may deliver at once, and deliverResponse can
			// only dismiss a dialog that is already set.
			dialog = ThemedProgressDialog.show(context, "", context.getString(dialogMessage), true, true,
					new LoaderCancelListener(this));
		}
		request = loadData(args);
		return this;
	}

	/**
	 * Stops the request and closes the dialog; the callback hears nothing more.
	 */
	public void cancel() {
		if (request != null) {
			request.cancel();
		}
		dismissDialog();
	}

	void deliverResponse(T result) {
		dismissDialog();
		// Only an empty Collection triggers the notice, and the callback still receives the
		// result; an empty list with noDataMessage set shows the notice, then reaches onResponse.
		if (noDataMessage != 0 && result instanceof Collection && ((Collection<?>) result).isEmpty()) {
			DialogHelper.displayNoticeDialog(context, noDataMessage);
		}
		callback.onResponse(result);
	}

	void deliverError(VolleyError error) {
		dismissDialog();
		callback.onError(error.getMessage());
	}

	void dialogCancelled() {
		// Unlike cancel, a dialog cancel also tells the callback through onCancel.
		if (request != null) {
			request.cancel();
		}
		callback.onCancel();
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
