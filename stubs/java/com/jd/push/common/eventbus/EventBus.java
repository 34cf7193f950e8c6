/* Stand-in for the JD push SDK (not available): the SDK's own small event bus: an event goes to every registered @Subscribe method whose parameter type accepts it. */
package com.jd.push.common.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<Object>();
    private final ExecutorService asyncPool = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(final Object event) {
        for (final Object subscriber : subscribers) {
            for (final Method method : handlers(subscriber, event)) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe.threadMode() == ThreadMode.ASYNC) {
                    asyncPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            invoke(method, subscriber, event);
                        }
                    });
                } else {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private static List<Method> handlers(Object subscriber, Object event) {
        List<Method> list = new ArrayList<Method>();
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(Subscribe.class) && params.length == 1
                    && params[0].isInstance(event)) {
                list.add(method);
            }
        }
        return list;
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (Exception e) {
            android.util.Log.e("EventBus", "could not dispatch " + event, e);
        }
    }
}
