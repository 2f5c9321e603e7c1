/*
 * Simulates a Bluetooth LE bus under Robolectric for the scanner, sender and app tests. The
 * constructor fixes the bus's data and a unique address, and getScanRecord packs that data into an
 * advertising record. putInRange starts a self-reposting main-looper task that feeds the record to
 * every registered LeScanCallback, and sets an interceptor that answers GATT connections to the
 * address. leave undoes both. Bluetooth must be set up, directly or through putInRange, before the
 * app scans or binds ScanService, and nothing advertises or answers until the test idles the main
 * looper.
 */
package de.belsanex.busaccess.api.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import de.belsanex.busaccess.api.scanner.service.ScanService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for a bus (a Bluetooth LE device), for tests: built from a protocol version, the ids of
 * its line, destination and next stop as the bus data's documents name them (null: not sent), and
 * its service flags (0x1 stop request, 0x2 boarding help). While in range it advertises its record
 * to the app's LeScanCallbacks every 500 ms of main-looper time and answers GATT connections with
 * service 0x1F1F / characteristic 0x1F20 (listed after a vendor characteristic with a 128-bit UUID),
 * keeping the byte the app writes. Line ids per protocol:
 * 2 (RLG), 7 (OS, 4 digits, also read as the destination), 9 (MVG, 3 digits): the fixed line's id;
 * 3, 5, 6, 10, 11 (suffix): "id:suffix", e.g. "1:24"; 4 (VKU) and 8 (line code): the line code,
 * e.g. "4124". Protocol 8 sends destination and next stop as "id_direction" (next stop: the bus id
 * in 16 hex digits). Any other version is built like the suffix protocols.
 */
public final class BusStandIn {

	private static int count;
	/**
	 * The application that ScanService's binder was last registered with; a different application,
	 * as in a later test, triggers the registration again.
	 */
	private static Application preparedApplication;

	private final int protocolVersion;
	private final String lineId;
	private final String destinationId;
	private final String nextStopId;
	private final int serviceFlags;
	private final String address;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One advertising round that reposts itself, so idleFor(2100) runs it at 0, 500, 1000, 1500
	 * and 2000 ms, five scans in all.
	 */
	private final Runnable advertise = new Runnable() {
		@Override
		public void run() {
			// The callback list is copied first, so a callback that stops scanning inside onLeScan
			// does not change the list being iterated. Every scan reports the same signal strength
			// of -60.
			for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter()).getLeScanCallbacks())) {
				callback.onLeScan(device(), -60, getScanRecord());
			}
			handler.postDelayed(this, 500);
		}
	};
	/**
	 * Set on the main looper by the task that answer posts, and read through getWrittenRequest;
	 * stays 0 until such a task finds written bytes.
	 */
	private volatile int writtenRequest;

	public BusStandIn(int protocolVersion, String lineId, String destinationId, String nextStopId, int serviceFlags) {
		this.protocolVersion = protocolVersion;
		this.lineId = lineId;
		this.destinationId = destinationId;
		this.nextStopId = nextStopId;
		this.serviceFlags = serviceFlags;
		count++;
		this.address = String.format("00:11:22:33:%02X:%02X", count >> 8 & 0xFF, count & 0xFF);
	}

	/**
	 * Bluetooth LE present and on (or off), and bindService hands the app a built ScanService.
	 */
	public static void setUpBluetooth(boolean enabled) {
		Application application = RuntimeEnvironment.getApplication();
		// Declares the LE feature so code checking for it finds it, and switches the shadow
		// adapter so enabled decides whether the adapter reads as on.
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(adapter()).setEnabled(enabled);
		if (preparedApplication != application) {
			preparedApplication = application;
			// The service is built and created once per application, and its binder is registered
			// for the intent aimed at ScanService, so bindService for that intent connects to this
			// instance.
			ScanService service = Robolectric.buildService(ScanService.class).create().get();
			shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(new Intent(application, ScanService.class),
					new ComponentName(application, ScanService.class), service.onBind(null));
		}
	}

	public BusStandIn putInRange() {
		// Switches Bluetooth on as well, so a test needs no separate setUpBluetooth(true).
		setUpBluetooth(true);
		shadowOf(device()).setGattConnectionInterceptor(this::answer);
		// Posted rather than run, so the first advertisement arrives only when the test idles the
		// main looper.
		handler.post(advertise);
		return this;
	}

	public void leave() {
		// Removes the pending round, so no further scan reports this bus, and connections stop
		// being answered.
		handler.removeCallbacks(advertise);
		shadowOf(device()).setGattConnectionInterceptor(null);
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The last byte the app wrote to characteristic 0x1F20: 0x01 stop, 0x02 boarding, 0 none yet.
	 */
	public int getWrittenRequest() {
		return writtenRequest;
	}

	boolean sendsNextStop() {
		return nextStopId != null;
	}

	/**
	 * The scan record as the app's LeScanCallback gets it: the 16-bit UUID list with 0x1F1F, the
	 * manufacturer data with the bus data, zero padding.
	 */
	public byte[] getScanRecord() {
		byte[] data = busData();
		// The record is 62 bytes. It opens with an AD structure of length 3 and type 0x03 (16-bit
		// service UUIDs) holding 0x1F1F. Then comes one of type 0xFF (manufacturer data), whose
		// length byte counts the type byte plus the bus data, and the rest stays zero. Protocol
		// 2's 6 data bytes give length 7 at index 4 and fill indexes 6 to 11; protocol 8's 18
		// bytes end at index 23.
		byte[] record = new byte[62];
		System.arraycopy(new byte[]{3, 0x03, 0x1F, 0x1F, (byte) (data.length + 1), (byte) 0xFF}, 0, record, 0, 6);
		System.arraycopy(data, 0, record, 6, data.length);
		return record;
	}

	private byte[] busData() {
		if (protocolVersion == 2) {
			int line = Integer.parseInt(lineId);
			int destination = Integer.parseInt(destinationId);
			return new byte[]{0, (byte) serviceFlags, (byte) (line >> 8), (byte) line, (byte) (destination >> 8), (byte) destination};
		}
		// All other protocols start with two fixed bytes, the version as a big-endian 16-bit value
		// and the flags. This sits in an 18-byte zeroed buffer that each case fills from index 5
		// and then cuts to its length.
		byte[] data = Arrays.copyOf(new byte[]{0x79, 0x7D, (byte) (protocolVersion >> 8), (byte) protocolVersion, (byte) serviceFlags}, 18);
		switch (protocolVersion) {
			case 4:
				// The line code and the destination padded to three digits, as ASCII. Line "4124"
				// with destination "5" gives "4124005" at indexes 5 to 11, and index 12 stays
				// zero.
				ascii(data, 5, lineId + String.format("%03d", Integer.parseInt(destinationId)));
				return Arrays.copyOf(data, 13);
			case 7:
				// The line and the next stop padded to four digits, or "0000" without one. "1461"
				// and "1001" fill indexes 5 to 12 exactly, and copyOf to 13 drops any character
				// past index 12.
				ascii(data, 5, lineId + (nextStopId == null ? "0000" : String.format("%04d", Integer.parseInt(nextStopId))));
				return Arrays.copyOf(data, 13);
			case 9:
				// The line, a fixed "01" and the destination padded to three digits; a three-digit
				// line fills indexes 5 to 12.
				ascii(data, 5, lineId + "01" + String.format("%03d", Integer.parseInt(destinationId)));
				return Arrays.copyOf(data, 13);
			case 8:
				String[] destination = destinationId.split("_");
				data[5] = (byte) Integer.parseInt(destination[1]);
				bigEndian(data, 6, Integer.parseInt(lineId));
				bigEndian(data, 8, Integer.parseInt(destination[0]));
				// The first 16 hex digits of the next-stop id become bytes 10 to 17, two digits to
				// a byte, so anything after them, such as "_1", is ignored. Without a next stop
				// those bytes stay zero, and all 18 bytes are still sent.
				for (int i = 0; nextStopId != null && i < 8; i++) {
					data[10 + i] = (byte) Integer.parseInt(nextStopId.substring(2 * i, 2 * i + 2), 16);
				}
				return data;
			default:
				// "1:24" puts 1 at index 5 and 24 little-endian at indexes 6 and 7 (0x18 0x00).
				// The destination takes 8 and 9, and the next stop, 0 when absent, takes four
				// bytes at 10 to 13. Unknown versions such as 12 get this layout too.
				String[] idAndSuffix = lineId.split(":");
				data[5] = (byte) Integer.parseInt(idAndSuffix[0]);
				littleEndian(data, 6, 2, Integer.parseInt(idAndSuffix[1]));
				littleEndian(data, 8, 2, Integer.parseInt(destinationId));
				littleEndian(data, 10, 4, nextStopId == null ? 0 : Integer.parseInt(nextStopId));
				return Arrays.copyOf(data, 14);
		}
	}

	private static void ascii(byte[] data, int offset, String text) {
		for (int i = 0; i < text.length(); i++) {
			data[offset + i] = (byte) text.charAt(i);
		}
	}

	private static void bigEndian(byte[] data, int offset, int value) {
		// Only the low 16 bits are kept; a larger value loses its upper bits.
		data[offset] = (byte) (value >> 8);
		data[offset + 1] = (byte) value;
	}

	private static void littleEndian(byte[] data, int offset, int width, int value) {
		for (int i = 0; i < width; i++) {
			// Least significant byte first: width 2 with value 24 gives 0x18 0x00.
			data[offset + i] = (byte) (value >> (8 * i));
		}
	}

	/**
	 * Runs for each connectGatt to this address and registers a fresh service for discovery on
	 * that connection's shadow.
	 */
	private void answer(final BluetoothGatt gatt) {
		BluetoothGattService service = new BluetoothGattService(uuid(0x1F1F), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("f000ffc1-0451-4000-b000-000000000000"), BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
		// Only this characteristic is writable, and because it comes second, code that takes the
		// service's first characteristic gets the read-only one.
		service.addCharacteristic(new BluetoothGattCharacteristic(uuid(0x1F20), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
		shadowGatt.addDiscoverableService(service);
		// A real bus answers later, never within connectGatt.
		handler.post(() -> {
			shadowGatt.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
			// Read once, right after the state callback returns, so only a write the app makes
			// during that callback's call chain is recorded, and only its first byte.
			byte[] written = shadowGatt.getLatestWrittenBytes();
			if (written != null) {
				writtenRequest = written[0];
			}
		});
	}

	private static UUID uuid(int shortId) {
		// Places a 16-bit id in the Bluetooth base UUID: 0x1F1F gives
		// 00001f1f-0000-1000-8000-00805f9b34fb.
		return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
	}

	private static BluetoothAdapter adapter() {
		// Looked up from the current application on each call, so it follows the application of
		// the running test.
		return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
	}

	private BluetoothDevice device() {
		return adapter().getRemoteDevice(address);
	}
}
