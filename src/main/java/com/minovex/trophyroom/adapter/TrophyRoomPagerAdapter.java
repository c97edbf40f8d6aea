/*
 * Feeds a ViewPager2 with one TrophyRoomFragment per room type, in array order, so the page count
 * equals the array length.
 */
package com.minovex.trophyroom.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.minovex.business.trophy.bean.TrophyRoomItemBean;
import com.minovex.trophy.room.TrophyRoomFragment;

public class TrophyRoomPagerAdapter extends FragmentStateAdapter {

    private final TrophyRoomItemBean.TrophyRoomType[] roomTypes;

    public TrophyRoomPagerAdapter(@NonNull FragmentActivity fragmentActivity, TrophyRoomItemBean.TrophyRoomType[] roomTypes) {
        super(fragmentActivity);
        // The array is kept by reference; its order sets the order of the pages.
        this.roomTypes = roomTypes;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The page position is used directly as the array index; FragmentStateAdapter calls this
        // whenever a page needs a new fragment.
        return TrophyRoomFragment.newInstance(roomTypes[position]);
    }

    @Override
    public int getItemCount() {
        return roomTypes.length;
    }
}
