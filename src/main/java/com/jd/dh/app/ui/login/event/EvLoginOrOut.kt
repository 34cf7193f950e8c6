package com.jd.dh.app.ui.login.event

/**
 *          desc  : 当用户的登录状态发生改变时触发的事件
 */
class EvLoginOrOut
