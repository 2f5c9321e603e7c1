/*
 * Checked exception with a message only, declared by BusRecordParser.parse.
 */
package de.belsanex.busaccess.api.scanner.exception;

public class InvalidAdvertisingException extends Exception {
    public InvalidAdvertisingException(String message) {
        super(message);
    }
}
