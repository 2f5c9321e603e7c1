/*
 * Checked exception the parsers throw when a record is too short or unreadable.
 */
package de.belsanex.busaccess.api.scanner.exception;

public class InvalidRecordException extends Exception {
    public InvalidRecordException(String message) {
        super(message);
    }
}
