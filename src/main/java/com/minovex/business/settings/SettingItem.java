/*
 * Settings row view that inflates a fixed layout into itself, then fills its icon, title, summary
 * and switch from XML attributes and themes the switch colours. Clicking the row forwards to the
 * switch when the switch is shown, and callers react through setOnToggleChangeListener or set
 * state through setIsChecked. The child views exist only after inflation, so the constructor must
 * inflate before applyAttributes runs.
 */
package com.minovex.business.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.beatles.puzzle.nonogram.R;
import com.minovex.SettingStyles;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.VibrationHelper;

public class SettingItem extends FrameLayout {
    private SwitchCompat toggle;

    public SettingItem(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void applyAttributes(Context context, @Nullable AttributeSet attributeSet) {
        int thumbOnColor;
        int thumbOffColor;
        int trackOnColor;
        int trackOffColor;
        ImageView imageView = findViewById(R.id.setting_icon);
        TextView titleView = findViewById(R.id.setting_title);
        TextView summaryView = findViewById(R.id.setting_summary);
        // Kept in a field because setIsChecked and setOnToggleChangeListener use it after
        // construction.
        toggle = findViewById(R.id.setting_toggle);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, SettingStyles.setting);
        // Indices are positions in SettingStyles.setting: 0 icon, 5 title, 4 summary, 2
        // hide-summary flag, 3 show-toggle flag (default true), 1 initial checked state (default
        // false).
        imageView.setImageDrawable(obtainStyledAttributes.getDrawable(0));
        titleView.setText(obtainStyledAttributes.getString(5));
        summaryView.setText(obtainStyledAttributes.getString(4));
        // 8 is View.GONE and 0 is View.VISIBLE, so a true flag removes the summary from layout
        // entirely.
        summaryView.setVisibility(obtainStyledAttributes.getBoolean(2, false) ? 8 : 0);
        boolean showToggle = obtainStyledAttributes.getBoolean(3, true);
        toggle.setVisibility(showToggle ? 0 : 8);
        boolean checked = obtainStyledAttributes.getBoolean(1, false);
        // Runs before any listener is installed, so the initial state never triggers a caller's
        // callback or vibration.
        toggle.setChecked(checked);
        // In the layout editor preview fixed colours are used instead of ThemeManager lookups, and
        // the icon is left untinted.
        if (isInEditMode()) {
            thumbOnColor = Color.parseColor("#FFFFFF");
            thumbOffColor = Color.parseColor("#FFFFFF");
            trackOnColor = Color.parseColor("#3497E0");
            trackOffColor = Color.parseColor("#F3F3F3");
        } else {
            // Results come back in the order of the requested attributes: thumb on, thumb off,
            // track on, track off, then icon tint at index 4.
            int[] colors = ThemeManager.getInstance().getColors(new int[]{R.attr.switchBtnOnColor, R.attr.switchBtnOffColor, R.attr.switchBtnOnBgColor, R.attr.switchBtnOffBgColor, R.attr.switchBtnIconColor});
            int onColor = colors[0];
            int offColor = colors[1];
            int onBgColor = colors[2];
            thumbOnColor = onColor;
            thumbOffColor = offColor;
            trackOnColor = onBgColor;
            trackOffColor = colors[3];
            ThemeManager.getInstance().setImageTint(imageView, colors[4], false);
        }
        if (showToggle) {
            // The row click goes through performClick so the switch flips and its change listener
            // fires exactly as for a direct tap; hidden switches leave the row unclickable.
            setOnClickListener(view -> toggle.performClick());
        }
        // ColorStateList uses the first matching state set, so the checked entry must come first;
        // the empty set matches every other state, giving the off colour.
        toggle.setThumbTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{thumbOnColor, thumbOffColor}));
        toggle.setTrackTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{trackOnColor, trackOffColor}));
        // Recycled only after every attribute index has been read.
        obtainStyledAttributes.recycle();
    }

    /**
     * CompoundButton notifies its change listener when the state actually changes, so this also
     * runs the callback and vibration from setOnToggleChangeListener.
     */
    public void setIsChecked(boolean checked) {
        toggle.setChecked(checked);
    }

    public void setOnToggleChangeListener(@Nullable CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Replaces any earlier listener; passing null leaves a wrapper that does nothing, so
        // neither a callback nor a vibration happens.
        toggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                VibrationHelper.vibrateTap();
            }
        });
    }

    public SettingItem(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View.inflate(context, R.layout.layout_setting, this);
        applyAttributes(context, attributeSet);
    }
}
