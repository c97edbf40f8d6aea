/*
 * Supplies a ViewPager with one page per stage. The constructor builds every page up front, and
 * the adapter keeps them for its whole life. Pages whose index is at most firstLockedStage get a
 * JigsawView filled with the stage's details and the starting question's position. Later pages
 * show a locked background and a lock icon instead. instantiateItem and destroyItem only attach
 * and detach these stored views, and because the unlocked pages form a prefix, getShard(i) returns
 * the view for page i.
 */
package com.minovex.active.jigsaw.pager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.business.active.bean.ActiveDetailBean;
import com.minovex.business.active.bean.ActiveInfoExtraBean;
import com.minovex.business.active.bean.ActiveQuestionBean;
import com.minovex.business.active.view.JigsawView;
import com.minovex.common.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class JigsawPagerAdapter extends PagerAdapter {

    private final ActiveInfoExtraBean config;
    private final Context context;
    private List<ActiveDetailBean> items;

    private List<JigsawView> shardViews;
    private List<View> pageViews;
    /**
     * Holds firstLockedStage, and pages 0 through this value inclusive count as unlocked. With 2,
     * pages 0, 1 and 2 get shards and pages from 3 on are locked.
     */
    private final int unlockedCount;

    public JigsawPagerAdapter(Context context, List<ActiveDetailBean> items, ActiveInfoExtraBean config, int startQuestionId, int firstLockedStage) {
        this.context = context;
        this.config = config;
        this.items = items;
        this.unlockedCount = firstLockedStage;

        if(pageViews == null){
            pageViews = new ArrayList<>();
        }

        if(shardViews == null){
            shardViews = new ArrayList<>();
        }

        for(int i = 0 ;i < items.size() ; i++){
            addPage(items.get(i), startQuestionId, i);
        }


    }

    // Position of the question within the stage's group; the group size if it is not found.
    private int indexOfQuestion(int startQuestionId, int stage){
        // A zero id means start from the first question. Example: a group with ids 11, 12 and 13
        // gives 1 for id 12 and 3 for id 99. The same id is searched in each unlocked stage's
        // group.
        if (startQuestionId == 0){
            return 0;
        }
        int index = 0;
        for (ActiveQuestionBean bean : this.config.getQuestionGroups().get(stage)) {
            if (bean.getId() == startQuestionId) return index;
            index++;
        }
        return index;
    }

    private void addPage(ActiveDetailBean detailBean, int startQuestionId, int page){
        final View view = View.inflate(context, R.layout.layout_new_jigsaw_view, null);
        ImageView background = view.findViewById(R.id.background_bottom);
        background.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonFilterColor), PorterDuff.Mode.MULTIPLY);
        if (config != null) {
            Glide.with(context).load(R.mipmap.active_background_shadow)
                    .into(background);
        }


        if(page <= unlockedCount){
            JigsawView jigsawView = view.findViewById(R.id.activeShard);
            // Bottom margin proportional to the view's measured width
            jigsawView.post(() -> {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) jigsawView.getLayoutParams();
                // post defers this until the view has a width; at 1000 px, Math.round(24.5) gives
                // a 25 px bottom margin.
                params.setMargins(0,0,0,Math.round(jigsawView.getWidth() * 0.0245f));
                jigsawView.setLayoutParams(params);
            });
            shardViews.add(jigsawView);

            jigsawView.setInfo(detailBean, indexOfQuestion(startQuestionId, page), detailBean.getName());

        }else{

            ImageView lockImg = view.findViewById(R.id.lockImg);

            ImageView background_no_get = view.findViewById(R.id.backgroundNoGet);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) background_no_get.getLayoutParams();
            // Margins proportional to the view's measured width
            background_no_get.post(() -> {
                float width = background_no_get.getWidth();
                // The casts truncate, so a 1000 px width gives side margins of 58 px, a top margin
                // of 47 px and a bottom margin of 68 px.
                int x = (int) (0.0585f * width);
                int y = (int) (0.0472f * width);
                int y1 = (int) (width * 0.0688f);
                params.setMargins(x, y, x, y1);
                background_no_get.setLayoutParams(params);
            });
            Glide.with(context).load(R.mipmap.active_background_shadow_no_get)
                    .into(background_no_get);
            Glide.with(context).load(R.mipmap.active_jigsaw_lock)
                    .into(lockImg);

            lockImg.setVisibility(View.VISIBLE);
        }


        pageViews.add(view);

    }


    public int getShardCount(){
        // This equals min(item count, firstLockedStage + 1), or 0 when firstLockedStage is
        // negative.
        return shardViews.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Views are only detached, not discarded, so instantiateItem can add the same view again
        // later.
        container.removeView(pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setItems(List<ActiveDetailBean> items) {
        // This replaces only the list that getCount reads; the page views stay as the constructor
        // built them.
        this.items = items;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }


    public JigsawView getShard(int i) {
        // Returns null for a locked page or for any index past the unlocked prefix.
        return i<shardViews.size() ? shardViews.get(i) : null;
    }
}
