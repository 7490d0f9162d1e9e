/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvania.analysislibrary.log;

public class LogStub {
}
