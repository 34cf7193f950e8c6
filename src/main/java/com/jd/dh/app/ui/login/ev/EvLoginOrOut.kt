package com.jd.dh.app.ui.login.ev

/**
 * login or logout events
 *
 */
class EvLoginOrOut
