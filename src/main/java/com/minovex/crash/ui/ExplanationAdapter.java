/*
 * Fills a RecyclerView with explanation rows, one per LabeledCount. The label becomes the message
 * text, and getCount() is passed to Glide as the image to load. The title and the choice between
 * the big and little image view are fixed at construction and applied when each ViewHolder is
 * created. A Callback set through setListener runs when a row's close button is tapped, and the
 * last row's button is hidden.
 */
package com.minovex.crash.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.common.theme.ThemeManager;
import com.minovex.crash.callback.Callback;
import com.minovex.data.bean.LabeledCount;

import java.util.List;

public class ExplanationAdapter extends RecyclerView.Adapter<ExplanationAdapter.ViewHolder> {

    private final Context context;
    private final List<LabeledCount> items;
    private final String title;
    private final boolean showBigImage;
    /**
     * Read at bind time, so setting it after rows are bound affects only rows bound later.
     */
    private Callback listener;

    public ExplanationAdapter(Context context, List<LabeledCount> items, boolean showBigImage,
                              String title) {
        this.context = context;
        this.items = items;
        this.showBigImage = showBigImage;
        this.title = title;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With 3 items, positions 0 and 1 show the close button and position 2 hides it; INVISIBLE
        // keeps its space in the layout.
        if (position == items.size() - 1) {
            holder.closeButton.setVisibility(View.INVISIBLE);
        } else {
            holder.closeButton.setVisibility(View.VISIBLE);
        }

        // Glide replaces any earlier request on the same ImageView when a recycled holder is bound
        // again.
        Glide.with(context).load(items.get(position).getCount()).into(holder.image);

        // MULTIPLY tints the image with the theme color, while SRC_IN below repaints the close
        // icon wholly in its color.
        holder.image.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonFilterColor),
                PorterDuff.Mode.MULTIPLY);
        holder.message.setText(items.get(position).getLabel());

        holder.closeButton.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonTitleColor2),
                PorterDuff.Mode.SRC_IN);


        if (listener != null) {
            holder.closeButton.setOnClickListener(view -> {
                listener.invoke();
            });
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_explanation, parent, false);
        return new ViewHolder(view, showBigImage, title);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView message;
        private final ImageView closeButton;

        /**
         * The title is set once here, so every row shows the same title and rebinding never
         * changes it; only the chosen image view is made visible, and the other keeps its layout
         * visibility.
         */
        ViewHolder(@NonNull View itemView, boolean showBigImage, String title) {
            super(itemView);

            if (showBigImage) {
                image = itemView.findViewById(R.id.bigImageView);
            } else {
                image = itemView.findViewById(R.id.littleImageView);
            }
            TextView viewById = itemView.findViewById(androidx.work.R.id.title);
            viewById.setText(title);
            image.setVisibility(View.VISIBLE);
            message = itemView.findViewById(R.id.contentMsg);
            closeButton = itemView.findViewById(R.id.cancel);
        }
    }
}
