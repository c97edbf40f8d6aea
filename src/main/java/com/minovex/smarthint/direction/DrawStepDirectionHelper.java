/*
 * Picks which way a smart-hint draw step faces: indices in the first half face bottom for rows or
 * right for columns, and the rest face top or left.
 */
package com.minovex.smarthint.direction;

import com.minovex.business.smarthint.view.NonogramSmartHintView;

public class DrawStepDirectionHelper {
    public static NonogramSmartHintView.DrawStepDirection pickDirection (int index, int total, boolean isRow) {
        // Integer division: with total 5, total / 2 is 2, so indices 0 and 1 count as the first
        // half and index 2 as the second.
        if (index < total / 2) {
            if (isRow) {
                return NonogramSmartHintView.DrawStepDirection.BOTTOM;
            } else {
                return NonogramSmartHintView.DrawStepDirection.RIGHT;
            }
        } else {
            if (isRow) {
                return NonogramSmartHintView.DrawStepDirection.TOP;
            } else {
                return NonogramSmartHintView.DrawStepDirection.LEFT;
            }
        }
    }
}
