package de.belsanex.busaccess.api.scanner.service.listeners;

import android.bluetooth.BluetoothDevice;

/**
 * Provides an interface for LE devices scan result.
 */
public interface LeScanListener {

    /**
     * Call this method to fire an LE devices has been found.
     *
     * @param device     the LE device.
     * @param scanRecord the advertised data.
     */
    void onLeScan(BluetoothDevice device, byte[] scanRecord);
}
