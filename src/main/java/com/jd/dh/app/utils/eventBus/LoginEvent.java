package com.jd.dh.app.utils.eventBus;

/**
 * Posted when a doctor has signed in.
 */
public class LoginEvent {
}
