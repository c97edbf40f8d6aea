/*
 * LinearLayoutManager that attaches a PagerSnapHelper to its RecyclerView and reports page events
 * to an optional OnPageSnapListener. It records the sign of the latest scroll delta to tell which
 * way a detached child left. When scrolling stops it reports the snapped position and whether that
 * is the last item. notifyPageChanged lets callers send the same settle event without a scroll.
 */
package com.minovex.business.dc;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    // 页面吸附与子视图变化回调
    public interface OnPageSnapListener {
        // 状态改变
        void onPageSettled(int position, boolean isAtPageEnd);

        // 子视图被移除
        void onPageDetached(boolean isNext, int oldPosition);

        // 仅剩一个子视图时被添加
        void onPageAttached();
    }

    /**
     * Created in the constructor so it exists before onAttachedToWindow uses it.
     */
    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    /**
     * Latest dx or dy passed to scrolling; zero or positive counts as moving to the next page.
     */
    private int lastScrollDelta;
    private OnPageSnapListener pageListener;

    // 监听子视图的添加与移除
    private final RecyclerView.OnChildAttachStateChangeListener attachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires only when exactly one child is laid out after the attach, for example the
            // first page of an empty list.
            if (pageListener != null && getChildCount() == 1) {
                pageListener.onPageAttached();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (pageListener != null) {
                // The direction comes from the most recent scroll, and the position is read from
                // the view that is detaching.
                boolean isNext = lastScrollDelta >= 0;
                pageListener.onPageDetached(isNext, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    public void setPageListener(OnPageSnapListener pageListener) {
        this.pageListener = pageListener;
    }

    public void notifyPageChanged(int currentPageIndex, boolean lastAndTop) {
        if (pageListener != null) {
            pageListener.onPageSettled(currentPageIndex, lastAndTop);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // attach的时候绑定PagerSnapHelper，已有fling监听时不替换
        if (view.getOnFlingListener() == null) {
            // SnapHelper.attachToRecyclerView throws IllegalStateException when another
            // OnFlingListener is already set.
            snapHelper.attachToRecyclerView(view);
        }
        // Kept so onDetachedFromWindow can remove the listener from the same RecyclerView.
        this.recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(attachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView.removeOnChildAttachStateChangeListener(attachStateChangeListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Only the idle state is handled. With 5 items, snapping to position 4 reports
                // isAtPageEnd as true.
                View view = snapHelper.findSnapView(this);
                if (view != null) {
                    int pos = getPosition(view);
                    if (pageListener != null) {
                        pageListener.onPageSettled(pos, pos == getItemCount() - 1);
                    }
                }
                break;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before delegating, so the detach callbacks raised during this scroll see its
        // direction.
        lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
