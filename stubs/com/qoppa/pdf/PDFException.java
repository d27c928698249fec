/*
 * Stand-in for the conversion library, which can't be had here: only the members that the
 * sample calls.
 */
package com.qoppa.pdf;

/**
 * Thrown when a PDF can't be written.
 */
public class PDFException extends Exception {
	public PDFException(String message) {
		super(message);
	}
}
