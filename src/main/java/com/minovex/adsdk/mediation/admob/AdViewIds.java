/*
 * Table of int view ID constants, declared in alphabetical name order with values that rise in
 * that same order. NativeAdBinder passes five of them (adMediaView, adDescTv, adTitleTv, adIconImg
 * and adBtn) to findViewById on an inflated native ad root. Each of these must therefore equal the
 * ID of the matching view in that layout, or the lookup returns null. Names this table shares with
 * FacebookViewIds carry equal values.
 */
package com.minovex.adsdk.mediation.admob;

public final class AdViewIds {
    /**
     * The accessibility_custom_action names sort as text, so _10 to _19 sit between _1 and _2.
     * Their values still rise by one per entry, from 0x7f090016 for _0 to 0x7f090035 for _9.
     */
    public static final int accessibility_action_clickable_span = 0x7f090015;
    public static final int accessibility_custom_action_0 = 0x7f090016;
    public static final int accessibility_custom_action_1 = 0x7f090017;
    public static final int accessibility_custom_action_10 = 0x7f090018;
    public static final int accessibility_custom_action_11 = 0x7f090019;
    public static final int accessibility_custom_action_12 = 0x7f09001a;
    public static final int accessibility_custom_action_13 = 0x7f09001b;
    public static final int accessibility_custom_action_14 = 0x7f09001c;
    public static final int accessibility_custom_action_15 = 0x7f09001d;
    public static final int accessibility_custom_action_16 = 0x7f09001e;
    public static final int accessibility_custom_action_17 = 0x7f09001f;
    public static final int accessibility_custom_action_18 = 0x7f090020;
    public static final int accessibility_custom_action_19 = 0x7f090021;
    public static final int accessibility_custom_action_2 = 0x7f090022;
    public static final int accessibility_custom_action_20 = 0x7f090023;
    public static final int accessibility_custom_action_21 = 0x7f090024;
    public static final int accessibility_custom_action_22 = 0x7f090025;
    public static final int accessibility_custom_action_23 = 0x7f090026;
    public static final int accessibility_custom_action_24 = 0x7f090027;
    public static final int accessibility_custom_action_25 = 0x7f090028;
    public static final int accessibility_custom_action_26 = 0x7f090029;
    public static final int accessibility_custom_action_27 = 0x7f09002a;
    public static final int accessibility_custom_action_28 = 0x7f09002b;
    public static final int accessibility_custom_action_29 = 0x7f09002c;
    public static final int accessibility_custom_action_3 = 0x7f09002d;
    public static final int accessibility_custom_action_30 = 0x7f09002e;
    public static final int accessibility_custom_action_31 = 0x7f09002f;
    public static final int accessibility_custom_action_4 = 0x7f090030;
    public static final int accessibility_custom_action_5 = 0x7f090031;
    public static final int accessibility_custom_action_6 = 0x7f090032;
    public static final int accessibility_custom_action_7 = 0x7f090033;
    public static final int accessibility_custom_action_8 = 0x7f090034;
    public static final int accessibility_custom_action_9 = 0x7f090035;
    /**
     * After the accessibility block the values skip numbers, as in 0x7f090035 followed by
     * 0x7f090037, so a new entry needs its own value rather than a neighbour's plus one.
     */
    public static final int action0 = 0x7f090037;
    public static final int action_container = 0x7f09003f;
    public static final int action_divider = 0x7f090041;
    public static final int action_image = 0x7f090042;
    public static final int action_text = 0x7f090048;
    public static final int actions = 0x7f090049;
    /**
     * adBanner through adTitleTv have the same values as the like-named FacebookViewIds entries.
     */
    public static final int adBanner = 0x7f090057;
    /**
     * NativeAdBinder assigns this view to a Button, so the matching view must be a Button or a
     * subclass; otherwise the assignment throws ClassCastException. A missing view is stored as
     * null.
     */
    public static final int adBtn = 0x7f090058;
    public static final int adChoices = 0x7f090059;
    public static final int adChoicesContainer = 0x7f09005a;
    public static final int adChoicesTv = 0x7f09005b;
    /**
     * NativeAdBinder reads this into the holder's descriptionView as a TextView, so a view of
     * another type fails the same way as adBtn.
     */
    public static final int adDescTv = 0x7f09005c;
    /**
     * NativeAdBinder reads this into iconView as an ImageView.
     */
    public static final int adIconImg = 0x7f09005e;
    /**
     * NativeAdBinder calls setImageScaleType on this view right away, so a layout without this ID
     * throws NullPointerException during binding.
     */
    public static final int adMediaView = 0x7f09005f;
    public static final int adParent = 0x7f090060;
    public static final int adSplash = 0x7f090062;
    /**
     * NativeAdBinder reads this into titleView as a TextView.
     */
    public static final int adTitleTv = 0x7f090063;
    public static final int amazon_adBanner = 0x7f090070;
    public static final int async = 0x7f09007d;
    public static final int blocking = 0x7f09009d;
    public static final int bottom = 0x7f09009e;
    public static final int browser_actions_header_text = 0x7f0900a8;
    public static final int browser_actions_menu_item_icon = 0x7f0900a9;
    public static final int browser_actions_menu_item_text = 0x7f0900aa;
    public static final int browser_actions_menu_items = 0x7f0900ab;
    public static final int browser_actions_menu_view = 0x7f0900ac;
    public static final int cancel_action = 0x7f0900bc;
    public static final int chronometer = 0x7f0900de;
    public static final int dialog_button = 0x7f090168;
    public static final int end = 0x7f090187;
    public static final int end_padder = 0x7f09018e;
    public static final int forever = 0x7f0901a8;
    public static final int icon = 0x7f0901e4;
    public static final int icon_group = 0x7f0901eb;
    public static final int info = 0x7f0901f9;
    public static final int italic = 0x7f09020c;
    public static final int left = 0x7f090218;
    public static final int line1 = 0x7f090221;
    public static final int line3 = 0x7f090222;
    public static final int media_actions = 0x7f090263;
    public static final int none = 0x7f0902af;
    public static final int normal = 0x7f0902b2;
    public static final int notification_background = 0x7f0902b4;
    public static final int notification_main_column = 0x7f0902b5;
    public static final int notification_main_column_container = 0x7f0902b6;
    public static final int right = 0x7f090326;
    public static final int right_icon = 0x7f090332;
    public static final int right_side = 0x7f090333;
    public static final int start = 0x7f09039d;
    public static final int status_bar_latest_event_content = 0x7f0903ab;
    public static final int tag_accessibility_actions = 0x7f0903bc;
    public static final int tag_accessibility_clickable_spans = 0x7f0903bd;
    public static final int tag_accessibility_heading = 0x7f0903be;
    public static final int tag_accessibility_pane_title = 0x7f0903bf;
    public static final int tag_screen_reader_focusable = 0x7f0903c3;
    public static final int tag_transition_group = 0x7f0903c5;
    public static final int tag_unhandled_key_event_manager = 0x7f0903c6;
    public static final int tag_unhandled_key_listeners = 0x7f0903c7;
    public static final int text = 0x7f0903cf;
    public static final int text2 = 0x7f0903d1;
    public static final int time = 0x7f0903e5;
    public static final int title = 0x7f0903ec;
    /**
     * This is the highest value in the table, so a new name that sorts after top needs a higher
     * value to keep the rising order.
     */
    public static final int top = 0x7f0903f6;

}
