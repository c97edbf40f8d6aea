package com.minovex.iap;

/**
 * The three subscription plans of the subscription screen.
 */
public enum SubscribeType {
    WEEK_PRICE,
    MONTH_PRICE,
    YEAR_PRICE
}
