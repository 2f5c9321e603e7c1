/*
 * Checked exception ParserFactory throws for protocol versions it has no parser for.
 */
package de.belsanex.busaccess.api.scanner.exception;

public class UnsupportedVersionException extends Exception {
    public UnsupportedVersionException(String message) {
        super(message);
    }

}
