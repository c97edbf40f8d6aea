/*
 * Process-wide registry that passes ad revenue reports on to EventCallback listeners. Listeners
 * register through addListener. Each sendLtvCallback packs value, currency, precision and network
 * into one Bundle and hands it to every listener under the event name adsdk_admob_LTVBack.
 */
package com.minovex.adsdk.mediation.admob;

import android.os.Bundle;

import com.minovex.adsdk.common.EventCallback;

import java.util.ArrayList;
import java.util.List;

class LtvCallbackRegistry {

    private final List<EventCallback> listeners = new ArrayList<>();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LtvCallbackRegistry instance = null;

    private LtvCallbackRegistry() {}

    public static LtvCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (LtvCallbackRegistry.class) {
                if (instance == null) {
                    instance = new LtvCallbackRegistry();
                }
            }
        }
        return instance;
    }

    public void addListener(EventCallback callback) {
        // equals decides what counts as a duplicate, so the same callback is told once per send,
        // and listeners are called in the order they registered.
        if (listeners.contains(callback)) {
            return;
        }
        listeners.add(callback);
    }

    /**
     * value is stored under paid_value exactly as passed in; this method converts no units.
     */
    public void sendLtvCallback(String adUnitId, long value, String currency, int precisionType,
                                String adNetwork) {
        Bundle bundle = new Bundle();
        bundle.putLong("paid_value", value);
        bundle.putString("currency", currency);
        bundle.putInt("precision", precisionType);
        bundle.putString("network", adNetwork);

        // Every listener gets the same Bundle instance, so a change one listener makes is seen by
        // the listeners after it.
        for (EventCallback listener : listeners) {
            listener.onEventWithParams(adUnitId, "adsdk_admob_LTVBack", bundle);
        }
    }


}
