/*
 * Stand-in for the conversion library, which can't be had here: only the members that the
 * sample calls.
 */
package com.qoppa.office;

/**
 * Thrown when a file can't be read as the document it is opened as; the message tells why.
 */
public class OfficeException extends Exception {
	public OfficeException(String message) {
		super(message);
	}
}
