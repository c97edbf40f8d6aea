/*
 * Two parallel tables of twelve drawable ids each. Index i pairs dc_icon_(2i) from firstIconIds
 * with dc_icon_(2i+1) from secondIconIds; for example, index 3 gives dc_icon_6 and dc_icon_7.
 */
package com.minovex.business.dc;

import com.beatles.puzzle.nonogram.R;

public class IconResIds {

    /**
     * Both arrays are public, static and not final, so any caller can change their contents.
     */
    public static int[] firstIconIds = new int[]{
            R.drawable.dc_icon_0,
            R.drawable.dc_icon_2,
            R.drawable.dc_icon_4,
            R.drawable.dc_icon_6,
            R.drawable.dc_icon_8,
            R.drawable.dc_icon_10,
            R.drawable.dc_icon_12,
            R.drawable.dc_icon_14,
            R.drawable.dc_icon_16,
            R.drawable.dc_icon_18,
            R.drawable.dc_icon_20,
            R.drawable.dc_icon_22,

    };
    public static int[] secondIconIds = new int[]{
            R.drawable.dc_icon_1,
            R.drawable.dc_icon_3,
            R.drawable.dc_icon_5,
            R.drawable.dc_icon_7,
            R.drawable.dc_icon_9,
            R.drawable.dc_icon_11,
            R.drawable.dc_icon_13,
            R.drawable.dc_icon_15,
            R.drawable.dc_icon_17,
            R.drawable.dc_icon_19,
            R.drawable.dc_icon_21,
            R.drawable.dc_icon_23,
    };

}
