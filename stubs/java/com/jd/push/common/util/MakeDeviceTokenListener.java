/* Stand-in for the JD push SDK (not available): receives the device token of the JD channel. */
package com.jd.push.common.util;

public interface MakeDeviceTokenListener {

    void onMakeDeviceToken(String deviceToken);
}
