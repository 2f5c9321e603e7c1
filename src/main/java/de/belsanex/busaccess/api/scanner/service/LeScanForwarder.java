/*
 * Adapts the platform LE scan callback to LeScanListener and drops the rssi value. The scanner's
 * listener is read on every result, so a later call to setListener takes effect.
 */
package de.belsanex.busaccess.api.scanner.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanForwarder implements BluetoothAdapter.LeScanCallback
{
	final BluetoothScanner scanner;

	LeScanForwarder(BluetoothScanner scanner)
	{
		this.scanner = scanner;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
	{
		if (scanner.listener != null)
		{
			scanner.listener.onLeScan(device, scanRecord);
		}
	}

}
