package com.minovex.common.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

public class TextHighlightUtil {
    /**
     * highlight first matched keyword.
     * if the text has two or more matched keyword see{@link #highlightMatches}
     *
     * @param text      original text
     * @param keyword   keyword to highlight,
     * @param highColor highlight color int
     * @return highlighted span string
     */
    public static SpannableStringBuilder highlightFirstMatch(String text, String keyword, @ColorInt int highColor) {
        //统一大小写 不改变原字符长度
        String lowercaseText = lowerCasePerChar(text);
        // Spans go on the original text at indices found in the lowercased copy, so this relies on
        // lowercasing leaving every index in place.
        String targetWord = lowerCasePerChar(keyword);

        if (!lowercaseText.contains(targetWord)) {
            return new SpannableStringBuilder(text);
        }

        // Only the first occurrence is highlighted. "Hello World" with keyword "world" gives start
        // 6 and end 11. An empty keyword matches at 0 and gives an empty span.
        int start = lowercaseText.indexOf(targetWord);
        int end = start + targetWord.length();
        ForegroundColorSpan span = new ForegroundColorSpan(highColor);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * hightlight two keyword in the text.
     *
     * @param text     text to highlight
     * @param keyword1 keyword1
     * @param keyword2 keyword2
     * @param color    highlight color int
     * @return highlighted spanned string
     */
    public static SpannableStringBuilder highlightMatches(String text, String keyword1, String keyword2, @ColorInt int color) {
        //统一大小写 不改变原字符长度
        String lowercaseText = lowerCasePerChar(text);
        String targetWord = lowerCasePerChar(keyword1);
        String targetWord2 = lowerCasePerChar(keyword2);

        // Plain text comes back only when neither keyword occurs. Otherwise each keyword that is
        // present is highlighted at its first occurrence only.
        if (!lowercaseText.contains(targetWord) && !lowercaseText.contains(targetWord2)) {
            return new SpannableStringBuilder(text);
        }

        int startF = lowercaseText.indexOf(targetWord);
        int endF = startF + targetWord.length();
        ForegroundColorSpan span2 = new ForegroundColorSpan(color);

        int startS = lowercaseText.indexOf(targetWord2);
        int endS = startS + targetWord2.length();
        // A second span object is needed because setting the same span again would move it instead
        // of adding a second highlight.
        ForegroundColorSpan span3 = new ForegroundColorSpan(color);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        if (lowercaseText.contains(targetWord)) {
            spannableString.setSpan(span2, startF, endF, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Both spans are kept even when the two matches overlap.
        if (lowercaseText.contains(targetWord2)) {
            spannableString.setSpan(span3, startS, endS, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return spannableString;
    }

    private static String lowerCasePerChar(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

}
