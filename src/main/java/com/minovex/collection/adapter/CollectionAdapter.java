/*
 * Shows collection groups as a vertical list whose rows each hold a nested three-column grid of
 * puzzle pictures. Each GroupViewHolder builds its own PictureAdapter once, and onBindViewHolder
 * only swaps that adapter's list, so a recycled row reuses its inner grid. A group whose question
 * list is null or empty shows a placeholder image and text instead of pictures. setGroups replaces
 * the whole outer list and redraws every row.
 */
package com.minovex.collection.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.collection.bean.CollectionGroupBean;
import com.minovex.collection.bean.CollectionItemBean;
import com.minovex.common.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.GroupViewHolder> {
    private final Context context;
    /**
     * Not null-checked anywhere, so getItemCount and onBindViewHolder need a non-null list.
     */
    private List<CollectionGroupBean> groups;

    public CollectionAdapter(Context context, List<CollectionGroupBean> groups) {
        this.context = context;
        this.groups = groups;
    }


    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        List<CollectionItemBean> items = groups.get(position).getQuestions();
        // The cast holds because the GroupViewHolder constructor always installs a PictureAdapter
        // on this grid.
        PictureAdapter pictureAdapter = (PictureAdapter) holder.recyclerView.getAdapter();


        if (items == null || items.size() == 0) {
            holder.defaultImage.setVisibility(View.VISIBLE);
            holder.defaultText.setVisibility(View.VISIBLE);
            // The list is still handed over when it is null or empty, so a recycled row drops the
            // pictures of the group it showed before.
            pictureAdapter.setBeans(items);
        } else {
            pictureAdapter.setBeans(items);
            // INVISIBLE rather than GONE keeps the placeholder's space in the row layout.
            holder.defaultImage.setVisibility(View.INVISIBLE);
            holder.defaultText.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_collect_item, parent, false);
        return new GroupViewHolder(view, context);
    }

    /**
     * Stores the given list itself and redraws all rows.
     */
    public void setGroups(List<CollectionGroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView defaultText;
        ImageView defaultImage;

        public GroupViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.collectRecyclerView);
            defaultImage = itemView.findViewById(R.id.defaultImg);
            defaultText = itemView.findViewById(R.id.defaultText);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));


            PictureAdapter pictureAdapter = new PictureAdapter(context, new ArrayList<>());
            recyclerView.setAdapter(pictureAdapter);


            // The tint is read from the theme when the holder is created, not on each bind.
            defaultImage.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonTitleColor2),
                    PorterDuff.Mode.SRC_IN);
        }

    }
}
