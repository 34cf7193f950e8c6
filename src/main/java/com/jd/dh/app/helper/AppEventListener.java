/*
 * Callback contract: a hook before loading, one after, and one receiving BusEvent objects.
 */
package com.jd.dh.app.helper;

import com.jd.dh.app.utils.eventBus.BusEvent;

public interface AppEventListener {
	void onBeforeLoad();
	void onAfterLoad();
	void onEvent(BusEvent event);
}
