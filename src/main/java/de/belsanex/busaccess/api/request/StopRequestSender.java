package de.belsanex.busaccess.api.request;

import android.content.Context;
import android.util.Log;

import de.belsanex.busaccess.api.listener.RequestListener;
import de.belsanex.busaccess.api.request.gatt.RequestSender;

/**
 * The Class StopRequestSender sends a stop request to a device using the
 * specified UUID.
 * 
 *
 */
public class StopRequestSender extends RequestSender {

	/**
	 * Instantiates a new StopRequestSender.
	 * 
	 * @param context
	 *            the context
	 * @param uuid
	 *            the UUID
	 * @param protocol
	 *            the protocol
	 * @param listener
	 *            the listener
	 */
	public StopRequestSender(Context context, String uuid, int protocol,
			RequestListener listener) {
		super(context, uuid, protocol, listener);
		Log.i("API-SENDER", String.format(
				"New StopRequestSender for device with uuid %s and protocol %s",
				uuid, protocol));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.belsanex.busaccess.api.request.gatt.RequestSender#
	 * getCharacteristicByte()
	 */
	@Override
	protected byte getCharacteristicByte() {
		Log.d("API-SENDER", "getCharacs to send for protocol " + protocol);
		// The single byte returned here is the whole value written to the bus characteristic. It
		// is read during the base constructor, before this constructor's body runs.
		return 0x1;
	}

}
