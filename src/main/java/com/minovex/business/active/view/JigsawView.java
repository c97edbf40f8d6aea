/*
 * Lays out jigsaw pieces in a row-major grid over a rounded background image and tracks which
 * piece is chosen. setInfo reads the grid shape and the piece list, picks the starting piece,
 * creates one JigsawChildView per piece and writes two locations to KvStore. onMeasure sizes the
 * grid to 88.5% of the offered space in whole cells. onLayout configures each piece with its
 * corner type, places it and binds its click handler. onDraw loads the background image when
 * needsReload is set, then draws it.
 */
package com.minovex.business.active.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.business.active.bean.ActiveDetailBean;
import com.minovex.business.active.bean.ActiveJigsawBean;
import com.minovex.business.active.bean.ActiveQuestionBean;
import com.minovex.common.utils.WindowUtil;
import com.minovex.save.KvStore;

import java.util.ArrayList;
import java.util.List;

public class JigsawView extends LinearLayout {
    private int rowCount;
    private int columnCount;
    private List<JigsawChildView> childViews;
    private List<ActiveJigsawBean> questions;
    private ActiveDetailBean info;
    private String imageUrl;
    private Paint backgroundPaint;

    private Bitmap backgroundBitmap;
    private int cornerRadius;
    private final RectF clipRect;
    /**
     * Set by a new image URL, a size change or a failed load. It is cleared as soon as a load
     * starts, so draws during the fetch don't start another load.
     */
    private boolean needsReload;
    private int lastWidth, lastHeight;

    public JigsawView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JigsawView(Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this line the background image would never
        // be drawn.
        setWillNotDraw(false);
        clipRect = new RectF();
    }

    /**
     * The load starts from the draw pass so that getWidth and getHeight are known for the request
     * size. The clamped shader paints the bitmap from the view's origin inside a rounded rectangle
     * that covers the whole view.
     */
    private void drawBackground(Canvas canvas) {
        loadBackgroundImage();
        if (backgroundBitmap != null) {
            canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, backgroundPaint);
        }
    }

    /**
     * A null or already chosen piece is ignored. Otherwise the clicked piece is chosen and starts
     * pulsing, and every other chosen piece in state 0 is unchosen; a chosen piece in another
     * state keeps its flag. For example, with piece 0 chosen in state 0, clicking piece 2 moves
     * the choice to piece 2.
     */
    private void bindClickListener(int position, JigsawChildView view) {
        view.setOnClickListener(v -> {
            ActiveJigsawBean bean = questions.get(position);
            if (bean == null || bean.isChoose()) {
                return;
            }
            for (int i = 0; i < childViews.size(); i++) {
                ActiveJigsawBean question = questions.get(i);
                if (question.getState() == 4) {
                    continue;
                }
                if (i == position) {
                    view.setChoose(true);
                    chosenIndex = i;
                    question.setChoose(true);
                } else if (question.isChoose() && question.getState() == 0) {
                    question.setChoose(false);
                    childViews.get(i).setChoose(false);
                }
            }
        });
    }

    /**
     * Stays 0 when setInfo chooses no piece, so the getters then read the first piece.
     */
    private int chosenIndex;

    private void loadBackgroundImage() {
        if (!needsReload) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        needsReload = false;

        RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext()).asBitmap();
        requestBuilder.load(imageUrl);

        // On failure the flag is set again so the next draw retries. On success the shader paint
        // and the 10dp corner radius are set up and the view redraws.
        requestBuilder.override(getWidth(), getHeight())
            .into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    needsReload = true;
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition) {

                    backgroundBitmap = resource;
                    BitmapShader bitmapShader = new BitmapShader(backgroundBitmap,
                        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    backgroundPaint = new Paint();
                    backgroundPaint.setShader(bitmapShader);
                    backgroundPaint.setAntiAlias(true);
                    backgroundPaint.setFilterBitmap(true);

                    cornerRadius = WindowUtil.dimenToPx(getContext(), R.dimen.dp_10);
                    invalidate();

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    //ignore
                }
            });
    }

    public int getAllQuestionCount() {
        return info != null ? info.getLevel() : 0;
    }

    public int getFinishQuestionCount() {
        return info != null ? info.getScore() : 0;
    }

    @Nullable
    public List<ActiveJigsawBean> getAllQuestion() {
        return questions;
    }

    @Nullable
    public ActiveJigsawBean getChooseJigsawBean() {
        return questions == null ? null : questions.get(chosenIndex);
    }

    @Nullable
    public ActiveQuestionBean getChooseQuestion() {
        if (questions == null) {
            return null;
        }
        ActiveJigsawBean bean = questions.get(chosenIndex);
        return bean == null ? null : bean.getQuestion();
    }

    /**
     * Keeps recreateIndex when it is past the end or its piece is in state 0. Otherwise it returns
     * the count of leading state-4 pieces, which is the index of the first piece not in state 4.
     * With states [4, 4, 1, 0], index 3 stays 3 and index 1 becomes 2.
     */
    public int findResumeIndex(int recreateIndex) {
        if (recreateIndex >= questions.size()) {
            return recreateIndex;
        }

        if (questions.get(recreateIndex).getState() == 0) {
            return recreateIndex;
        }

        int emptyCount = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getState() == 4) {
                emptyCount++;
                continue;
            }
            break;
        }
        return emptyCount;
    }

    /**
     * These flags live as long as the view, so each KvStore key is written from the first
     * qualifying piece seen across all setInfo calls, not per call.
     */
    private boolean chooseReported = false, progressReported = false;

    public void setInfo(ActiveDetailBean info, int recreateIndex, String imageUrl) {
        // Both values divide sizes, and columnCount is also a modulus in onMeasure and onLayout,
        // so both must be positive once children exist.
        rowCount = info.getId();
        columnCount = info.getSortIndex();
        // Only a non-empty URL that differs from the current one triggers a reload. An empty URL
        // keeps the old bitmap on screen.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals(this.imageUrl)) {
            needsReload = true;
        }

        this.info = info;
        this.imageUrl = imageUrl;
        this.questions = info.getJigsawList();
        if (childViews == null) {
            childViews = new ArrayList<>();
        }

        int index = findResumeIndex(recreateIndex);
        if (index < questions.size()) {
            questions.get(index).setChoose(true);
            chosenIndex = index;
        }

        for (ActiveJigsawBean item : questions) {
            JigsawChildView view = new JigsawChildView(getContext());
            view.bind(item);
            // Hidden pieces keep their grid slot but are not drawn. The first visible piece's
            // question id becomes the choose location, and the first visible piece with nonzero
            // progress becomes the progress location.
            if (item.getState() == 4) {
                view.setVisibility(View.INVISIBLE);
            } else {
                if (!chooseReported) {
                    chooseReported = true;
                    KvStore.getInstance()
                        .putInt("jigsaw_choose_location", item.getQuestion().getId());
                }
                if (item.getProgress() != 0f) {
                    if (!progressReported) {
                        progressReported = true;
                        KvStore.getInstance()
                            .putInt("jigsaw_have_progress_location",
                                item.getQuestion().getId());
                    }
                }
            }
            addView(view);
            childViews.add(view);
        }

        // While no progress location has been recorded, the key is reset to -1.
        if (!progressReported) {
            KvStore.getInstance()
                .putInt("jigsaw_have_progress_location", -1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!changed) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Cells split the measured size evenly and are rounded, so 354 by 354 with 3 columns and 3
        // rows gives 118-pixel cells. The corner types go to indexes 0, 2, 6 and 8 of a 3-by-3
        // grid; when indexes coincide, the first matching branch wins.
        final int childWidth = Math.round(width / (float) columnCount);
        final int childHeight = Math.round(height / (float) rowCount);
        int tempWidth = 0;
        int tempHeight = 0;
        int maxHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            JigsawChildView view = childViews.get(i);
            if (i == 0) {
                view.configure(childWidth, childHeight, 1);
            } else if (i == columnCount - 1) {
                view.configure(childWidth, childHeight, 2);
            } else if (i == (rowCount - 1) * columnCount) {
                view.configure(childWidth, childHeight, 3);
            } else if (i == rowCount * columnCount - 1) {
                view.configure(childWidth, childHeight, 4);
            } else {
                view.configure(childWidth, childHeight, 0);
            }

            // Every columnCount pieces the x offset resets and y moves down one row, so piece 4 of
            // a 3-column grid with 118-pixel cells lands at (118, 118).
            if (i % columnCount == 0 && i != 0) {
                tempWidth = 0;
                tempHeight += maxHeight;
            }
            view.layout(tempWidth, tempHeight, tempWidth + childWidth, tempHeight + childHeight);

            tempWidth += childWidth;
            maxHeight = childHeight;

            // Rebinding replaces the earlier listener on this view.
            bindClickListener(i, view);
        }

        if (lastWidth != getWidth() || lastHeight != getHeight()) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            needsReload = true;
        }
        clipRect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored, and width and height are scaled to 88.5%, so 400 becomes 354.
        // Children are not measured here; onLayout gives them their sizes directly.
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        float size = 0.885f;
        width *= size;
        height *= size;
        final int childWidth = Math.round(width / (float) columnCount);
        final int childHeight = Math.round(height / (float) rowCount);
        int tempWidth = 0;
        int tempHeight = 0;
        int maxHeight = 0;
        // tempWidth ends as the width of the last row, and tempHeight plus one cell gives the
        // total height. A full 3-by-3 grid of 118-pixel cells therefore measures 354 by 354.
        for (int i = 0; i < getChildCount(); i++) {
            if (i % columnCount == 0 && i != 0) {
                tempWidth = 0;
                tempHeight += maxHeight;
            }
            tempWidth += childWidth;
            maxHeight = childHeight;
        }

        setMeasuredDimension(Math.round(tempWidth), Math.round(tempHeight + maxHeight));
    }
}
