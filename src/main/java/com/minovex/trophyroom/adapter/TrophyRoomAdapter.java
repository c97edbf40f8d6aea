/*
 * Packs a flat list of trophy entries into RecyclerView rows. A divider entry becomes a one-entry
 * year header row; other entries are grouped, up to three per row, until the next divider. Header
 * rows use YearViewHolder; other rows use TrophyItemViewHolder, which shows up to three month
 * icons tinted by lock state. Tapping an icon logs an analytics event and then calls the
 * registered TrophyClickListener with the entry's date and the count of non-divider entries from
 * earlier months across all rows.
 */
package com.minovex.trophyroom.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.dc.IconResIds;
import com.minovex.business.trophy.bean.TrophyEntry;
import com.minovex.business.trophy.bean.TrophyRoomItemBean;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TrophyRoomAdapter extends RecyclerView.Adapter<TrophyRoomAdapter.RoomViewHolder> {
    private TrophyClickListener clickListener;
    private List<TrophyRoomItemBean> rooms;

    /**
     * Scans every row on each call, comparing only year and month. Because && binds tighter than
     * ||, this reads as year < Y, or year == Y and month < M. For a target in month 3 of year Y,
     * entries from month 2 of Y and from any month of Y-1 are counted; entries from month 3 of Y
     * are not.
     */
    private int countBefore(DateTime date) {
        int count = 0;
        for (TrophyRoomItemBean room : rooms) {
            List<TrophyEntry> entries = room.getEntries();
            for (TrophyEntry entry : entries) {
                // Divider entries are headers, not trophies, so they never add to the count.
                if (!entry.isDivider()) {
                    int year = entry.getDate().getYear();
                    int month = entry.getDate().getMonthOfYear();
                    if (year < date.getYear() || year == date.getYear()
                            && month < date.getMonthOfYear()) {
                        count++;
                    }
                }

            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
        // bind must run before bindClickListener, because the item holder's click binding reads
        // the bean and icon visibility that bind sets.
        holder.bind(rooms.get(position));

        holder.bindClickListener(((index, date) -> {
            // clickListener is read when the click happens, so a listener set after rows are bound
            // still receives clicks.
            if (clickListener != null) {
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("trophyicon", "trophy_scr");
                clickListener.onTrophyClick(index, date);
            }
        }));
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is a trophy row and 1 is a year header, matching getItemViewType.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_trophy_room_item, parent, false);
            TrophyItemViewHolder holder  = new TrophyItemViewHolder(itemView, this);
            return holder;
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_trophy_room_item_divider, parent, false);
            TrophyRoomAdapter.YearViewHolder holder  = new TrophyRoomAdapter.YearViewHolder(itemView);
            return holder;
        }

    }

    public void setClickListener(TrophyClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {

        if (rooms == null) return 0;
        return rooms.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row built by addTrophies holds at least one entry, so get(0) is present; a row that
        // starts with a divider is a header.
        if( rooms.get(position).getEntries().get(0).isDivider()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Appends rows to any that already exist; grouping happens only within this call, so the first
     * entries never join the last row from an earlier call. For example, input [D, a, b, c, d, D,
     * e], where D is a divider, becomes rows [D], [a, b, c], [d], [D], [e].
     */
    public void addTrophies(List<TrophyEntry> trophies) {
        // trophies.size() is an upper bound, because each entry creates at most one row.
        List<TrophyRoomItemBean> newRooms = new ArrayList<>(trophies.size());


        for (int i = 0; i < trophies.size(); i++) {
            boolean hasAdded = false;
            TrophyRoomItemBean newRoom;
            TrophyEntry entry = trophies.get(i);
            if (entry.isDivider()) {
                // split room item
                List<TrophyEntry> entriesList = new ArrayList<>();
                entriesList.add(entry);
                newRoom = new TrophyRoomItemBean();
                newRoom.setEntries(entriesList);
                newRooms.add(newRoom);
            } else {

                int size = newRooms.size();
                if (size != 0) {
                    TrophyRoomItemBean lastRoom = newRooms.get(newRooms.size() - 1);
                    // less than three item, merge into last room
                    if (!(lastRoom.getEntries().size() == 3
                            || lastRoom.getEntries().get(0).isDivider())) {
                        hasAdded = true;
                        lastRoom.getEntries().add(entry);
                    }
                }

                if (!hasAdded) {
                    List<TrophyEntry> entriesList = new ArrayList<>();
                    entriesList.add(entry);
                    newRoom = new TrophyRoomItemBean();
                    newRoom.setEntries(entriesList);
                    newRooms.add(newRoom);
                }
            }
        }
        // The list is created on first use; getItemCount treats the earlier null as empty.
        if (rooms == null) {
            rooms = new ArrayList<>(newRooms.size());
        }
        rooms.addAll(newRooms);
        notifyDataSetChanged();
    }

    private static class YearViewHolder extends RoomViewHolder{
        TextView yearText;

        YearViewHolder(@NonNull View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.yearText);
        }

        /**
         * Header rows are not clickable, so there is nothing to bind.
         */
        @Override
        public void bindClickListener(TrophyClickListener listener) {

        }

        @Override
        public void bind(TrophyRoomItemBean bean) {
            List<TrophyEntry> entries = bean.getEntries();
            if (entries != null && entries.size() > 0) {
                TrophyEntry entry = entries.get(0);
                // Shows the first entry's getYear value; nothing else in a header row is read.
                yearText.setText(String.valueOf(entry.getYear()));
            }
        }

    }

    private static class TrophyItemViewHolder  extends RoomViewHolder{
        List<ImageView> icons;
        List<TextView> texts;
        List<ImageView> aboutIcons;
        View divider;
        ImageView dividerShadow;

        int lockedColor;
        int unlockedColor;
        TrophyRoomItemBean bean;
        TrophyRoomAdapter adapter;

        /**
         * Looks up the three icon, text and about-icon slots in index order, then applies the
         * theme colors once: a rounded divider background, a tinted shadow, and tinted about
         * icons. It also caches the lock-state colors that bindTrophy uses.
         */
        TrophyItemViewHolder(@NonNull View itemView, TrophyRoomAdapter adapter) {
            super(itemView);
            this.adapter = adapter;

            icons = new ArrayList<>();
            icons.add(itemView.findViewById(R.id.icon1));
            icons.add(itemView.findViewById(R.id.icon2));
            icons.add(itemView.findViewById(R.id.icon3));

            texts = new ArrayList<>();
            texts.add(itemView.findViewById(R.id.text1));
            texts.add(itemView.findViewById(R.id.text2));
            texts.add(itemView.findViewById(R.id.text3));

            aboutIcons = new ArrayList<>();
            aboutIcons.add(itemView.findViewById(R.id.aboutIv1));
            aboutIcons.add(itemView.findViewById(R.id.aboutIv2));
            aboutIcons.add(itemView.findViewById(R.id.aboutIv3));

            int dividerColor = ThemeManager.getInstance().getColor(R.attr.trophyDividerColor);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(dividerColor);
            drawable.setCornerRadius(WindowUtil.getDimen(itemView.getContext(), R.dimen.dp_3));
            divider = itemView.findViewById(R.id.line);
            divider.setBackground(drawable);

            int lineColorFilter = ThemeManager.getInstance().getColor(R.attr.trophyDividerShadowColor);
            dividerShadow = itemView.findViewById(R.id.lineShadow);
            dividerShadow.setColorFilter(lineColorFilter, PorterDuff.Mode.SRC_IN);

            lockedColor = ThemeManager.getInstance().getColor(R.attr.cupLockBaseColor);
            unlockedColor = ThemeManager.getInstance().getColor(R.attr.cupUnLockBaseColor);
            int aboutTextColor = ThemeManager.getInstance().getColor(R.attr.commonTitleColor2);
            for (ImageView img : aboutIcons) {
                img.setColorFilter(aboutTextColor, PorterDuff.Mode.SRC_IN);
            }
        }

        private void bindTrophy(TrophyEntry entry, ImageView icon, TextView text) {
            int month = entry.getMonth();
            // The range check uses entry.getMonth(), but the image index comes from the date's
            // month: month 1 maps to firstIconIds[0]. If getMonth is out of range, no image is
            // set.
            if (month > 0 && month <= 12) {
                int monthOfYear = entry.getDate().getMonthOfYear();
                icon.setImageResource(IconResIds.firstIconIds[monthOfYear - 1]);
            }

            // MULTIPLY tinting keeps the icon's detail while shifting it toward the locked or
            // unlocked base color.
            if (entry.isUnlocked()) {
                icon.setColorFilter(unlockedColor, PorterDuff.Mode.MULTIPLY);
            } else {
                icon.setColorFilter(lockedColor, PorterDuff.Mode.MULTIPLY);
            }
            text.setText(entry.getLabel());

        }

        @Override
        public void bindClickListener(TrophyClickListener listener) {
            // binding on click event
            for (int i = 0; i < icons.size(); i++) {
                ImageView imageView = icons.get(i);
                if (imageView.getVisibility() == View.VISIBLE) {
                    // Uses the bean stored by bind and only the slots bind made visible, so it
                    // depends on bind having run first.
                    List<TrophyEntry> entries = bean.getEntries();
                    if (i < entries.size()) {
                        TrophyEntry entry = entries.get(i);
                        imageView.setOnClickListener(v -> {
                            // The index is computed when the click happens, by scanning all rows
                            // with countBefore.
                            listener.onTrophyClick(adapter.countBefore(entry.getDate()) , entry.getDate());
                        });
                    }

                } else {
                    // Clears listeners on hidden slots so a recycled view cannot fire for an entry
                    // that is no longer shown.
                    imageView.setOnClickListener(null);
                }
            }
        }

        @Override
        public void bind(TrophyRoomItemBean bean) {
            this.bean = bean;
            List<TrophyEntry> entries = bean.getEntries();
            for (int i = 0; i < icons.size(); i++) {
                ImageView icon = icons.get(i);
                TextView text = texts.get(i);
                ImageView aboutIcon = aboutIcons.get(i);
                if (entries == null || i >= entries.size()) {
                    // don't exist
                    icon.setVisibility(View.INVISIBLE);
                    text.setVisibility(View.INVISIBLE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    bindTrophy(entries.get(i), icon, text);
                }
                // About icons are hidden in every slot, whatever the entry.
                aboutIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets one adapter hold header and trophy rows; onBindViewHolder calls bind and then
     * bindClickListener on both.
     */
    public abstract static class RoomViewHolder extends RecyclerView.ViewHolder {

        RoomViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bindClickListener(TrophyClickListener listener);

        public abstract void bind(TrophyRoomItemBean bean);
    }

    public interface TrophyClickListener {
        /**
         * index is the countBefore result for the entry's date, and date is that entry's date.
         */
        void onTrophyClick(int index, DateTime date);
    }
}
