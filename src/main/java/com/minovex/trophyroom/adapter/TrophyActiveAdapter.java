/*
 * Shows trophy-room entries in a RecyclerView as two kinds of row. Label rows show the localized
 * name of an entry's subject type. Trophy rows show a title, a subtitle and an icon that Glide
 * loads from the entry's description. setTrophies supplies the list and refreshes every row,
 * getItemViewType picks the row kind from the entry's enabled flag, and onCreateViewHolder turns
 * that kind into one of two holders. A trophy icon opens a BadgeDialog when tapped, but only once
 * its image has loaded.
 */
package com.minovex.trophyroom.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.minovex.business.active.manager.ActiveSubjectType;
import com.minovex.business.trophy.bean.TrophyRoomInfo;
import com.minovex.common.theme.ThemeManager;
import com.minovex.badge.dialog.BadgeDialog;

import java.util.List;

public class TrophyActiveAdapter extends RecyclerView.Adapter<TrophyActiveAdapter.TrophyActiveViewHolder> {
    /**
     * Set by reference in setTrophies; while null, getItemCount reports 0 and getItem returns
     * null.
     */
    private List<TrophyRoomInfo> trophies;
    private final Context context;

    public TrophyActiveAdapter(Context context) {
        this.context = context;
    }

    @Nullable
    public TrophyRoomInfo getItem(int pos) {
        // Returns null before any list is set; an out-of-range pos still throws from List.get.
        return trophies == null ? null : trophies.get(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull TrophyActiveViewHolder holder, int position) {
        // The row kind comes from the holder class built in onCreateViewHolder; the entry is not
        // checked again here.
        if (holder instanceof TrophyActiveAdapter.TrophyViewHolder) {
            TrophyActiveAdapter.TrophyViewHolder trophyHolder = (TrophyActiveAdapter.TrophyViewHolder) holder;
            TrophyRoomInfo trophyRoomInfo = trophies.get(position);
            // The description field serves as the image URL, and the same value is passed on to
            // the dialog.
            String url = trophyRoomInfo.getDescription();
            trophyHolder.dateText.setText(trophies.get(position).getSubtitle());
            trophyHolder.nameText.setText(trophies.get(position).getTitle());
            // The default trophy icon shows while loading, after a failed load, and when the URL
            // is null.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url)
                    .error(R.mipmap.ic_trophy_default)
                    .placeholder(R.mipmap.ic_trophy_default)
                    .fallback(R.mipmap.ic_trophy_default);
            // Clears a listener left from an earlier binding of this recycled view, so a tap
            // during the reload cannot open the previous entry's dialog.
            trophyHolder.iconView.setOnClickListener(null);
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The click handler is attached only on a successful load, so after a failed
                    // load the icon stays non-clickable.
                    trophyHolder.iconView.setOnClickListener(v -> {
                        new BadgeDialog(context, url, trophyRoomInfo.getTitle(), trophyRoomInfo.getSubtitle(), "trophy_room_scr").show();
                    });
                    // Returning false here and in onLoadFailed lets Glide go on to set the image
                    // or the error drawable on the view itself.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            });
            requestBuilder.into(trophyHolder.iconView);

        } else {
            ActiveSubjectType type = trophies.get(position).getSubjectType();
            LabelViewHolder labelHolder = (LabelViewHolder) holder;
            labelHolder.labelText.setText(type.getNameLocal());
        }


    }

    @NonNull
    @Override
    public TrophyActiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 (an entry that is not enabled, per getItemViewType) gets the trophy layout; any
        // other type gets the label layout.
        if (viewType == 1) {
            View trophyLayout = LayoutInflater.from(context).inflate(R.layout.layout_trophy_active, parent, false);
            return new TrophyActiveAdapter.TrophyViewHolder(trophyLayout);
        } else {
            View trophyLayout = LayoutInflater.from(context).inflate(R.layout.layout_active_trophy_label_item, parent, false);
            return new TrophyActiveAdapter.LabelViewHolder(trophyLayout);
        }

    }

    /**
     * Replaces the whole list and rebinds every row, with no per-item change animations.
     */
    public void setTrophies(List<TrophyRoomInfo> trophies) {
        this.trophies = trophies;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return trophies == null ? 0 : trophies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Enabled entries map to 0 and so to label rows. This reads trophies without a null check,
        // which is fine because it runs only when getItemCount is above zero.
        if (trophies.get(position).isEnabled()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Shared base type so that one adapter can hold both row holders.
     */
    public abstract static class TrophyActiveViewHolder extends RecyclerView.ViewHolder {

        public TrophyActiveViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private static class TrophyViewHolder extends TrophyActiveViewHolder {
        ImageView iconView;
        TextView nameText;
        TextView dateText;

        public TrophyViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.trophyActiveImg);
            nameText = itemView.findViewById(R.id.trophyActiveNameTv);
            dateText = itemView.findViewById(R.id.trophyActiveDateTv);
            // The theme color is applied once per holder with MULTIPLY; it stays on the ImageView,
            // so every image Glide loads into it later is tinted too.
            applyFilter();
        }

        private void applyFilter() {
            int filterColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
            iconView.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    private static class LabelViewHolder extends TrophyActiveViewHolder {
        TextView labelText;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.labelTv);
            applyTint();
        }

        private void applyTint() {
            int filterColor = ThemeManager.getInstance().getColor(R.attr.commonBtnColor);
            Drawable drawable = labelText.getBackground();
            // SRC_IN replaces the background's colors with the theme button color but keeps the
            // drawable's shape and alpha.
            drawable.setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);
            labelText.setBackground(drawable);
        }
    }
}
