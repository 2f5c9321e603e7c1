package de.belsanex.busaccess.api.request.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import de.belsanex.busaccess.api.bluetooth.BluetoothAdapterProvider;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException;
import de.belsanex.busaccess.api.exception.DeviceNotFoundException;
import de.belsanex.busaccess.api.exception.PendingRequestException;
import de.belsanex.busaccess.api.listener.RequestListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Sends a GATT request to a certain Bluetooth device.
 * 
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class RequestSender implements Callable<Void> {

	private final Context context;
	private BluetoothDevice device;
	private BluetoothGatt gatt;
	private BluetoothGattCallback gattCallback;

	/*
	 * When the bus help characteristic is discovered, set this value.
	 */
	private final byte[] characteristicValue;

	/* The task reporting a failure when the request takes too long */
	private TimerTask timeoutTask;
	private Timer timeoutTimer;

	/* The task to reconnect to bluetooth device */
	private TimerTask retryTask;
	/* The timer for reconnecting */
	private Timer retryTimer;

	/** Is the the request being processed */
	boolean pending;
	protected int protocol = 0;
	/** The listener listening for failures and success. */
	final RequestListener listener;
	/** The uuid of the target device. */
	final String uuid;

	/**
	 * Instantiates a new RequestSender.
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
	protected RequestSender(Context context, String uuid, int protocol,
			RequestListener listener) {
		this.context = context;
		this.uuid = uuid;
		this.protocol = protocol;
		// protocol must be assigned first, because subclasses read it while building this value.
		// The array holds exactly one byte.
		this.characteristicValue = new byte[] { getCharacteristicByte() };
		this.listener = listener;
	}

	/**
	 * Initialize the RequestSender: set up remote device object according to
	 * stored UUID.
	 * 
	 * @throws BluetoothUnavailableException
	 *             BluetoothUnavailableException : is thrown in case, that no
	 *             bluetooth is available for the current device
	 * @throws BluetoothDisabledException
	 *             BluetoothDisabledException: is thrown in case, that the users
	 *             bluetooth is disabled
	 */
	public void initSender() throws BluetoothDisabledException,
			BluetoothUnavailableException {
		BluetoothAdapter adapter = new BluetoothAdapterProvider()
				.getBluetoothAdapter(context);
		// getRemoteDevice takes a Bluetooth hardware address such as 00:11:22:AA:BB:CC, so uuid
		// must hold one; otherwise it throws IllegalArgumentException. This must run before
		// call(), or send() throws DeviceNotFoundException.
		this.device = adapter.getRemoteDevice(uuid);
	}

	/**
	 * Sends the request to the device.
	 * 
	 * @throws DeviceNotFoundException
	 *             the device not found exception
	 */
	private void send() throws DeviceNotFoundException, PendingRequestException {
		Log.i("API-SENDER",
				String.format("Send request to device with uuid %s", uuid));
		// A sender handles one request at a time. pending is cleared only by a successful write or
		// by the timeout.
		if (pending)
			throw new PendingRequestException("Pending request!");
		if (device == null)
			throw new DeviceNotFoundException();

		pending = true;
		gattCallback = new GattCallback(this);

		connectGatt();
		// cancelTimeout also clears the gattCallback field, so it runs after connectGatt has
		// already handed the callback to the connection.
		cancelTimeout();
		scheduleTimeout();
	}

	/**
	 * Schedules the timeout task.
	 */
	private void scheduleTimeout() {
		if (timeoutTimer == null)
			timeoutTimer = new Timer();
		if (timeoutTask == null) {
			timeoutTask = new TimeoutTask(this);
		}
		// 3000 ms is the limit for the whole request, counted from send(). Reconnect attempts
		// every 250 ms do not extend it.
		timeoutTimer.schedule(timeoutTask, 3000);
	}

	/**
	 * Cancel timeout on success or exception.
	 */
	final void cancelTimeout() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer.purge();
			timeoutTimer = null;
		}
		this.gattCallback = null;
	}

	/**
	 * Initializes the GATT connection.
	 */
	final void connectGatt() {
		Log.d("API-SENDER",
				String.format("Connect gatt to device with uuid %s", uuid));
		// retries run after the callback was cleared by cancelTimeout()
		if (gattCallback == null)
			gattCallback = new GattCallback(this);
		// autoConnect true lets Android wait for the device to come in range instead of failing
		// the connect at once.
		this.gatt = device.connectGatt(context, true, gattCallback);
	}

	/**
	 * Retries the request after a short interval.
	 */
	final void retry() {
		Log.i("API-SENDER",
				String.format("Retry request to device with uuid %s", uuid));
		// The old connection is closed before a new one is opened. cancelRetry drops any queued
		// reconnect, so at most one is waiting.
		disconnectGatt();
		cancelRetry();
		scheduleRetry();
	}

	/**
	 * Disconnect gatt.
	 */
	final void disconnectGatt() {
		Log.d("API-SENDER",
				String.format("DisConnect from device with uuid %s", uuid));
		if (gatt != null) {
			gatt.close();
			gatt.disconnect();
		}
	}

	/**
	 * Schedules the retry task.
	 */
	private void scheduleRetry() {
		if (retryTimer == null)
			retryTimer = new Timer();
		if (retryTask == null) {
			retryTask = new RetryTask(this);
		}
		// A fresh connect is attempted 250 ms later on the retry timer's thread.
		retryTimer.schedule(retryTask, 250);
	}

	/**
	 * Cancel retrying on success or exception.
	 */
	final void cancelRetry() {
		if (retryTask != null) {
			retryTask.cancel();
			retryTask = null;
		}
		if (retryTimer != null) {
			retryTimer.cancel();
			retryTimer.purge();
			retryTimer = null;
		}
	}

	/**
	 * Sends the write request to Bus characteristic. If Bus characteristic was
	 * not discovered, the connection is retried after 250ms.
	 * 
	 * @param gatt
	 *            the gatt
	 */
	final void writeRequest(BluetoothGatt gatt) {
		BluetoothGattService service = null;
		for (BluetoothGattService serv : gatt.getServices()) {
			// Services are matched by the 16-bit short id in their UUID, not by the full UUID.
			if (matchesServiceId(serv.getUuid(), 0x1F1F)) { // the custom 16 bit
															// UUID
				Log.d("API-SENDER", "Bus help service found.");
				service = serv;
				break;
			}
		}
		if (service != null) {
			BluetoothGattCharacteristic characteristic = null;
			for (BluetoothGattCharacteristic chara : service
					.getCharacteristics()) {
				Log.d("API-SENDER", chara.getUuid().toString());
				if (matchesServiceId(chara.getUuid(), 0x1F20)) { // the custom
																	// 16 bit
																	// UUID
					Log.d("API-SENDER", "Bus help characteristics found.");
					characteristic = chara;
					break;
				}
			}
			// A missing service or characteristic leads to a reconnect; only the 3000 ms timeout
			// stops these attempts.
			if (characteristic == null) {
				retry();
				return;
			}
			characteristic.setValue(characteristicValue);
			// The outcome arrives in GattCallback.onCharacteristicWrite.
			gatt.writeCharacteristic(characteristic);
		} else {
			retry();
		}
	}

	/**
	 * Does the uuid match the given service id?
	 * 
	 * @param uuid
	 *            the uuid
	 * @param serviceId
	 *            the service id
	 * @return true : if uuid matches service id
	 */
	private boolean matchesServiceId(UUID uuid, int serviceId) {
		// Only the first group of the UUID is parsed and compared in its low 16 bits. For example,
		// 00001f1f-0000-1000-8000-00805f9b34fb gives 0x1F1F. It is parsed as a long, so a first
		// group of 80000000 or more is read too.
		return (0xFFFF & Long.parseLong(uuid.toString().split("(?=-)")[0], 16)) == (0xFFFF & serviceId);
	}

	/* (non-Javadoc)
	 * @see java.util.concurrent.Callable#call()
	 */
	@Override
	public Void call() throws DeviceNotFoundException, PendingRequestException {
		// As a Callable, the sender can be submitted to an executor; send() exceptions then
		// surface through the Future.
		send();
		return null;
	}

	/**
	 * Gets the characteristic byte.
	 * 
	 * @return the characteristic byte
	 */
	protected abstract byte getCharacteristicByte();

}
