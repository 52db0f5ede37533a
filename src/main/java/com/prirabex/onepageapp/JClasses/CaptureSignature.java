/*
 * Declares an empty class with no fields and no methods of its own.
 */
package com.prirabex.onepageapp.JClasses;

public class CaptureSignature {
}
