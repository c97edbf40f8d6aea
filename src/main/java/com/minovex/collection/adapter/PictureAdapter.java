/*
 * Fills a grid of collected puzzle pictures, each drawn by a SimpleNonogramView sized to keep the
 * puzzle's aspect ratio inside a square box. Tapping a picture logs an analytics event and opens
 * ReplayConfirmDialog. Confirming there builds a BeginGameMsg replay request from the item's game
 * type, mode and question and starts the main screen with it. The list is replaced through
 * setBeans, and a null list counts as empty.
 */
package com.minovex.collection.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.game.view.SimpleNonogramView;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.collection.bean.CollectionItemBean;
import com.minovex.collection.dialog.ReplayConfirmDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.ui.ButtonClickListener;
import com.minovex.route.intent.MainRouter;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    private final Context context;
    private List<CollectionItemBean> beans;


    public PictureAdapter(Context context, List<CollectionItemBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
        CollectionItemBean item = beans.get(position);
        QuestionBean bean = item.getQuestion();
        // Width and height are divided as floats: a 20 by 10 puzzle gives 2.0, a 10 by 20 puzzle
        // gives 0.5.
        float whRatio = bean.getWidth() / (float) bean.getHeight();
        float width = WindowUtil.dimenToPx(context, R.dimen.dp_87);
        float height = WindowUtil.dimenToPx(context, R.dimen.dp_87);
        // The longer side fills the dp_87 box: with ratio 2.0 the width stays full and the height
        // is halved; with 0.5 the height stays full and the width is halved.
        if (whRatio >= 1) {
            height /= whRatio;
        } else {
            width *= whRatio;

        }
        // resizeLayout takes height first, then width; both floats are truncated to whole pixels.
        holder.puzzleView.resizeLayout((int) height, (int) width);
        holder.puzzleView.setQuestionBean(bean);
        // A new listener is set on every bind, replacing the one a recycled holder kept from its
        // previous item.
        holder.puzzleView.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // The view stays disabled until the runnable posted below runs, so a second tap
                // during this click cannot open another dialog.
                holder.puzzleView.setEnabled(false);
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("picture", "collection_scr");
                ReplayConfirmDialog dialog = new ReplayConfirmDialog(context, item.getQuestion()
                        , "collection_picture_dlg", "collection_scr");
                // Runs only when the dialog's restart button is pressed; the message is flagged as
                // a replay and tagged with its source.
                dialog.setCallback(() -> {
                    BeginGameMsg msg = BeginGameMsg.newBuilder()
                            .setGameType(item.getGameType())
                            .setIsReply(true)
                            .setQuestionId(item.getQuestion().getId())
                            .setGameQuestion(item.getQuestion().createQuestionJSONString())
                            .setGameMode(item.getGameMode())
                            .setFrom("puzzle_detail_replay")
                            .build();

                    MainRouter.startMainFromAd(context,
                            msg,
                            "game_play");
                });
                dialog.show();
                holder.puzzleView.post(() -> holder.puzzleView.setEnabled(true));
            }
        });
    }

    @NonNull
    @Override
    public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_collect_mode_item, parent, false);
        return new PictureViewHolder(view);
    }

    public void setBeans(List<CollectionItemBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // CollectionAdapter may forward a group's null question list through setBeans, so null is
        // treated as zero items.
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {

        SimpleNonogramView puzzleView;
        View galleryView;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);

            puzzleView = itemView.findViewById(R.id.simpleNonogramView);
            galleryView = itemView.findViewById(R.id.galleryBg);
            // The cast expects galleryBg's background to be a GradientDrawable, which is
            // recoloured with the theme's button text colour.
            GradientDrawable drawable = (GradientDrawable) galleryView.getBackground();
            drawable.setColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor));
            galleryView.setBackground(drawable);


        }
    }
}
