/*
 * Declares a single boolean check that implementers answer through checkIsE.
 */
package com.jd.dh.app.ui.certify.panel;

public interface ICheckE {
  boolean checkIsE();
}
