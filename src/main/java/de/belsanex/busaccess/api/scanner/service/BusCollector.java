/*
 * Receives forwarded LE scan results, parses each advertising record with BusRecordParser, and
 * gathers the buses seen in the current scan window. A device whose record parses to null is
 * remembered by address and skipped on later callbacks. Parse exceptions are only logged and do
 * not add the device to the skip list. ScanTask calls resetBuses before each window, and
 * ScanRunnable reads getFoundBuses after the window ends.
 */
package de.belsanex.busaccess.api.scanner.service;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.exception.InvalidAdvertisingException;
import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.UnsupportedVersionException;
import de.belsanex.busaccess.api.scanner.protocol.BusRecordParser;
import de.belsanex.busaccess.api.scanner.service.listeners.LeScanListener;

import java.util.HashSet;

public class BusCollector implements LeScanListener
{
	private final BusRecordParser parser;
	/**
	 * This set is never cleared, so a device once judged not to be a bus is skipped for the whole
	 * life of the collector.
	 */
	private final HashSet<String> skippedAddresses = new HashSet<String>();
	/**
	 * The field stays null until resetBuses runs, so resetBuses must be called before the first
	 * scan callback arrives.
	 */
	private HashSet<Bus> foundBuses;

	public BusCollector(BusRecordParser parser)
	{
		this.parser = parser;
	}

	HashSet<Bus> getFoundBuses()
	{
		return foundBuses;
	}

	@Override
	public void onLeScan(BluetoothDevice device, byte[] scanRecord)
	{
		String address = device.getAddress();
		if (skippedAddresses.contains(address))
		{
			Log.d("API-PARSER", String.format("No Bus device skipped (%s) in onLeScan", address));
			return;
		}

		try
		{
			Bus bus = parser.parse(scanRecord);
			if (bus != null)
			{
				// A bus without a short line number is neither collected nor added to the skip
				// list, so its later advertisements are parsed again.
				if (bus.getShortLineNumber() != null)
				{
					Log.d("API-PARSER", String.format("Bus device: %s", address));
					if (bus.getId() == null)
					{
						// no bus id currently received, use bluetooth mac instead
						bus.setId(address);
					}

					foundBuses.add(bus);
				}
			}
			else
			{
				skippedAddresses.add(address);

				Log.d("API-PARSER", String.format("No Bus device, added to skip list: %s", address));
			}
		}
		catch (InvalidAdvertisingException invalidAdvertisingException)
		{
			Log.e("API-PARSER", "onLeScan", invalidAdvertisingException);
		}
		catch (InvalidRecordException invalidRecordException)
		{
			Log.e("API-PARSER", "onLeScan", invalidRecordException);
		}
		catch (UnsupportedVersionException unsupportedVersionException)
		{
			Log.e("API-PARSER", "onLeScan", unsupportedVersionException);
		}
	}

	void resetBuses()
	{
		foundBuses = new HashSet<Bus>();
	}
}
