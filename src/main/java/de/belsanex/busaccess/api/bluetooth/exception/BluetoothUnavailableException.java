/*
 * Checked exception without a message, thrown when Bluetooth or BLE is missing.
 */
package de.belsanex.busaccess.api.bluetooth.exception;

public class BluetoothUnavailableException extends Exception {
}
