/*
 * Holds one mutable object reference, set and read through setValue and getValue.
 */
package com.minovex.adsdk.common;

public class AdHolder {
    Object value;

    public AdHolder(String id, AdType type) {
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

}
