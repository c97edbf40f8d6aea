/*
 * Shows a list of LabeledCount items as swipeable pages in a ViewPager2, with left and right arrow
 * icons, a finish text and a page indicator. The adapter renders the items, while this class keeps
 * currentPage in step with the pager through an OnPageChangeCallback and uses it for arrow clicks.
 * An optional show callback runs while content is set up. An optional finish callback runs when
 * the finish text is tapped, followed by dismissal, and the adapter's own listener also dismisses.
 */
package com.minovex.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.beatles.puzzle.nonogram.R;
import com.minovex.binding.ExplanationDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.theme.ThemeManager;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.ui.ExplanationAdapter;
import com.minovex.data.bean.LabeledCount;

import java.util.ArrayList;
import java.util.List;

public class PagerDialog extends BaseDialog {

    private ExplanationDialogBinding binding;

    /**
     * Passed unchanged to the adapter, together with isPreview.
     */
    private final String source;
    private List<LabeledCount> items;
    /**
     * Index of the page shown; starts at 0, is updated on every page selection and is moved by one
     * on arrow taps.
     */
    private int currentPage;
    private final boolean isPreview;

    public PagerDialog(@NonNull Context context, List<LabeledCount> items,boolean isPreview, String source) {
        super(context);
        this.items = items;
        this.isPreview = isPreview;
        this.source = source;
    }

    /**
     * The last page is measured against the indicator length, not the item list. With a single
     * page, position 0 is also the last page, so the finish text shows. INVISIBLE keeps
     * the left arrow's space and stops it taking clicks.
     */
    private void updatePageIndicator(int position) {
        if (position == binding.process.getLength() - 1) {
            binding.leftIcon.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            binding.rightIcon.setVisibility(View.GONE);
            binding.rightText.setVisibility(View.VISIBLE);
        } else if (position == 0) { // first
            binding.leftIcon.setVisibility(View.INVISIBLE);
            binding.rightIcon.setVisibility(View.VISIBLE);
            binding.rightText.setVisibility(View.GONE);
        } else {
            binding.leftIcon.setVisibility(View.VISIBLE);
            binding.rightIcon.setVisibility(View.VISIBLE);
            binding.rightText.setVisibility(View.GONE);

        }
        binding.process.setSelect(position);
    }

    @Override
    protected View createContentView() {
        if (binding == null) {
            binding = ExplanationDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {

        // The indicator length equals the item count; updatePageIndicator later compares positions
        // against that length.
        binding.process.setCount(items.size());
        // Sets the first-page arrow state directly instead of waiting for a page-change callback.
        if (currentPage == 0) {
            binding.leftIcon.setVisibility(View.INVISIBLE);
            binding.rightIcon.setVisibility(View.VISIBLE);
        }

        if (items == null) {
            items = new ArrayList<>();
        }
        // ViewPager2 hosts its pages in an inner RecyclerView as its first child; turning off its
        // overscroll removes the edge glow when dragging past the first or last page.
        final View childAt = binding.dialogViewpager2.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) childAt;
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // The show callback runs here, before the adapter is attached.
        if(showListener != null){
            showListener.invoke();
        }
        ExplanationAdapter adapter = new ExplanationAdapter(getContext(),items,isPreview,source);
        binding.dialogViewpager2.setAdapter(adapter);
        // Restores currentPage, which is 0 the first time.
        binding.dialogViewpager2.setCurrentItem(currentPage);
        binding.dialogViewpager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updatePageIndicator(position);
                // Kept in sync so arrow clicks step from the page actually shown, including after
                // swipes.
                currentPage = position;
            }
        });
        binding.leftIcon.setOnClickListener(v -> {
            // The pre-decrement both moves currentPage and passes the new index; for example, from
            // page 2 the pager goes to 1. On page 0 the left arrow is INVISIBLE, and invisible
            // views take no clicks.
            binding.dialogViewpager2.setCurrentItem(--currentPage);
        });
        binding.rightIcon.setOnClickListener(v -> {
            // Moves forward one page the same way; on the last page the right icon is GONE and the
            // finish text is shown instead.
            binding.dialogViewpager2.setCurrentItem(++currentPage);
        });
        binding.rightText.setOnClickListener(v -> {
            // The finish callback runs before dismiss; an exception from either is printed and
            // swallowed, and if it comes before dismiss the dialog stays open.
            try {
                if (finishListener != null) {
                    finishListener.invoke();
                }
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Lets the adapter close the dialog from inside a page.
        adapter.setListener(() -> {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void setupData() {
        // Both arrow images are tinted with the theme's title colour, replacing their own colour
        // (SRC_IN).
        binding.leftIcon.getImageView().setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonTitleColor2), PorterDuff.Mode.SRC_IN);
        binding.rightIcon.getImageView().setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonTitleColor2), PorterDuff.Mode.SRC_IN);

        ThemeManager.getInstance().setViewTint(binding.layout, ThemeManager.getInstance().getColor(R.attr.dialogBgColor), false);
    }


    /**
     * Optional; when it is null, tapping the finish text only dismisses.
     */
    private Callback finishListener;

    public void setOnFinishListener(Callback listener) {
        finishListener = listener;
    }

    /**
     * Optional; invoked from initContent each time it runs.
     */
    private Callback showListener;

    public void setOnShowListener(Callback listener){
        showListener = listener;
    }


}
