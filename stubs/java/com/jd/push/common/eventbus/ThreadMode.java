/* Stand-in for the JD push SDK (not available): the thread an event handler runs on. */
package com.jd.push.common.eventbus;

public enum ThreadMode {
    POSTING, ASYNC
}
