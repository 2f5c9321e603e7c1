/*
 * Turns the adapter check of BluetoothAdapterProvider into UI actions. Both methods call
 * getBluetoothAdapter and learn the state from which exception it throws, if any.
 * checkBluetoothStatus answers a disabled adapter by opening the system enable request, and
 * getBluetoothError maps the same outcomes to string resources.
 */
package de.belsanex.busguide.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import de.belsanex.busaccess.api.bluetooth.BluetoothAdapterProvider;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException;
import de.belsanex.nimmbus.R;

public class BluetoothUtils {

	/**
	 * Asks the user to switch Bluetooth on when the adapter is there but off.
	 */
	public static void checkBluetoothStatus(Activity activity) {
		try {
			new BluetoothAdapterProvider().getBluetoothAdapter(activity);
		} catch (BluetoothDisabledException e) {
			// Started with startActivity, not for a result, so the caller learns the user's choice
			// only by checking again.
			activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
		} catch (BluetoothUnavailableException e) {
			// nothing to switch on; getBluetoothError tells the user
		}
	}

	/**
	 * @return the text for a missing or disabled adapter, null when Bluetooth is ready
	 */
	public static String getBluetoothError(Context context) {
		try {
			new BluetoothAdapterProvider().getBluetoothAdapter(context);
			return null;
		} catch (BluetoothDisabledException e) {
			return context.getString(R.string.error_bluetooth_off);
		} catch (BluetoothUnavailableException e) {
			return context.getString(R.string.error_no_bluetooth_le);
		}
	}
}
