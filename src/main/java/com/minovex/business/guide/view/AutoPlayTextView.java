/*
 * Animates a text view that reveals its content one character at a time, then shows the full text
 * with chosen substrings recolored. Callers set the content, highlight substrings, finish callback
 * and pause delay through chained setters, then call play(). play starts a background thread that
 * posts a reveal step to the UI thread every 16 ms, and each step makes the unrevealed tail
 * transparent. After the loop, a delayed post shows the final text and fires the callback. A tap
 * during playback shows the final text at once and fires the callback instead, and the shared
 * playing flag lets only one of these two paths invoke it.
 */
package com.minovex.business.guide.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.theme.ThemeManager;
import com.minovex.crash.ui.ButtonClickListener;
import com.minovex.crash.callback.Callback;

public class AutoPlayTextView extends AppCompatTextView {

    private ForegroundColorSpan maskSpan;
    private ForegroundColorSpan highlightSpan;
    private String content;
    private Callback finishListener;
    /**
     * Set by play and cleared by a tap or the final post; the background loop and each posted step
     * check it to stop early.
     */
    private boolean playing;
    private String[] highlightTexts;
    /**
     * Milliseconds between the last reveal step and the final text; it is reset to 500 after each
     * run, so a custom value lasts for one play only.
     */
    private int pauseDelay = 500;

    private final View.OnClickListener clickListener = new ButtonClickListener() {
        @Override
        public void onButtonClick(View v) {
            if (!playing) return;
            playing = false;
            setText(getContent());
            if (finishListener != null) {
                finishListener.invoke();
            }
            // Detaching the listener makes later taps do nothing until play attaches it again.
            setOnClickListener(null);
        }
    };

    public AutoPlayTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPlayTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpans();
    }

    /**
     * Recolors only the first occurrence of each non-empty highlight text; for "Tap a cell" with
     * highlight "cell", indexOf gives 6 and the span covers 6 to 10.
     */
    private CharSequence getContent() {
        if (highlightTexts == null) return content;
        SpannableString highlightSpannable = new SpannableString(content);
        highlightSpannable.removeSpan(maskSpan);
        for (String t : highlightTexts) {
            if (TextUtils.isEmpty(t)) continue;
            int start = content.indexOf(t);
            if (start < 0) continue;
            // each range needs its own span object, a shared one would only cover the last range
            highlightSpannable.setSpan(new ForegroundColorSpan(highlightSpan.getForegroundColor()), start, start + t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return highlightSpannable;
    }

    // hides the text from start to end with the transparent mask span
    private CharSequence applyHighlight(CharSequence content, int start, int end) {
        // The single shared maskSpan is removed before it is set, so it covers only start to end.
        SpannableString s = SpannableString.valueOf(content);
        s.removeSpan(maskSpan);
        s.setSpan(maskSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    private void initSpans() {
        // A transparent foreground keeps hidden glyphs laid out, so the revealed text does not
        // shift as more appears.
        int transparent = Color.parseColor("#00000000");
        int highlightColor = ThemeManager.getInstance().getColor(R.attr.nonogramGuideMaskHighlightColor1);
        maskSpan = new ForegroundColorSpan(transparent);
        highlightSpan = new ForegroundColorSpan(highlightColor);
    }

    public void play() {
        setOnClickListener(clickListener);
        playing = true;
        // Computed once before the thread starts, so a later setContent does not change a running
        // playback.
        CharSequence content = getContent();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Step i leaves the first i characters visible; a 10-character text takes 10
                // posts, about 160 ms.
                for (int i = 1; i <= content.length() && playing; i ++) {
                    int index = i;
                    post(() -> {
                        // Steps queued before a tap still run after it, so each step checks the
                        // flag again.
                        if (!playing) return;
                        CharSequence shown = applyHighlight(content, index, content.length());
                        setText(shown);
                    });
                    try {
                        sleep(16L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                postDelayed(() -> {
                    pauseDelay = 500;
                    setOnClickListener(null);
                    CharSequence shown = getContent();
                    // An empty range at the end places the mask over nothing, leaving all text
                    // visible.
                    shown = applyHighlight(shown, shown.length(), shown.length());
                    setText(shown);
                    if (finishListener != null) {
                        // If a tap already cleared the flag, it has already fired the callback.
                        if (!playing) return;
                        playing = false;
                        finishListener.invoke();
                    }
                }, pauseDelay);
            }
        }.start();
    }

    public AutoPlayTextView setFinishListener(Callback finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public AutoPlayTextView setContent(String content) {
        this.content = content;
        return this;
    }

    public AutoPlayTextView setHighlightTexts(String... highlightTexts) {
        this.highlightTexts = highlightTexts;
        return this;
    }

    public AutoPlayTextView setPauseDelay(int pauseDelay) {
        this.pauseDelay = pauseDelay;
        return this;
    }
}
