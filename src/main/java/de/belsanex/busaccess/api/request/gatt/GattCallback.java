/*
 * Drives a single request for its owning RequestSender through the GATT steps connect, discover
 * services and write characteristic, and sends every failed step to owner.retry(). A successful
 * connection starts service discovery, and discovered services make the owner write its request
 * value. A write result first closes the connection, then either ends the request or retries it.
 * It reads and changes the owner's package-private fields (pending, listener, uuid), so it must
 * stay in the same package as RequestSender.
 */
package de.belsanex.busaccess.api.request.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

/**
 * Handles GATT events for {@link RequestSender}.
 * 
 * 
 */
class GattCallback extends BluetoothGattCallback {

	/** The owner. */
	final RequestSender owner;

	/**
	 * Instantiates a new RequestSender callback.
	 * 
	 * @param owner
	 *            the owner
	 */
	GattCallback(RequestSender owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.bluetooth.BluetoothGattCallback#onConnectionStateChange(
	 * android.bluetooth.BluetoothGatt, int, int)
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		Log.d("API-SENDER", "onConnectionStateChange " + status);
		// Only a connected state with GATT_SUCCESS moves on. Any other state or status, such as a
		// disconnect or an error code, falls through to a retry.
		if (newState == BluetoothProfile.STATE_CONNECTED
				&& status == BluetoothGatt.GATT_SUCCESS) {
			// discoverServices returns false when discovery could not be started, so no
			// onServicesDiscovered would follow and a retry is needed here.
			if (!gatt.discoverServices()) {
				owner.retry();
			}
			// Returning here keeps a started discovery from also scheduling a retry.
			return;
		}
		// on other events : retry
		owner.retry();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.bluetooth.BluetoothGattCallback#onServicesDiscovered(android
	 * .bluetooth.BluetoothGatt, int)
	 */
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		Log.d("API-SENDER", "onServicesDiscovered " + status);
		// On success the owner looks for the service and characteristic itself and retries if
		// either is missing.
		if (status == BluetoothGatt.GATT_SUCCESS)
			owner.writeRequest(gatt);
		else
			owner.retry();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.bluetooth.BluetoothGattCallback#onCharacteristicWrite(android
	 * .bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic,
	 * int)
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		Log.d("API-SENDER", "onCharacteristicWrite " + status);
		// The connection is released before the status is checked, so success and failure both
		// leave the GATT closed. A retry reconnects 250 ms later.
		owner.disconnectGatt();
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.i("API-SENDER", String.format(
					"Sending request to device with uuid %s succeeded",
					owner.uuid));
			// On success, pending retries are stopped and pending is cleared so call() can send
			// again. The 3 s timeout is cancelled last so TimeoutTask does not also report a
			// failure.
			owner.cancelRetry();
			owner.pending = false;
			if (owner.listener != null)
				owner.listener.onRequestSucceeded();
			owner.cancelTimeout();
		} else {
			owner.retry();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @seeandroid.bluetooth.BluetoothGattCallback#onCharacteristicRead(android.
	 * bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic,
	 * int)
	 */
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// The remaining callbacks take no part in the request flow; they defer to the base class
		// and only log.
		super.onCharacteristicRead(gatt, characteristic, status);
		Log.d("API-SENDER", "onCharacteristicRead " + status);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.bluetooth.BluetoothGattCallback#onCharacteristicChanged(android
	 * .bluetooth.BluetoothGatt,
	 * android.bluetooth.BluetoothGattCharacteristic)
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		super.onCharacteristicChanged(gatt, characteristic);
		Log.d("API-SENDER", "onCharacteristicChanged");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.bluetooth.BluetoothGattCallback#onDescriptorRead(android.bluetooth
	 * .BluetoothGatt, android.bluetooth.BluetoothGattDescriptor, int)
	 */
	@Override
	public void onDescriptorRead(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorRead(gatt, descriptor, status);
		Log.d("API-SENDER", "onDescriptorRead " + status);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.bluetooth.BluetoothGattCallback#onDescriptorWrite(android.bluetooth
	 * .BluetoothGatt, android.bluetooth.BluetoothGattDescriptor, int)
	 */
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorWrite(gatt, descriptor, status);
		Log.d("API-SENDER", "onDescriptorWrite " + status);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.bluetooth.BluetoothGattCallback#onReliableWriteCompleted(
	 * android.bluetooth.BluetoothGatt, int)
	 */
	@Override
	public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		super.onReliableWriteCompleted(gatt, status);
		Log.d("API-SENDER", "onReliableWriteCompleted " + status);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.bluetooth.BluetoothGattCallback#onReadRemoteRssi(android.bluetooth
	 * .BluetoothGatt, int, int)
	 */
	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
		Log.d("API-SENDER", "onReadRemoteRssi " + status);
	}
}
