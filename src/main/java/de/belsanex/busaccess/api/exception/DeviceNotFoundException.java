package de.belsanex.busaccess.api.exception;

/**
 * Is thrown if no bluetooth device could be found
 * 
 *
 */
public class DeviceNotFoundException extends Exception {

}
