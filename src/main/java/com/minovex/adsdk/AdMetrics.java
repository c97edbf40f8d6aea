/*
 * Package-private accessors for a long timestamp and an int count.
 */
package com.minovex.adsdk;

class AdMetrics {
    public long getTimestamp(){
        throw null;
    }
    public int getCount(){
        throw null;
    }


}
