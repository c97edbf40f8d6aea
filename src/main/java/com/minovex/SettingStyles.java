package com.minovex;

import com.beatles.puzzle.nonogram.R;

/**
 * The attribute arrays the custom views pass to obtainStyledAttributes, handed on from the
 * declare-styleables in res/values/attrs.xml. Each view reads its array by index, so the attrs
 * are pinned in res/values/public.xml in that order (aapt sorts a styleable by attr id).
 */
public final class SettingStyles {

    /** 0 icon. */
    public static final int[] PressButton = R.styleable.PressButton;
    /** 0 title, 1 icon. */
    public static final int[] new_game = R.styleable.new_game;
    /** 0 icon, 1 checked, 2 hide summary, 3 show toggle, 4 summary, 5 title. */
    public static final int[] setting = R.styleable.setting;
    /** 0 draw from end. */
    public static final int[] HomePageGridView = R.styleable.HomePageGridView;
    /** 0 count, 1 dot size, 2 oval, 3 selected colour, 4 unselected colour. */
    public static final int[] pageIndicator = R.styleable.pageIndicator;
    /** 0 horizontal, 1 cell count. */
    public static final int[] QuizAnswerView = R.styleable.QuizAnswerView;
    /** 0 left icon, 1 right-one icon, 2 right-two icon, 3 title. */
    public static final int[] BackTitleView = R.styleable.BackTitleView;
    /** 0 colour, 1 dash length, 2 gap length, 3 stroke width. */
    public static final int[] DottedLineView = R.styleable.DottedLineView;

    private SettingStyles() {
    }
}
