/*
 * Fills a popup menu with one checkable item per theme, using the theme's ordinal as both item id
 * and order, and turns a clicked id back into a theme through values(). The check mark reflects
 * the theme current when the menu was built.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeManager;

/**
 * The game screen's theme choice: a menu at the anchor listing the themes, the current one
 * checked; picking one switches the theme.
 */
public class ThemePopupMenu {

    private final PopupMenu popupMenu;

    public ThemePopupMenu(Context context, View anchor) {
        popupMenu = new PopupMenu(context, anchor);
        Menu menu = popupMenu.getMenu();
        SudokuTheme current = ThemeManager.getInstance().getTheme();
        for (SudokuTheme theme : SudokuTheme.values()) {
            // The first letter is kept and the rest lowercased in the US locale, so labels do not
            // change with the device language.
            String name = theme.name().charAt(0) + theme.name().substring(1).toLowerCase(java.util.Locale.US);
            menu.add(Menu.NONE, theme.ordinal(), theme.ordinal(), name)
                    .setCheckable(true)
                    .setChecked(theme == current);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            // Item ids are ordinals, so indexing values() recovers the picked theme.
            ThemeManager.getInstance().setTheme(SudokuTheme.values()[item.getItemId()]);
            return true;
        });
    }

    public void show() {
        popupMenu.show();
    }
}
