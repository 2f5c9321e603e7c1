/*
 * Returns the device's Bluetooth adapter only when a series of checks pass in order. The Bluetooth
 * system service must exist, the platform must be API 18 or newer with the BLE feature, an adapter
 * must be present, and it must be enabled. Every failed check throws, and the missing-support
 * cases are also logged under the same tag.
 */
package de.belsanex.busaccess.api.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException;

/**
 * Helper class, which retrieves the BluetoothAdapter.
 *
 * @see BluetoothAdapter
 */
public class BluetoothAdapterProvider {

    /**
     * Returns the BluetoothAdapter if the device supports BLE and Bluetooth is enabled.
     *
     * @param context - {@link android.content.Context}
     * @return the BluetoothAdapter
     * @throws de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException if Bluetooth is disabled
     * @throws de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException if Bluetooth is unavailable
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BluetoothAdapter getBluetoothAdapter(Context context) throws BluetoothDisabledException, BluetoothUnavailableException {
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager is reported the same way as missing BLE support, through
        // BluetoothUnavailableException.
        if (bluetoothManager == null) {
            throw new BluetoothUnavailableException();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e("API-SCANNER", "Device has no BLE support.");
            throw new BluetoothUnavailableException();
        } else {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (adapter == null) {
                Log.e("API-SCANNER", "Device has no BLE support.");
                throw new BluetoothUnavailableException();
            } else if (!adapter.isEnabled()) {
                Log.e("API-SCANNER", "Bluetooth is not enable on device.");
                throw new BluetoothDisabledException();
            } else {
                return adapter;
            }
        }
    }


}
