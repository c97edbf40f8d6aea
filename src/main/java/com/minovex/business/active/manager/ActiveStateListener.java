/*
 * Receives the formatted remaining time that each countdown tick sends.
 */
package com.minovex.business.active.manager;

public interface ActiveStateListener {
    void onActiveUpdate(String remainingTimeText);
}
