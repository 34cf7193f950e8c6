package com.jd.dh.app.ui.login.ev

/**
 * to login events
 *
 */
class EvLogin
