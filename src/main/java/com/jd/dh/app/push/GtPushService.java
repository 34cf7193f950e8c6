/*
 * Subclasses the push SDK's PushService and adds no behavior of its own.
 */
package com.jd.dh.app.push;

import com.igexin.sdk.PushService;

public class GtPushService extends PushService {

}
