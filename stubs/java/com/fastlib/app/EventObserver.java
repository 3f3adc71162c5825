// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fastlib.annotation.Event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small event bus: sendEvent(e) calls, on the main thread, every @Event method of every
 * subscribed object whose single parameter type accepts e.
 */
public class EventObserver {
    private static final String TAG = "EventObserver";
    private static EventObserver sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mSubscribers = new ArrayList<>();
    private final Map<Class<?>, List<Method>> mMethodCache = new HashMap<>();

    private EventObserver() {
    }

    public static synchronized void build(Context context) {
        if (sInstance == null) sInstance = new EventObserver();
    }

    public static synchronized EventObserver getInstance() {
        if (sInstance == null) sInstance = new EventObserver();
        return sInstance;
    }

    public void subscribe(Object subscriber) {
        synchronized (mSubscribers) {
            if (subscriber != null && !mSubscribers.contains(subscriber)) mSubscribers.add(subscriber);
        }
    }

    public void unsubscribe(Object subscriber) {
        synchronized (mSubscribers) {
            mSubscribers.remove(subscriber);
        }
    }

    public void sendEvent(final Object event) {
        if (event == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) deliver(event);
        else mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private void deliver(Object event) {
        List<Object> subscribers;
        synchronized (mSubscribers) {
            subscribers = new ArrayList<>(mSubscribers);
        }
        for (Object subscriber : subscribers) {
            synchronized (mSubscribers) {
                if (!mSubscribers.contains(subscriber)) continue; // unsubscribed by an earlier handler
            }
            for (Method m : eventMethods(subscriber.getClass())) {
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    m.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "@Event " + m + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "@Event " + m + " not accessible", e);
                }
            }
        }
    }

    private synchronized List<Method> eventMethods(Class<?> cls) {
        List<Method> methods = mMethodCache.get(cls);
        if (methods == null) {
            methods = new ArrayList<>();
            for (Class<?> c = cls; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(Event.class) && m.getParameterTypes().length == 1) {
                        m.setAccessible(true);
                        methods.add(m);
                    }
                }
            }
            mMethodCache.put(cls, methods);
        }
        return methods;
    }

    static boolean isFrameworkClass(Class<?> c) {
        String n = c.getName();
        return n.startsWith("java.") || n.startsWith("android.") || n.startsWith("androidx.");
    }
}
