package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's AppLovinSdkConfiguration (not served here).
 */
public interface AppLovinSdkConfiguration {
}
