/*
 * Shows the trophy room screen as two tabbed pages. `onCreate` inflates the binding, runs
 * dependency injection, reads the "type" extra, builds the pager, loads the calendar through
 * `dcHelper` and tints the back icon. `dcHelper` is shared by `setupViewPager` and `initDc`, so it
 * must be set before `onCreate` calls them. `start` opens the screen for a result with request
 * code 999 and logs where it was opened from. Results that come back are passed to the share
 * dialog's callback manager, and `onAttachedToWindow` makes the toolbar taller to clear a display
 * cutout.
 */
package com.minovex.business.trophy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.facebook.CallbackManager;
import com.google.android.material.tabs.TabLayoutMediator;
import com.minovex.App;
import com.minovex.binding.TrophyRoomActivityBinding;
import com.minovex.business.dc.DcViewModel;
import com.minovex.business.trophy.bean.TrophyRoomItemBean;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.share.dialog.ShareDialogManager;
import com.minovex.trophyroom.adapter.TrophyRoomPagerAdapter;

import org.joda.time.DateTime;

public class TrophyRoomActivity extends BaseActivity {
    private TrophyRoomActivityBinding binding;

    private TrophyRoomItemBean.TrophyRoomType trophyType;

    /**
     * Package-private so that `TrophyRoomDcBinder`, in the same package, can assign it. It is
     * dereferenced in `setupViewPager` and `initDc`, so it must be non-null by then.
     */
    DcViewModel dcHelper;

    /**
     * Page order is fixed: position 0 is `DC_TROPHY_ROOM` and position 1 is `ACTIVE_TROPHY_ROOM`.
     * Tab titles come from `dcHelper.getTabTitles()` at the same position, so that array needs at
     * least two entries in that order.
     */
    private void setupViewPager() {
        binding.trophyTypeTab.setVisibility(View.VISIBLE);
        binding.trophyViewPager.setVisibility(View.VISIBLE);
        binding.list.setVisibility(View.GONE);
        binding.trophyViewPager.setAdapter(new TrophyRoomPagerAdapter(this, new TrophyRoomItemBean.TrophyRoomType[]{TrophyRoomItemBean.TrophyRoomType.DC_TROPHY_ROOM, TrophyRoomItemBean.TrophyRoomType.ACTIVE_TROPHY_ROOM}));
        // Any other type, including null when the extra is missing, opens page 1, and that jump is
        // made without smooth scrolling.
        if (trophyType == TrophyRoomItemBean.TrophyRoomType.DC_TROPHY_ROOM) {
            binding.trophyViewPager.setCurrentItem(0);
        } else {
            binding.trophyViewPager.setCurrentItem(1, false);
        }

        // Attached only after the adapter is set, so the mediator creates one tab for each of the
        // two pages.
        new TabLayoutMediator(binding.trophyTypeTab, binding.trophyViewPager, (tab, position) -> tab.setText(dcHelper.getTabTitles()[position])).attach();

        binding.backIconParent.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("back", "trophy_scr");
            onBackPressed();
        });
    }

    private void initDc() {
        dcHelper.loadCalendar();
    }

    /**
     * Because the screen is started for a result, the calling activity gets request code 999 in
     * its `onActivityResult` when this screen finishes.
     */
    public static void start(Activity activity, DateTime date, TrophyRoomItemBean.TrophyRoomType trophyType, String source) {
        final Intent intent = new Intent(activity, TrophyRoomActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", trophyType);
        activity.startActivityForResult(intent, 999);
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("trophy_room_scr", source);
    }

    private void applyTitleColor() {
        ThemeManager.getInstance().setImageTint(binding.back, R.attr.commonTitleColor2, true);
    }

    /**
     * When the share manager holds a callback manager, every result is passed to it and the
     * manager is cleared afterwards. When it holds none, the result is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallbackManager callbackManager = ShareDialogManager.getInstance().getCallbackManager();
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            ShareDialogManager.getInstance().clear();
        }
    }

    /**
     * Does nothing without a top cutout. For example, a 168px `toolbar_height` and an 80px cutout
     * give a 248px toolbar with 80px of top padding, which pushes the toolbar contents below the
     * cutout.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final int cutout = WindowUtil.getTopCutoutHeight(getWindow().getDecorView());
        if (cutout <= 0) {
            return;
        }
        final int toolbarHeight = WindowUtil.dimenToPx(this, R.dimen.toolbar_height);
        ViewGroup.LayoutParams layoutParams = binding.toolbar.getLayoutParams();
        layoutParams.height = toolbarHeight + cutout;
        binding.toolbar.setLayoutParams(layoutParams);
        binding.toolbar.setPadding(0, cutout, 0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TrophyRoomActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must run before `setupViewPager` and `initDc`, which both dereference `dcHelper`.
        App.getInstance().getSdk().plus(new ViewModelModule(this)).inject(this);

        // Uses the same key that `start` writes; the value is null if the activity was launched
        // without it.
        trophyType = (TrophyRoomItemBean.TrophyRoomType) getIntent().getSerializableExtra("type");

        setupViewPager();
        initDc();
        applyTitleColor();
    }
}
