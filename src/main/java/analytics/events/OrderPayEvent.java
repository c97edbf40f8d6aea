/*
 * Builds the reportable "order_pay" event for one payment: order, item, amount, currency and
 * outcome. Setters write into this instance's Bundle and return this for chaining, and a key that
 * is never set is absent rather than empty.
 */
package analytics.events;

import android.os.Bundle;

public class OrderPayEvent extends BaseEvent {
    public OrderPayEvent() {
        super("order_pay", new Bundle(), true);
    }

    public OrderPayEvent setCurrencyType(String currencyType) {
        params.putString("currency_type", currencyType);
        return this;
    }

    public OrderPayEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    public OrderPayEvent setItemId(String itemId) {
        params.putString("item_id", itemId);
        return this;
    }

    public OrderPayEvent setItemName(String itemName) {
        params.putString("item_name", itemName);
        return this;
    }

    /**
     * The only non-string value here, stored with putDouble, so it must be read back as a double.
     * For example, 4.99 is stored as that double with no rounding to cents here.
     */
    public OrderPayEvent setOrderAmount(double orderAmount) {
        params.putDouble("order_amount", orderAmount);
        return this;
    }

    public OrderPayEvent setOrderId(String orderId) {
        params.putString("order_id", orderId);
        return this;
    }

    public OrderPayEvent setOrderType(String orderType) {
        params.putString("order_type", orderType);
        return this;
    }

    public OrderPayEvent setOriginalSource(String originalSource) {
        params.putString("original_source", originalSource);
        return this;
    }

    public OrderPayEvent setPayId(String payId) {
        params.putString("pay_id", payId);
        return this;
    }

    /**
     * Pay result is free text, and no check here limits it to particular values.
     */
    public OrderPayEvent setPayResult(String payResult) {
        params.putString("pay_result", payResult);
        return this;
    }

    public OrderPayEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public OrderPayEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }
}
