/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.jd.dh.app.common;

public class UnusedPlaceholder {

}
