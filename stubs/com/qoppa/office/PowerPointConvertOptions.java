/*
 * Stand-in for the conversion library, which can't be had here: only the members that the
 * sample calls.
 */
package com.qoppa.office;

/**
 * Options for converting PowerPoint documents.
 */
public class PowerPointConvertOptions extends ConvertOptions {
}
