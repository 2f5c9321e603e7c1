package de.belsanex.busaccess.api.request;

import android.content.Context;
import android.util.Log;

import de.belsanex.busaccess.api.listener.RequestListener;
import de.belsanex.busaccess.api.request.gatt.RequestSender;

/**
 * The Class BoardingRequestSender sends a boarding request to a device using the
 * specified UUID.
 * 
 *
 */
public class BoardingRequestSender extends RequestSender {

	/**
	 * Instantiates a new BoardingRequestSender.
	 * 
	 * @param context
	 *            the context
	 * @param uuid
	 *            the uuid
	 * @param protocol
	 *            the protocol
	 * @param listener
	 *            the listener
	 */
	public BoardingRequestSender(Context context, String uuid, int protocol,
			RequestListener listener) {
		super(context, uuid, protocol, listener);
		Log.i("API-SENDER", String.format(
				"New BoardingRequestSender for device with uuid %s and protocol %s",
				uuid, protocol));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.belsanex.busaccess.api.request.gatt.RequestSender#getCharacteristicByte
	 * ()
	 */
	@Override
	protected byte getCharacteristicByte() {
		Log.d("API-SENDER", "getCharacs for protocol " + protocol);
		// The single byte returned here is the whole value written to the bus characteristic. The
		// base constructor reads it, so it must not rely on state this class sets up later.
		return 0x2;
	}

}
