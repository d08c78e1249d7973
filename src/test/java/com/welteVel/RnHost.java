package com.welteVel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The React Native host's part around LiveRoomModule and LiveRoomView, for the example and the tests: a
 * ReactApplicationContext over an activity, resumed, with a bridge whose JS side records what it receives
 * (device events, view events, promise results) and whose queues post to the main looper. React Native's
 * native bridge (libreactnativejni: CatalystInstanceImpl, WritableNativeMap) can't load in the JVM, so
 * Arguments hands out React Native's Java-only maps instead (ShadowArguments), and the bridge's library
 * is not loaded (ShadowReactBridge).
 */
public class RnHost {

    @Implements(className = "com.facebook.react.bridge.ReactBridge")
    public static class ShadowReactBridge {
        @Implementation
        protected static void staticInit() {
        }
    }

    @Implements(Arguments.class)
    public static class ShadowArguments {
        @Implementation
        protected static WritableMap createMap() {
            return new JavaOnlyMap();
        }

        @Implementation
        protected static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }

    public final ReactApplicationContext context;
    /** {name, data} of each event JS got, in order. */
    public final List<Object[]> events = new ArrayList<>();
    /** "call.resolve" -> value, "call.reject" -> [code, message]. */
    public final Map<String, Object> promises = new LinkedHashMap<>();
    /** Print each of them as JS gets it. */
    public boolean print;

    public RnHost(Activity activity) {
        context = new ReactApplicationContext(activity);
        context.initializeWithInstance(js(CatalystInstance.class, ""));
        context.onHostResume(activity);
    }

    public Promise promise(String call) {
        return js(Promise.class, call);
    }

    public Object[] event(String name) {
        for (Object[] e : events) if (e[0].equals(name)) return e;
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> T js(Class<T> type, String call) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            switch (m.getName()) {
                case "getJSModule": return js((Class<?>) a[0], "");
                case "getReactQueueConfiguration": return js(ReactQueueConfiguration.class, "");
                case "getUIQueueThread": case "getNativeModulesQueueThread": case "getJSQueueThread":
                    return js(MessageQueueThread.class, "");
                case "runOnQueue": return new Handler(Looper.getMainLooper()).post((Runnable) a[0]);
                case "emit": events.add(new Object[]{a[0], a[1]}); break;
                case "receiveEvent": events.add(new Object[]{a[1], a[2], a[0]}); break;
                case "resolve": promises.put(call + ".resolve", a[0]); break;
                case "reject": promises.put(call + ".reject", Arrays.asList(a)); break;
                default: return m.getReturnType() == boolean.class ? false : null;
            }
            if (print) System.out.println("JS <- " + (call.isEmpty() ? "event " : call + " ") + m.getName() + " " + Arrays.toString(a));
            return null;
        });
    }
}
