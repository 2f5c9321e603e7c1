/*
 * Checked exception with a message only, declared by the parsers' field-reading methods.
 */
package de.belsanex.busaccess.api.scanner.exception;

public class MissingDataException extends Exception {
    public MissingDataException(String message) {
        super(message);
    }
}
