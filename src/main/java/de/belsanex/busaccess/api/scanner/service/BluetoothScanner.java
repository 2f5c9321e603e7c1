/*
 * Wraps the platform BluetoothAdapter LE scan calls. initAdapter must run first, because it
 * obtains the adapter through BluetoothAdapterProvider and creates the forwarding callback. Before
 * that, adapter is null, so startScan and stopScan do nothing.
 */
package de.belsanex.busaccess.api.scanner.service;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import de.belsanex.busaccess.api.bluetooth.BluetoothAdapterProvider;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException;
import de.belsanex.busaccess.api.scanner.service.listeners.LeScanListener;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothScanner
{
	private BluetoothAdapter adapter;
	private BluetoothAdapter.LeScanCallback callback;
	/**
	 * The field is package-visible so LeScanForwarder can read it on each result, and results are
	 * dropped while it is null.
	 */
	LeScanListener listener;

	void setListener(LeScanListener listener)
	{
		this.listener = listener;
	}

	void startScan()
	{
		if (adapter != null)
		{
			adapter.startLeScan(callback);
		}
	}

	void stopScan()
	{
		if (adapter != null)
		{
			adapter.stopLeScan(callback);
		}
	}

	void initAdapter(Context context) throws BluetoothDisabledException, BluetoothUnavailableException
	{
		BluetoothAdapterProvider adapterProvider = new BluetoothAdapterProvider();
		adapter = adapterProvider.getBluetoothAdapter(context);
		// The same callback instance is passed to both startLeScan and stopLeScan, because the
		// adapter matches a stop to its scan by that callback.
		callback = new LeScanForwarder(this);
	}
}
