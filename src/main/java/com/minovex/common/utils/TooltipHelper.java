/*
 * Builds a ViewTooltip with the app's tooltip styling, filling in theme colors and dimension-based
 * sizes wherever the caller passes a sentinel value. createTooltip resolves those defaults and
 * then sets up a centered, shadowless tooltip that hides itself after 1000 ms.
 * createDefaultTooltip passes every sentinel and a null anchor rect, so only the anchor view, text
 * and position change.
 */
package com.minovex.common.utils;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.view.ViewTooltip;
import com.minovex.business.game.view.ViewTooltip.ALIGN;
import com.minovex.business.game.view.ViewTooltip.Position;
import com.minovex.common.theme.ThemeManager;

public class TooltipHelper {

    public static ViewTooltip createTooltip(Context context,
                                            View holder,
                                            RectF anchor,
                                            Position position,
                                            String tip,
                                            int textColor,
                                            int bgColor,
                                            int vOffset,
                                            int hOffset,
                                            int cornerRadius, int arrowSize) {
        // -1 means "use the theme color", for both text and background.
        if (textColor == -1) {
            textColor = ThemeManager.getInstance().getColor(R.attr.tipTextColor);
        }

        if (bgColor == -1) {
            bgColor = ThemeManager.getInstance().getColor(R.attr.tipBgColor);
        }

        int paddingSize = WindowUtil.dimenToPx(context, R.dimen.dp_7);

        // 0 means default: 7dp for most positions but 0 for LEFT. hOffset follows the same rule.
        if (vOffset == 0) {
            vOffset = position == Position.LEFT ? 0 : paddingSize;
        }

        if (hOffset == 0) {
            hOffset = position == Position.LEFT ? 0 : paddingSize;
        }

        // Corner radius and arrow size fall back to 6dp and 12dp when passed as 0.
        if (cornerRadius == 0) {
            cornerRadius = WindowUtil.dimenToPx(context, R.dimen.dp_6);
        }

        if (arrowSize == 0) {
            arrowSize = WindowUtil.dimenToPx(context, R.dimen.dp_12);
        }

        ViewTooltip viewTooltip = ViewTooltip.create(context, holder, anchor);
        viewTooltip.align(ALIGN.CENTER);
        viewTooltip.position(position);
        viewTooltip.textColor(textColor);
        viewTooltip.shadow(false);
        // The two offsets fill the second and fourth padding arguments, and the fixed 7dp padding
        // fills the other two.
        viewTooltip.padding(paddingSize, vOffset, paddingSize, hOffset);
        viewTooltip.textSize(0, WindowUtil.dimenToPx(context, R.dimen.dp_15));
        viewTooltip.corner(cornerRadius);
        viewTooltip.distance(WindowUtil.dimenToPx(context, R.dimen.dp_4));
        viewTooltip.arrowSize(arrowSize);
        viewTooltip.color(bgColor);
        viewTooltip.autoHide(true, 1000);
        viewTooltip.text(tip);
        return viewTooltip;
    }

    public static ViewTooltip createDefaultTooltip(View anchorView, String tip, Position position) {
        return createTooltip(anchorView.getContext(), anchorView, null, position, tip, -1, -1, 0, 0, 0, 0);
    }
}
