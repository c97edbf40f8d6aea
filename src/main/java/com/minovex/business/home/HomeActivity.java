/*
 * Hosts the three bottom-bar tabs (home, daily calendar and challenge) in one container and
 * switches between them with fragment transactions. Tab changes come from footer clicks, from a
 * routed back message in the launch or new intent, or from the saved current-tab class name after
 * recreation. Every switch updates the highlighted nav item, hides the other two fragments, caps
 * their lifecycle and logs the page along with sourceName. The activity also reapplies theme
 * colors on each resume and registers as a theme listener between onCreate and onDestroy. It also
 * drives the header guide animations and shows a one-time challenge tooltip that any touch outside
 * the challenge icon closes.
 */
package com.minovex.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.binding.HomeActivityBinding;
import com.minovex.business.challenge.ChallengeFragment;
import com.minovex.business.challenge.ChallengeViewModel;
import com.minovex.business.collect.activity.CollectActivity;
import com.minovex.business.dc.CalendarFragment;
import com.minovex.business.game.view.ViewTooltip;
import com.minovex.business.route.msg.HomeBackMsg;
import com.minovex.business.route.msg.HomeDcArguments;
import com.minovex.business.route.msg.MainMsg;
import com.minovex.business.settings.activity.SettingActivity;
import com.minovex.business.trophy.activity.TrophyRoomActivity;
import com.minovex.business.trophy.bean.TrophyRoomItemBean;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeListener;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.AdHelper;
import com.minovex.common.utils.TooltipHelper;
import com.minovex.common.utils.WindowUtil;
import com.minovex.iap.activity.SubscribeActivity;
import com.minovex.route.intent.HomeRouter;
import com.minovex.route.intent.MainRouter;
import com.minovex.save.KvStore;
import com.minovex.di.provider.ViewModelModule;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class HomeActivity extends BaseActivity implements ThemeListener {

    /**
     * The challenge tooltip currently shown, or null; it is replaced in showChallengeTip and
     * cleared when a touch outside navBounds closes it.
     */
    private ViewTooltip tooltip;

    /**
     * Each tab fragment is either restored from the FragmentManager or created in
     * restoreFragments, so all three are non-null once onCreate returns.
     */
    @Nullable
    private HomeFragment homeFragment;

    @Nullable
    private CalendarFragment calendarFragment;

    @Nullable
    private ChallengeFragment challengeFragment;

    // 当前 tab
    private Fragment currentFragment;

    /**
     * Source name passed with every page log; it stays at this default until a HomeBackMsg from
     * the intent replaces it.
     */
    private String sourceName = "splash_scr";

    /**
     * Window-space bounds of the challenge nav icon, filled after layout by the runnable posted in
     * bindListeners and read in dispatchTouchEvent.
     */
    private RectF navBounds;

    /**
     * Injected by the component call in onCreate; its stages are refreshed when a
     * BACK_TO_CHALLENGE message arrives.
     */
    @Inject
    ChallengeViewModel challengeController;

    /**
     * Injected together with challengeController; onNewIntent asks it to reload the day and the
     * last level.
     */
    @Inject
    HomeViewModel commonNavigator;

    /**
     * True from tooltip.show() until the tooltip's onHide callback runs; it stops showChallengeTip
     * from stacking a second tooltip.
     */
    private boolean tooltipShowing;

    /**
     * Created once on the first applyTheme and then recolored in place on every later call.
     */
    private GradientDrawable topGradient;
    private GradientDrawable bottomGradient;
    /**
     * Inflated first in onCreate; every other method reaches the views through it, so none may run
     * before onCreate.
     */
    private HomeActivityBinding binding;


    /**
     * Launches the activity with the caller's name under the "from" extra.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, HomeActivity.class).putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Maps a routed tab number to a tab: 1 is home, 2 is calendar, 3 is challenge. A request for
     * the tab already shown returns early, and any other number leaves the selection as it was.
     */
    private void selectTab(int to) {
        switch (to) {
            case 1:
                if (currentFragment instanceof HomeFragment) {
                    return;
                }
                showHomeTab();
                break;
            case 2:
                if (currentFragment instanceof CalendarFragment) {
                    return;
                }
                showCalendar();
                break;
            case 3:
                if (currentFragment instanceof ChallengeFragment) {
                    return;
                }
                showChallengeMode();
            default:
                break;
        }
    }

    /**
     * Shows the given tab and hides the other two in a single transaction. Calendar and home keep
     * the header bar and the corner content visible, while challenge makes them invisible but
     * keeps their space in the layout.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();

        boolean isHome = fragment instanceof HomeFragment;

        if (isHome) {
            hideFragment(transaction, calendarFragment);
            hideFragment(transaction, challengeFragment);
            binding.headerActionBar.rootLayout.setVisibility(View.VISIBLE);
            setContentVisibility(View.VISIBLE);
        } else if (fragment instanceof CalendarFragment) {
            hideFragment(transaction, homeFragment);
            hideFragment(transaction, challengeFragment);
            binding.headerActionBar.rootLayout.setVisibility(View.VISIBLE);
            setContentVisibility(View.VISIBLE);
        } else if (fragment instanceof ChallengeFragment) {
            hideFragment(transaction, homeFragment);
            hideFragment(transaction, calendarFragment);
            binding.headerActionBar.rootLayout.setVisibility(View.INVISIBLE);
            setContentVisibility(View.INVISIBLE);

        }

        // Set before logging, so getPageName reports the newly shown tab.
        this.currentFragment = fragment;

        // The screen is logged here only while resumed, because otherwise onResume logs it.
        if (!fragment.isAdded()) {
            // A fragment is added only on its first display, and later switches just show or hide
            // it. Because pending transactions are executed below, isAdded is true by the next
            // call.
            transaction.add(binding.homeContentFl.getId(), fragment);
        }
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            NonogramPuzzleAnalyze.getInstance().logPuzzleEvent(getPageName(), sourceName);
        }

        transaction.show(fragment);
        // Only the visible tab may reach RESUMED; hideFragment caps the others at STARTED, so
        // hidden tabs receive onPause but stay created.
        transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        // Allowing state loss lets a tab switch commit even after state has been saved, for
        // example from onNewIntent, without throwing.
        transaction.commitAllowingStateLoss();
        // Runs the transaction right away so the fragment's added and visible state is settled
        // before this method returns.
        supportFragmentManager.executePendingTransactions();
    }

    private void showHomeTab() {
        highlightNavItem(binding.footerActionBar.homeIv, binding.footerActionBar.homeTv);
        showFragment(homeFragment);
    }

    /**
     * Applies one visibility to the four corner frames and the two divider views together, so they
     * always appear or disappear as a group.
     */
    private void setContentVisibility(int visibility) {
        binding.topLeftFl.setVisibility(visibility);
        binding.topRightFl.setVisibility(visibility);
        binding.bottomLeftFl.setVisibility(visibility);
        binding.bottomRightFl.setVisibility(visibility);
        binding.verticalBiasView.setVisibility(visibility);
        binding.horizontalBiasView.setVisibility(visibility);
    }


    /**
     * Logs the settings click for the current page, then opens settings with the page name as the
     * source.
     */
    private void openSettings() {
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("settings", getPageName());
        SettingActivity.start(this, getPageName());
    }


    /**
     * Shows the challenge hint above the challenge icon, auto-hiding after 5000 ms. Tapping the
     * tooltip does not hide it; a touch outside the icon bounds does.
     */
    private void showChallengeTip() {
        if (tooltipShowing) {
            return;
        }
        // Closes any stale tooltip object before a new one is built, so only one is ever attached.
        if (tooltip != null) {
            tooltip.close();
            tooltip = null;
        }
        View anchorView = binding.footerActionBar.challengeIconParent;
        tooltip = TooltipHelper.createDefaultTooltip(anchorView, getResources().getString(R.string.challenge_tip_text), ViewTooltip.Position.TOP);

        tooltip.autoHide(true, 5000);
        tooltip.textColor(ThemeManager.getInstance().getColor(R.attr.challengeTipsTextColor));
        tooltip.color(ThemeManager.getInstance().getColor(R.attr.challengeTipsColor));
        tooltip.clickToHide(false);
        tooltip.onHide(view -> tooltipShowing = false);
        tooltip.show();
        tooltipShowing = true;
    }

    /**
     * Opens the trophy room at the current date on the daily-challenge trophy type.
     */
    private void openTrophyRoom() {
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("trophy", getPageName());
        TrophyRoomActivity.start(this, DateTime.now(), TrophyRoomItemBean.TrophyRoomType.DC_TROPHY_ROOM, getPageName());
    }

    /**
     * Shows the challenge hint at most once per stored flag. The flag is written false before the
     * tooltip is shown, so a crash or early close still counts as shown. It returns without
     * touching the flag when isUpgradeBelow holds.
     */
    private void maybeShowChallengeTip() {
        // 版本号  42 以前不显示，以后新安装的用户应该显示。
        if(AppConfig.INSTANCE.isUpgradeBelow(AppConfig.VERSION_1_4_1_CODE)) return;
        if (KvStore.getInstance().getBoolean("key_show_challenge_tip", true)) {
            KvStore.getInstance().putBoolean("key_show_challenge_tip", false);
            showChallengeTip();
        }
    }


    /**
     * Resets all three nav items to the unselected color, then recolors only the passed pair. If
     * either view is null, nothing changes at all.
     */
    private void highlightNavItem(ImageView iv, TextView tv) {
        if (iv != null && tv != null) {
            int color = ThemeManager.getInstance().getColor(R.attr.homeNavigationSelectColor);
            int unColor = ThemeManager.getInstance().getColor(R.attr.homeNavigationUnSelectColor);

            binding.footerActionBar.homeIv.setColorFilter(unColor, PorterDuff.Mode.SRC_IN);
            binding.footerActionBar.homeTv.setTextColor(unColor);
            binding.footerActionBar.dcIv.setColorFilter(unColor, PorterDuff.Mode.SRC_IN);
            binding.footerActionBar.dcTv.setTextColor(unColor);
            binding.footerActionBar.challengeIv.setColorFilter(unColor, PorterDuff.Mode.SRC_IN);
            binding.footerActionBar.challengeTv.setTextColor(unColor);

            iv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            tv.setTextColor(color);
        }
    }

    private void openCollection() {
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("collection", getPageName());
        CollectActivity.start(this, getPageName());
    }

    /**
     * Page name used for analytics: a null current tab or the home tab gives "homepage_scr", the
     * calendar gives "calendar_scr" and challenge gives "challenge_mode_scr".
     */
    private String getPageName() {
        if (currentFragment == null) {
            return "homepage_scr";
        }
        if (currentFragment instanceof CalendarFragment) {
            return "calendar_scr";
        }
        if (currentFragment instanceof ChallengeFragment) {
            return "challenge_mode_scr";
        }
        return "homepage_scr";
    }

    /**
     * Hides the fragment and, once it is attached, caps its lifecycle at STARTED so it is paused
     * while it stays in the container.
     */
    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.hide(fragment);
        if (fragment.isAdded()) {
            transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        }
    }

    /**
     * Reapplies every theme-dependent color on resume. This covers a theme change made while
     * another activity was in front.
     */
    private void applyTheme() {
        int color = ThemeManager.getInstance().getColor(R.attr.homeNavigationUnSelectColor);
        int topColor = ThemeManager.getInstance().getColor(R.attr.mainTopColor);
        int navBgColor = ThemeManager.getInstance().getColor(R.attr.homeNavigationBgColor);
        int commonBg = ThemeManager.getInstance().getColor(R.attr.commonBg);

        binding.footerActionBar.homeIv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        binding.footerActionBar.dcIv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        binding.footerActionBar.challengeIv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        binding.headerActionBar.trophyIv.setColorFilter(topColor, PorterDuff.Mode.SRC_IN);
        binding.headerActionBar.questionnaireIv.setColorFilter(topColor, PorterDuff.Mode.SRC_IN);
        binding.headerActionBar.titleTv.setTextColor(topColor);
        binding.headerActionBar.settingIv.setColorFilter(topColor, PorterDuff.Mode.SRC_IN);

        binding.footerActionBar.homeIconParent.setBackgroundColor(navBgColor);
        binding.footerActionBar.dcIconParent.setBackgroundColor(navBgColor);
        binding.footerActionBar.challengeIconParent.setBackgroundColor(navBgColor);
        binding.homeContentFl.setBackgroundColor(commonBg);

        // The final else covers challenge and also a null current tab, so the challenge item is
        // highlighted before any tab has been chosen.
        if (currentFragment instanceof CalendarFragment) {
            highlightNavItem(binding.footerActionBar.dcIv, binding.footerActionBar.dcTv);
        } else if (currentFragment instanceof HomeFragment) {
            highlightNavItem(binding.footerActionBar.homeIv, binding.footerActionBar.homeTv);
        } else {
            highlightNavItem(binding.footerActionBar.challengeIv, binding.footerActionBar.challengeTv);
        }

        int startColor = ThemeManager.getInstance().getColor(R.attr.homeBgStartColor);
        int endColor = ThemeManager.getInstance().getColor(R.attr.homeBgEndColor);
        int dividerColor = ThemeManager.getInstance().getColor(R.attr.homeDividerColor);

        // Both gradients are created together, so a non-null topGradient also means bottomGradient
        // exists.
        if (topGradient == null) {
            topGradient = new GradientDrawable();
            bottomGradient = new GradientDrawable();
        }
        topGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        topGradient.setColors(new int[]{startColor, endColor});

        bottomGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        bottomGradient.setColors(new int[]{startColor, endColor});

        binding.topLeftFl.setBackground(topGradient);
        binding.bottomRightFl.setBackground(bottomGradient);
        binding.horizontalBiasView.setBackgroundColor(dividerColor);
        binding.verticalBiasView.setBackgroundColor(dividerColor);
    }


    /**
     * Rebuilds tab state after creation. The FragmentManager may already hold fragments restored
     * by the system, and the saved class name picks which one was current. For example, a saved
     * name equal to CalendarFragment's class name makes the restored calendar current. Without a
     * saved bundle the name stays empty and matches nothing.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            String string = "";
            if (savedInstanceState != null) {
                string = savedInstanceState.getString("currentFragment");
            }
            for (Fragment fragment : fragments) {
                if (fragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) fragment;
                    if (HomeFragment.class.getName().equals(string)) {
                        currentFragment = homeFragment;
                    }
                } else if (fragment instanceof CalendarFragment) {
                    calendarFragment = (CalendarFragment) fragment;
                    if (CalendarFragment.class.getName().equals(string)) {
                        currentFragment = calendarFragment;
                    }
                } else if (fragment instanceof ChallengeFragment) {
                    challengeFragment = (ChallengeFragment) fragment;
                    if (ChallengeFragment.class.getName().equals(string)) {
                        currentFragment = challengeFragment;
                    }
                }
            }
        }
        // Any tab that was not restored gets a new instance, so showFragment and hideFragment
        // never receive null.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (calendarFragment == null) {
            calendarFragment = new CalendarFragment();
        }
        if (challengeFragment == null) {
            challengeFragment = new ChallengeFragment();
        }

        // A restored current tab wins over the intent, so recreation keeps the tab the user was
        // on.
        if (currentFragment != null) {
            showFragment(currentFragment);
            return;
        }
        // falls back to the home tab when the intent carries no usable back message
        try {
            // A null message makes getFrom throw, which ends in the catch below.
            HomeBackMsg backMsg = HomeRouter.getHomeMsg(getIntent());
            sourceName = backMsg.getFrom();
            selectTab(backMsg.getTo());
        } catch (Exception e) {
            e.printStackTrace();
            showFragment(homeFragment);
        }
    }

    /**
     * Loads the guide animations for the WHITE or BLACK theme; any other theme keeps whatever
     * animation is already set. Each animation plays while its prompt condition holds and
     * otherwise rests on its first frame.
     */
    private void updateGuideAnimations() {
        SudokuTheme sudokuTheme = ThemeManager.getInstance().getTheme();

        if (sudokuTheme == SudokuTheme.WHITE) {
            binding.headerActionBar.subscribeLottie.setAnimation("lottie/white_subscribe_guide_anim.json");
            binding.headerActionBar.collectLottie.setAnimation("lottie/white_collect_guide_anim.json");
        } else if (sudokuTheme == SudokuTheme.BLACK) {
            binding.headerActionBar.subscribeLottie.setAnimation("lottie/black_subscribe_guide_anim.json");
            binding.headerActionBar.collectLottie.setAnimation("lottie/black_collect_guide_anim.json");
        }
        if (shouldShowSubscribePrompt()) {
            binding.headerActionBar.subscribeLottie.playAnimation();
        } else {
            binding.headerActionBar.subscribeLottie.setProgress(0);
        }
        if (shouldShowCollectPrompt()) {
            binding.headerActionBar.collectLottie.playAnimation();
        } else {
            binding.headerActionBar.collectLottie.setProgress(0);
        }
    }

    /**
     * Wires the header and footer clicks. Footer clicks switch the tab before logging, so the
     * logged page is the tab just opened.
     */
    private void bindListeners() {
        // topFunBar
        // trophy room
        binding.headerActionBar.trophyIconParent.setOnClickListener((View v) -> openTrophyRoom());
        // settings
        binding.headerActionBar.settingIconParent.setOnClickListener((View v) -> openSettings());
        // collection
        binding.headerActionBar.collectIconParent.setOnClickListener((View v) -> openCollection());
        // subscribe
        binding.headerActionBar.subscribeLottieIconParent.setOnClickListener((View v) -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("vip", getPageName());
            SubscribeActivity.start(this, "top", getPageName());
        });
        // bottomFunBar
        // home tab
        binding.footerActionBar.homeIconParent.setOnClickListener((View v) -> {
            showHomeTab();
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("tab_home", getPageName());
        });
        // dc
        binding.footerActionBar.dcIconParent.setOnClickListener((View v) -> {
            showCalendar();
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("tab_dc", getPageName());
        });

        binding.footerActionBar.challengeIconParent.setOnClickListener((View v) -> {
            showChallengeMode();
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("challenge_mode", getPageName());
        });

        // Posted so it runs after layout, when the icon has a real position and size. For example,
        // an icon at (300, 1800) that is 120 by 100 gives the bounds 300–420 horizontally and
        // 1800–1900 vertically.
        binding.footerActionBar.challengeIconParent.post(() -> {
            View view = binding.footerActionBar.challengeIconParent;
            int[] position = new int[2];
            view.getLocationInWindow(position);
            int height = view.getHeight();
            int width = view.getWidth();
            navBounds.set(position[0], position[1], position[0] + width, position[1] + height);
        });

    }

    /**
     * True only while the stored flag is unset or true and at least five games are finished; for
     * example, a count of 4 gives false and a count of 5 gives true.
     */
    private boolean shouldShowCollectPrompt() {
        int finishLevelCount = KvStore.getInstance().getIntByRes(R.string.key_finish_game_count, 0);
        return KvStore.getInstance().getBoolean("isShowCollectPromptIcon", true) && finishLevelCount >= 5;
    }

    /**
     * True while the stored flag allows it and the install is not within its first 24 hours.
     */
    private boolean shouldShowSubscribePrompt() {
        return KvStore.getInstance().getBoolean("isShowSubscribePromptIcon", true) && !AppConfig.INSTANCE.isInInstall24H();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Done once the window is attached, when cutout insets can be read, so the header clears a
        // display cutout.
        WindowUtil.applyCutoutMargin(getWindow().getDecorView(), binding.headerActionBar.rootLayout);
    }

    @Override
    public void onBackPressed() {
        // Back on the home tab asks for confirmation before finishing. On any other tab, back
        // returns to home without leaving.
        if (currentFragment instanceof HomeFragment) {
            ExitDialog exitDialog = new ExitDialog(this, getPageName());
            exitDialog.setExitListener(() -> {
                exitDialog.dismiss();
                finish();
            });
            exitDialog.show();
        } else {
            showHomeTab();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated first because the injection, the listeners and restoreFragments
        // all use its views.
        binding = HomeActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // Injects challengeController and commonNavigator; it must run before onNewIntent can use
        // them.
        App.getInstance().getSdk().plus(new ViewModelModule(this)).inject(this);
        ThemeManager.getInstance().addListener(this);

        int commonBg = ThemeManager.getInstance().getColor(R.attr.commonBg);
        binding.layout.setBackgroundColor(commonBg);

        // Must exist before bindListeners posts the runnable that writes into it.
        navBounds = new RectF();

        bindListeners();
        restoreFragments(savedInstanceState);
        AdHelper.onActivityResumed(HomeActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addListener call in onCreate, so a destroyed activity receives no more theme
        // callbacks.
        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Switches to the requested tab first, so in the BACK_TO_DC case the current fragment is
        // already the calendar when its arguments are applied.
        HomeBackMsg backMsg = HomeRouter.getHomeMsg(intent);
        if (backMsg == null)
            return;
        sourceName = backMsg.getFrom();
        selectTab(backMsg.getTo());

        switch (backMsg.getAction()) {
            case BACK_TO_DC:
                // Arguments of any other type end the handling without reloading the day.
                if (!(backMsg.getArguments() instanceof HomeDcArguments))
                    return;
                HomeDcArguments dcArguments = (HomeDcArguments) backMsg.getArguments();
                if (currentFragment instanceof CalendarFragment) {
                    ((CalendarFragment) currentFragment).applyArguments(dcArguments);
                }
                commonNavigator.loadDay();
                break;
            case BACK_TO_NORMAL:
                commonNavigator.loadLastLevel();
                commonNavigator.loadDay();
                break;
            case BACK_TO_CHALLENGE:
                // Refreshes the challenge stages for a return from a challenge level; other
                // actions reload nothing.
                challengeController.refreshStages();
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Animations are stopped while paused, and updateGuideAnimations restarts them on resume.
        binding.headerActionBar.subscribeLottie.cancelAnimation();
        binding.headerActionBar.collectLottie.cancelAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Theme, then animations, then the deferred tip; the tip is posted so it runs after layout
        // gives its anchor view a position.
        applyTheme();
        updateGuideAnimations();
        binding.footerActionBar.challengeIconParent.post(this::maybeShowChallengeTip);
        // Page views are logged here for every resume; showFragment logs only switches that happen
        // while already resumed, so each view is logged once.
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent(getPageName(), sourceName);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current tab's class name, which restoreFragments compares against the known
        // fragment classes.
        super.onSaveInstanceState(outState);
        if (currentFragment != null) {
            outState.putString("currentFragment", currentFragment.getClass().getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (currentFragment != null) {
            outState.putString("currentFragment", currentFragment.getClass().getName());
        }
    }

    @Override
    public void onThemeChanged(SudokuTheme theme) {
        int color = ThemeManager.getInstance().getColor(R.attr.commonBg);
        binding.layout.setBackgroundColor(color);
        ThemeManager.getInstance().applyTheme(HomeActivity.this);
        if (tooltip != null) {
            int textColor = ThemeManager.getInstance().getColor(R.attr.tipTextColor);
            int bgColor = ThemeManager.getInstance().getColor(R.attr.tipBgColor);
            tooltip.textColor(textColor);
            tooltip.color(bgColor);
        }
    }

    /**
     * Public so hosted fragments can switch tabs; unlike selectTab, it does not skip a tab that is
     * already shown.
     */
    public void showChallengeMode() {
        highlightNavItem(binding.footerActionBar.challengeIv, binding.footerActionBar.challengeTv);
        showFragment(challengeFragment);
    }

    public void showCalendar() {
        highlightNavItem(binding.footerActionBar.dcIv, binding.footerActionBar.dcTv);
        showFragment(calendarFragment);
    }


    /**
     * Any touch outside navBounds closes a showing tooltip, while touches on the challenge icon
     * leave it open. The event is always passed on, so closing the tooltip never consumes the
     * touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getX() < navBounds.left ||
                ev.getX() > navBounds.right ||
                ev.getY() < navBounds.top ||
                ev.getY() > navBounds.bottom) {
            if (tooltipShowing && tooltip != null) {
                tooltip.close();
                tooltip = null;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts the main screen only when the given activity is still alive; for a null, finishing or
     * destroyed activity it does nothing.
     */
    public void openMain(Activity activity, MainMsg mainMsg, String page) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        MainRouter.startMainFromAd(activity, mainMsg, page);
    }

}
