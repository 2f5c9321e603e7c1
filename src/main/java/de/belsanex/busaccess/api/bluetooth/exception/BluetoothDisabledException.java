/*
 * Checked exception without a message, thrown when the adapter exists but is off.
 */
package de.belsanex.busaccess.api.bluetooth.exception;

public class BluetoothDisabledException extends Exception {
}
