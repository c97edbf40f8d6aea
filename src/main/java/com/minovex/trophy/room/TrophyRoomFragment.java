/*
 * Shows one of two trophy lists, chosen by a room type passed in the fragment arguments. DC mode
 * fills a vertical list from the view model's calendar items and scrolls to the last one. The
 * other mode turns the repository's subject map into header and trophy rows off the main thread,
 * then shows them in a 3-column grid or an empty-state layout. initBeforeView reads the type and
 * requests injection, initView sets up visibility and the DC adapter, and initAfterView loads data
 * using both. dataController holds the grid load's subscription until onDestroyView.
 */
package com.minovex.trophy.room;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.binding.TrophyRoomFragmentBinding;
import com.minovex.business.active.bean.ActiveTrophyItem;
import com.minovex.business.active.bean.ActiveTrophyBean;
import com.minovex.business.active.manager.ActiveSubjectType;
import com.minovex.business.active.manager.ActiveType;
import com.minovex.business.dc.DcViewModel;
import com.minovex.business.route.msg.HomeBackMsg;
import com.minovex.business.route.msg.HomeDcArguments;
import com.minovex.business.trophy.bean.TrophyRoomInfo;
import com.minovex.business.trophy.bean.TrophyRoomItemBean;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.theme.ThemeManager;
import com.minovex.crash.rx.DisposableHolder;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.repository.ActiveRepository;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.route.intent.HomeRouter;
import com.minovex.trophyroom.adapter.TrophyActiveAdapter;
import com.minovex.trophyroom.adapter.TrophyRoomAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class TrophyRoomFragment extends BaseFragment<TrophyRoomFragmentBinding>
{
    /**
     * The grid adapter for non-DC mode; created in initAfterView and read by the span lookup.
     */
    private TrophyActiveAdapter trophyAdapter;
    /**
     * Package-private so TrophyRoomInjector can assign this and activeSource.
     */
    DcViewModel dcViewModel;
    ActiveRepository activeSource;
    /**
     * Read from the "type" argument. It is null when arguments are missing, which sends both
     * initView and initAfterView down the non-DC branch.
     */
    private TrophyRoomItemBean.TrophyRoomType roomType;
    private TrophyRoomAdapter dcAdapter;
    /**
     * Created only in non-DC mode, which is why onDestroyView checks it for null.
     */
    private DisposableHolder dataController;

    /**
     * Returns to the home screen with a DC back message for the given day, with both win flags
     * false.
     */
    public static void openDcHome(DateTime dateTime, Context context)
    {
        HomeBackMsg homeBackMsg = HomeBackMsg.createBackDcMsg("from_dc_back");
        homeBackMsg.setArguments(new HomeDcArguments().setDateTime(dateTime).setWin(false).setFirstWin(false));
        HomeRouter.startHome(context, homeBackMsg);
    }

    /**
     * The type travels as a Serializable under the "type" key, which initBeforeView reads back.
     */
    public static TrophyRoomFragment newInstance(TrophyRoomItemBean.TrophyRoomType type)
    {
        TrophyRoomFragment trophyRoomFragment = new TrophyRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        trophyRoomFragment.setArguments(bundle);
        return trophyRoomFragment;
    }

    @Override
    protected void initBeforeView()
    {
        if (getArguments() != null)
        {
            roomType = (TrophyRoomItemBean.TrophyRoomType) getArguments().getSerializable("type");
        }
        // Fills dcViewModel and activeSource through the app's component; initAfterView
        // dereferences them, so this must come first.
        App.getInstance().getSdk().plus(
                new ViewModelModule(requireActivity())
        ).fragmentComponent().inject(this);
    }

    @Override
    protected void initView()
    {
        // DC mode shows only the vertical list. The other mode shows the grid and the empty-state
        // layout together until data arrives.
        if (roomType == TrophyRoomItemBean.TrophyRoomType.DC_TROPHY_ROOM)
        {
            binding.list.setVisibility(View.VISIBLE);
            binding.noHaveLayout.setVisibility(View.GONE);
            binding.activeTrophyRv.setVisibility(View.GONE);
            dcAdapter = new TrophyRoomAdapter();
            dcAdapter.setClickListener((position, dateTime) ->
            {
                // Opens the DC home for the tapped row's date, then finishes the hosting activity.
                openDcHome(dateTime, requireContext());
                getActivity().finish();
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.list.setLayoutManager(linearLayoutManager);
            binding.list.setAdapter(dcAdapter);
            binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        } else
        {
            // Created here, before the grid load, so the subscription in initAfterView has a
            // holder.
            dataController = new DisposableHolder();
            binding.list.setVisibility(View.GONE);
            binding.activeTrophyRv.setVisibility(View.VISIBLE);
            binding.noHaveLayout.setVisibility(View.VISIBLE);
            // SRC_IN repaints the empty-state image in the theme title colour while keeping its
            // shape.
            binding.noHaveImg.setColorFilter(
                    ThemeManager.getInstance().getColor(R.attr.commonTitleColor2),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected void initAfterView()
    {
        // The adapter and grid are built in both modes, but only the non-DC path attaches them.
        trophyAdapter = new TrophyActiveAdapter(requireContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 3);
        // Headers span all 3 columns and trophies take one, so trophies sit three to a row under
        // their header. For example, a header, four trophies and another header fill four rows:
        // the header, three trophies, one trophy, the next header.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                TrophyRoomInfo item = trophyAdapter.getItem(position);
                if (item == null)
                {
                    // When there is no item at the position, the lookup returns 0.
                    return 0;
                }
                if (item.isEnabled())
                {
                    return 3;
                } else
                {
                    return 1;
                }
            }
        });
        if (roomType == TrophyRoomItemBean.TrophyRoomType.DC_TROPHY_ROOM)
        {
            // Observed with the fragment as lifecycle owner, so the observer is removed when the
            // fragment is destroyed.
            dcViewModel.getCalendarItems().observe(this, infoList ->
            {
                // Each emission is appended, and the list jumps to its last row: 12 items scroll
                // to position 11, and with no items nothing scrolls.
                dcAdapter.addTrophies(infoList);
                int position = dcAdapter.getItemCount();
                if (position > 0)
                {
                    binding.list.scrollToPosition(position-1);
                }
            });
        } else
        {
            // Flattens the subject map into one list: for each subject, a header row (enabled,
            // carrying the subject type) followed by its trophy rows, in the map's iteration
            // order.
            activeSource.loadActiveSubjects().map(integerListMap ->
            {
                List<TrophyRoomInfo> trophyRoomInfos = new ArrayList<>();
                for (Map.Entry<ActiveSubjectType, List<ActiveTrophyBean>> entry
                        : integerListMap.entrySet())
                {
                    TrophyRoomInfo enableTitle = new TrophyRoomInfo();
                    enableTitle.setEnabled(true);
                    enableTitle.setSubjectType(entry.getKey());
                    trophyRoomInfos.add(enableTitle);
                    // Beans whose title is neither TRIP nor JIGSAW add no rows, leaving their
                    // header on its own.
                    for (ActiveTrophyBean activeTrophyBean : entry.getValue())
                    {
                        // TRIP yields one entry, for the item with the smallest index, with count
                        // as the starting bound. Example: count 5 and indexes 3, 1, 4 give 1. If
                        // no index is below count, nothing matches and a blank ActiveTrophyItem
                        // fills the entry.
                        if (ActiveType.TRIP.getName().equals(activeTrophyBean.getTitle()))
                        {
                            int maxLevel = activeTrophyBean.getCount();
                            for (ActiveTrophyItem activeItemBean : activeTrophyBean.getItems())
                            {
                                if (activeItemBean.getIndex() < maxLevel)
                                {
                                    maxLevel = activeItemBean.getIndex();
                                }
                            }

                            TrophyRoomInfo trophyRoomInfo = new TrophyRoomInfo();
                            trophyRoomInfo.setEnabled(false);
                            ActiveTrophyItem maxLevelItem = new ActiveTrophyItem();
                            // If several items share the chosen index, the last one wins, because
                            // each match overwrites maxLevelItem.
                            for (ActiveTrophyItem activeItemBean : activeTrophyBean.getItems())
                            {
                                if (activeItemBean.getIndex() == maxLevel)
                                {
                                    maxLevelItem = activeItemBean;
                                }
                            }
                            trophyRoomInfo.setSubtitle(maxLevelItem.getSubtitle());
                            trophyRoomInfo.setDescription(maxLevelItem.getDescription());
                            trophyRoomInfo.setTitle(maxLevelItem.getTitle());
                            trophyRoomInfo.setIndex(maxLevelItem.getIndex());
                            // Position carries the bean's id, not a list index.
                            trophyRoomInfo.setPosition(activeTrophyBean.getId());
                            trophyRoomInfos.add(trophyRoomInfo);
                        } else if (ActiveType.JIGSAW.getName().equals(activeTrophyBean.getTitle()))
                        {
                            // JIGSAW adds one row per item, in item order.
                            for (ActiveTrophyItem activeItemBean : activeTrophyBean.getItems())
                            {
                                TrophyRoomInfo trophyRoomInfo = new TrophyRoomInfo();
                                trophyRoomInfo.setEnabled(false);
                                trophyRoomInfo.setSubtitle(activeItemBean.getSubtitle());
                                trophyRoomInfo.setDescription(activeItemBean.getDescription());
                                trophyRoomInfo.setTitle(activeItemBean.getTitle());
                                trophyRoomInfo.setIndex(activeItemBean.getIndex());
                                trophyRoomInfo.setPosition(activeTrophyBean.getId());
                                trophyRoomInfos.add(trophyRoomInfo);
                            }
                        }

                    }
                }
                return trophyRoomInfos;
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscribeObserver<List<TrophyRoomInfo>>(dataController)
            {
                @Override
                public void onNext(List<TrophyRoomInfo> trophyRoomInfos)
                {
                    // Every subject adds a header row, so the list is empty only when the map has
                    // no entries.
                    if (trophyRoomInfos.size() == 0)
                    {
                        binding.noHaveLayout.setVisibility(View.VISIBLE);
                        binding.activeTrophyRv.setVisibility(View.GONE);
                    } else
                    {
                        binding.activeTrophyRv.setVisibility(View.VISIBLE);
                        binding.noHaveLayout.setVisibility(View.GONE);
                        trophyAdapter.setTrophies(trophyRoomInfos);
                        // The layout manager and adapter are set again on each non-empty emission.
                        binding.activeTrophyRv.setLayoutManager(gridLayoutManager);
                        binding.activeTrophyRv.setAdapter(trophyAdapter);
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                    // Errors are only printed, and the views keep the state initView gave them.
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    protected TrophyRoomFragmentBinding createBinding(LayoutInflater inflater, ViewGroup container)
    {
        // Not attached here: passing false leaves the returned root for the fragment to add to
        // container.
        return TrophyRoomFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // dataController is null in DC mode; otherwise it disposes the subscription that
        // initAfterView registered with it.
        if (dataController != null)
        {
            dataController.dispose();
        }
    }
}
