/*
 * Detaches a view from its parent ViewGroup and returns the same view. A view that is null or has
 * no ViewGroup parent is returned untouched.
 */
package com.minovex.adsdk.common.util;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * remove view from parent
     */
    public static View removeViewFromParent(View view) {
        ViewGroup parentView = view != null && view.getParent() instanceof ViewGroup
                ? (ViewGroup) view.getParent() : null;

        if (parentView != null && view != null) {
            // While the parent is in the middle of layout, removeViewInLayout avoids requesting
            // another layout pass; isInLayout exists only from API 18.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (parentView.isInLayout()) {
                    parentView.removeViewInLayout(view);
                } else {
                    parentView.removeView(view);
                }
            } else {
                parentView.removeView(view);
            }
        }

        return view;
    }
}
