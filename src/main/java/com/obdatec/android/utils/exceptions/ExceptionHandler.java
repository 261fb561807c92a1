/*
 * Declares an empty class with no fields or methods.
 */
package com.obdatec.android.utils.exceptions;

public class ExceptionHandler {
}
