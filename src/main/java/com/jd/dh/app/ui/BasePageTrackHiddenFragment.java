/*
 * Declares a class with no fields or methods, extending only Object.
 */
package com.jd.dh.app.ui;

public class BasePageTrackHiddenFragment {

}
