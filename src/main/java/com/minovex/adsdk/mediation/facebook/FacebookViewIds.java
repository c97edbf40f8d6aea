/*
 * Table of int view ID constants for the Facebook adapter, declared in alphabetical name order
 * with values that rise in the same order. Names it shares with AdViewIds carry equal values; for
 * example, adMediaView is 0x7f09005f in both tables. A view that matches a constant in one table
 * therefore matches the like-named constant in the other.
 */
package com.minovex.adsdk.mediation.facebook;

public final class FacebookViewIds {
    /**
     * Values are not contiguous, as action0 is 0x7f090037 and action_container is 0x7f09003f, so a
     * new entry needs a value of its own rather than a neighbour's plus one.
     */
    public static final int action0 = 0x7f090037;
    public static final int action_container = 0x7f09003f;
    public static final int action_divider = 0x7f090041;
    public static final int action_image = 0x7f090042;
    public static final int action_text = 0x7f090048;
    public static final int actions = 0x7f090049;
    /**
     * adBanner through adTitleTv match the AdViewIds entries of the same names, value for value.
     */
    public static final int adBanner = 0x7f090057;
    public static final int adBtn = 0x7f090058;
    public static final int adChoices = 0x7f090059;
    public static final int adChoicesContainer = 0x7f09005a;
    public static final int adChoicesTv = 0x7f09005b;
    public static final int adDescTv = 0x7f09005c;
    public static final int adIconImg = 0x7f09005e;
    public static final int adMediaView = 0x7f09005f;
    public static final int adParent = 0x7f090060;
    public static final int adSplash = 0x7f090062;
    public static final int adTitleTv = 0x7f090063;
    /**
     * ad_controls_view sorts after adTitleTv because the underscore comes after uppercase letters
     * in character order.
     */
    public static final int ad_controls_view = 0x7f090064;
    public static final int amazon_adBanner = 0x7f090070;
    public static final int async = 0x7f09007d;
    public static final int banner_ad_view_container = 0x7f09008c;
    /**
     * The banner, interstitial, mrec, rewarded and rewarded_interstitial entries come in
     * control_button and control_view pairs with consecutive values, such as 0x7f09008d and
     * 0x7f09008e.
     */
    public static final int banner_control_button = 0x7f09008d;
    public static final int banner_control_view = 0x7f09008e;
    public static final int banner_label = 0x7f09008f;
    public static final int blocking = 0x7f09009d;
    public static final int bottom = 0x7f09009e;
    public static final int cancel_action = 0x7f0900bc;
    public static final int chronometer = 0x7f0900de;
    public static final int detailImageView = 0x7f090164;
    public static final int end = 0x7f090187;
    public static final int end_padder = 0x7f09018e;
    public static final int forever = 0x7f0901a8;
    public static final int icon = 0x7f0901e4;
    public static final int icon_group = 0x7f0901eb;
    public static final int imageView = 0x7f0901f5;
    public static final int info = 0x7f0901f9;
    public static final int inner_parent_layout = 0x7f0901fb;
    public static final int interstitial_control_button = 0x7f090201;
    public static final int interstitial_control_view = 0x7f090202;
    public static final int italic = 0x7f09020c;
    public static final int left = 0x7f090218;
    public static final int line1 = 0x7f090221;
    public static final int line3 = 0x7f090222;
    public static final int listView = 0x7f090228;
    public static final int media_actions = 0x7f090263;
    public static final int mrec_ad_view_container = 0x7f09027c;
    public static final int mrec_control_button = 0x7f09027d;
    public static final int mrec_control_view = 0x7f09027e;
    /**
     * The nine native_ entries fill 0x7f090298 to 0x7f0902a0 with no gaps, one value per name.
     */
    public static final int native_ad_content_linear_layout = 0x7f090298;
    public static final int native_body_text_view = 0x7f090299;
    public static final int native_cta_button = 0x7f09029a;
    public static final int native_icon_and_text_layout = 0x7f09029b;
    public static final int native_icon_image_view = 0x7f09029c;
    public static final int native_icon_view = 0x7f09029d;
    public static final int native_leader_icon_and_text_layout = 0x7f09029e;
    public static final int native_media_content_view = 0x7f09029f;
    public static final int native_title_text_view = 0x7f0902a0;
    public static final int none = 0x7f0902af;
    public static final int normal = 0x7f0902b2;
    public static final int notification_background = 0x7f0902b4;
    public static final int notification_main_column = 0x7f0902b5;
    public static final int notification_main_column_container = 0x7f0902b6;
    public static final int options_view = 0x7f0902c1;
    public static final int rewarded_control_button = 0x7f090322;
    public static final int rewarded_control_view = 0x7f090323;
    public static final int rewarded_interstitial_control_button = 0x7f090324;
    public static final int rewarded_interstitial_control_view = 0x7f090325;
    public static final int right = 0x7f090326;
    public static final int right_icon = 0x7f090332;
    public static final int right_side = 0x7f090333;
    public static final int start = 0x7f09039d;
    public static final int status_bar_latest_event_content = 0x7f0903ab;
    /**
     * Unlike AdViewIds, this table has no accessibility, browser_actions or dialog_button entries,
     * and its tag_ entries begin at tag_transition_group.
     */
    public static final int tag_transition_group = 0x7f0903c5;
    public static final int tag_unhandled_key_event_manager = 0x7f0903c6;
    public static final int tag_unhandled_key_listeners = 0x7f0903c7;
    public static final int text = 0x7f0903cf;
    public static final int text2 = 0x7f0903d1;
    public static final int time = 0x7f0903e5;
    public static final int title = 0x7f0903ec;
    /**
     * top holds the table's highest value, 0x7f0903f6, the same as AdViewIds.top.
     */
    public static final int top = 0x7f0903f6;
}
