/*
 * Holds subscription prices and a SkuDetails list that callers set, and turns them into the
 * strings the subscribe screen shows. Getters fall back to fixed defaults when a value is null or
 * empty. getPerUnitPrice and getDiscountLabel read the raw fields instead, so they give an empty
 * string until the prices they need are set. getCurrentPurchaseLabel joins the purchase list from
 * SubscriptionManager with the price text getters.
 */
package com.minovex.iap;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.iap.subscription.SubscriptionManager;

import java.math.BigDecimal;
import java.util.List;

public class SubscriptionPrices  {
    /**
     * The *Price fields hold number strings such as "1.29", which are parsed as floats below; the
     * *PriceText fields are display text and are only passed through.
     */
    private String weeklyPrice;
    private String weeklyPriceText;

    private String monthlyPrice;
    private String monthlyPriceText;

    private String yearlyPrice;
    private String yearlyPriceText;
    private String trialPrice;
    /**
     * Only findPrice reads this, and it stays null until setProductDetails is called.
     */
    private List<SkuDetails> productDetails;

    public String getWeeklyPrice() {
        // TextUtils.isEmpty treats null and "" alike, so either one gives the fixed default.
        if (TextUtils.isEmpty(weeklyPrice)) {
            return "1.29";
        } else {
            return weeklyPrice;
        }
    }

    public String getWeeklyPriceText() {
        if (TextUtils.isEmpty(weeklyPriceText)) {
            return "$1.29";
        } else {
            return weeklyPriceText;
        }
    }

    public String getMonthlyPrice() {
        if (TextUtils.isEmpty(monthlyPrice)) {
            return "2.99";
        } else {
            return monthlyPrice;
        }
    }

    public String getMonthlyPriceText() {
        if (TextUtils.isEmpty(monthlyPriceText)) {
            return "$2.99";
        } else {
            return monthlyPriceText;
        }
    }

    public String getYearlyPrice() {
        if (TextUtils.isEmpty(yearlyPrice)) {
            return "12.99";
        } else {
            return yearlyPrice;
        }
    }

    public String getYearlyPriceText() {
        if (TextUtils.isEmpty(yearlyPriceText)) {
            return "$12.99";
        } else {
            return yearlyPriceText;
        }
    }

    public String getTrialPrice() {
        // When unset this returns "$", the same value findPrice uses when no currency is found.
        if (TextUtils.isEmpty(trialPrice)) {
            return "$";
        } else {
            return trialPrice;
        }
    }

    public void setWeeklyPrice(String weeklyPrice) {
        this.weeklyPrice = weeklyPrice;
    }

    public void setWeeklyPriceText(String weeklyPriceText) {
        this.weeklyPriceText = weeklyPriceText;
    }

    public void setMonthlyPrice(String monthlyPrice) {
        this.monthlyPrice = monthlyPrice;
    }

    public void setMonthlyPriceText(String monthlyPriceText) {
        this.monthlyPriceText = monthlyPriceText;
    }

    public void setYearlyPrice(String yearlyPrice) {
        this.yearlyPrice = yearlyPrice;
    }

    public void setYearlyPriceText(String yearlyPriceText) {
        this.yearlyPriceText = yearlyPriceText;
    }

    public void setTrialPrice(String trialPrice) {
        this.trialPrice = trialPrice;
    }

    /**
     * Must be called before getPerUnitPrice for it to prefix a real currency code; otherwise "$"
     * is used.
     */
    public void setProductDetails(List<SkuDetails> productDetails) {
        this.productDetails = productDetails;
    }

    /**
     * Returns the currency code of the first entry whose sku equals skuId. A null list or no match gives "$".
     */
    private String findPrice(String skuId) {
        if (productDetails == null) {
            return "$";
        }

        for (SkuDetails sku : productDetails) {
            if (sku.getSku().equals(skuId)) {
                return sku.getPriceCurrencyCode();
            }
        }
        return "$";
    }

    /**
     * Builds the currency followed by the price per smaller unit: the monthly price over 4 weeks,
     * or the yearly price over 12 months. For example, yearly "12.99" gives 12.99/12 = 1.0825,
     * rounded half-up to 1.08, so the result is the currency of the sub_1_year entry followed by
     * "1.08/month". Any other type gives an empty string.
     */
    public String getPerUnitPrice(SubscribeType type) {
        StringBuilder price = new StringBuilder();

        if (type == SubscribeType.MONTH_PRICE) {
            // Only null is checked; a non-null value must parse as a float, or Float.parseFloat
            // throws.
            if (monthlyPrice == null) {
                return "";
            }
            String currency = findPrice("sub_1_month");
            price.append(currency);
            float perUnitPrice = Float.parseFloat(monthlyPrice) / 4;
            // Appending the float drops trailing zeros: 2.99/4 = 0.7475 rounds to 0.75, but a
            // value of 2.80 would give 0.70, printed as 0.7.
            price.append(new BigDecimal(perUnitPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            price.append("/");
            price.append("week");
        } else if (type == SubscribeType.YEAR_PRICE) {
            if (yearlyPrice == null) {
                return "";
            }
            String currency = findPrice("sub_1_year");
            price.append(currency);
            float perUnitPrice = Float.parseFloat(yearlyPrice) / 12;
            price.append(new BigDecimal(perUnitPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            price.append("/");
            price.append("month");
        }

        return price.toString();
    }


    /**
     * Compares the plan price with the weekly price scaled to the same length and returns the
     * saving as "-N%". Month: 1.29*4 = 5.16, and (5.16-2.99)/5.16*100 ≈ 42.05, rounded to 42,
     * giving "-42%". Year: 1.29*52 = 67.08, and (67.08-12.99)/67.08*100 ≈ 80.64, giving "-81%".
     */
    public String getDiscountLabel(SubscribeType type) {
        // This reads the raw field, not getWeeklyPrice, so no default applies; the "0.0" check
        // also keeps noDiscountPrice from being zero in the division below.
        if (weeklyPrice == null || weeklyPrice.equals("0.0")) {
            return "";
        }

        if (type == SubscribeType.MONTH_PRICE) {
            if (monthlyPrice == null || monthlyPrice.equals("0.0")) {
                return "";
            }

            float noDiscountPrice = Float.parseFloat(weeklyPrice) * 4;

            float diff = noDiscountPrice - Float.parseFloat(monthlyPrice);

            float discountPercent = diff / noDiscountPrice * 100;

            BigDecimal decimal = new BigDecimal(discountPercent);
            decimal = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            discountPercent = decimal.floatValue();

            // After rounding to a whole number the float prints as, for example, "42.0"; splitting
            // on the dot keeps "42".
            return "-" + String.valueOf(discountPercent).split("\\.")[0] + "%";
        } else if (type == SubscribeType.YEAR_PRICE) {
            if (yearlyPrice == null || yearlyPrice.equals("0.0")) {
                return "";
            }

            float noDiscountPrice = Float.parseFloat(weeklyPrice) * 52;

            float diff = noDiscountPrice - Float.parseFloat(yearlyPrice);

            float discountPercent = diff / noDiscountPrice * 100;

            BigDecimal decimal = new BigDecimal(discountPercent);
            decimal = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            discountPercent = decimal.floatValue();

            return "-" + String.valueOf(discountPercent).split("\\.")[0] + "%";
        }

        return "";
    }


    /**
     * Maps a purchase's product id to the matching price text and a localized unit, for example
     * the monthly text, "/" and R.string.month for sub_1_month. An unknown id or an empty list
     * gives "", and a null list gives null.
     */
    public String getCurrentPurchaseLabel() {
        List<Purchase> list = SubscriptionManager.getInstance().getPurchaseManager().queryAllPurchases();

        if (list == null) {
            return null;
        }

        // only the first purchase is looked at
        for (Purchase purchase : list) {
            StringBuilder builder = new StringBuilder();
            switch (purchase.getSku()) {
                case "sub_7_days":
                    String unit = App.getInstance().getResources().getString(R.string.week);
                    builder.append(getWeeklyPriceText()).append("/").append(unit);
                    break;
                case "sub_1_month":
                    unit = App.getInstance().getResources().getString(R.string.month);
                    builder.append(getMonthlyPriceText()).append("/").append(unit);
                    break;
                case "sub_1_year":
                    unit = App.getInstance().getResources().getString(R.string.year);
                    builder.append(getYearlyPriceText()).append("/").append(unit);
                    break;
                default:
                    return "";
            }
            return builder.toString();
        }
        return "";
    }
}
