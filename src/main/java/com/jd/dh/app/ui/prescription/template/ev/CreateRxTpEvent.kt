/*
 * An empty class with no fields, so its type is its only information.
 */
package com.jd.dh.app.ui.prescription.template.ev

class CreateRxTpEvent
