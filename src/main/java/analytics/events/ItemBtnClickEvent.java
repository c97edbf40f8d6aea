/*
 * Builds the reportable "item_btn_click" event: each setter writes one string into this instance's
 * Bundle under a fixed key and returns this. Besides the button, game and session keys it carries
 * "pay_id" and "original_source", the same keys that item_scr_show and order_pay use.
 */
package analytics.events;

import android.os.Bundle;

public class ItemBtnClickEvent extends BaseEvent {
    public ItemBtnClickEvent() {
        super("item_btn_click", new Bundle(), true);
    }

    public ItemBtnClickEvent setBtnName(String btnName) {
        params.putString("btn_name", btnName);
        return this;
    }

    public ItemBtnClickEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    public ItemBtnClickEvent setItemName(String itemName) {
        params.putString("item_name", itemName);
        return this;
    }

    /**
     * "original_source" is a key separate from "source", and both can be set on one event.
     */
    public ItemBtnClickEvent setOriginalSource(String originalSource) {
        params.putString("original_source", originalSource);
        return this;
    }

    public ItemBtnClickEvent setPayId(String payId) {
        params.putString("pay_id", payId);
        return this;
    }

    public ItemBtnClickEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public ItemBtnClickEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public ItemBtnClickEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }
}
