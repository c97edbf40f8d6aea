/*
 * Home screen for the puzzle game: it shows a continue/new-game button pair for normal levels, a
 * daily-challenge card and an optional event entrance, and turns taps into game launches.
 * initBeforeView injects the view models, attaches LiveData observers and then asks HomeViewModel
 * to load the last normal level and today's daily state. updateContinue and updateDc redraw the
 * views whenever those values are posted. Each resume counts a home visit, rebuilds the event
 * entrance through initActive and refreshes the day. Each pause detaches the listener and
 * callbacks registered with the event managers, and activeManager is the state those steps share.
 */
package com.minovex.business.home;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import base.util.log.Logger;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.business.active.activity.ActiveJigsawActivity;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.bean.ActiveJigsawBean;
import com.minovex.business.active.manager.ActiveState;
import com.minovex.business.active.manager.ActiveType;
import com.minovex.business.active.manager.AbstractActiveManager;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.business.active.manager.ActiveStateListener;
import com.minovex.business.dc.DcViewModel;
import com.minovex.business.game.GameType;
import com.minovex.business.game.settings.DynamicLevelManager;
import com.minovex.business.game.settings.LevelProgress;
import com.minovex.business.home.HomeViewModel.DayState;
import com.minovex.business.home.HomeViewModel.LevelState;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.business.route.msg.MainMsg;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.DelayUtils;
import com.minovex.active.dialog.EndDialog;
import com.minovex.active.dialog.GuideDialog;
import com.minovex.active.dialog.PreheatDialog;
import com.minovex.route.intent.MainRouter;
import com.minovex.save.GameDataManager;
import com.minovex.save.KvStore;
import com.minovex.binding.HomeFragmentBinding;
import com.minovex.di.provider.ViewModelModule;

import org.joda.time.DateTime;

/**
 * Implements ActiveStateListener so the current event manager can push countdown text through
 * onActiveUpdate while this fragment is registered.
 */
public class HomeFragment extends BaseFragment<HomeFragmentBinding> implements ActiveStateListener {

    /**
     * Null until initBeforeView runs injection (or HomeFragmentFields sets it), so nothing may
     * read it earlier.
     */
    @Inject
    HomeViewModel homeViewModel;
    @Inject
    DcViewModel dcManager;


    /**
     * Event manager found by the latest initActive call; stays null when there was no current
     * event, which onPause checks before unregistering.
     */
    private AbstractActiveManager activeManager;
    /**
     * Most recent end-of-event dialog created by showActiveDialog.
     */
    private EndDialog activeDialog;

    /**
     * Starts a fresh normal level in the mode DynamicLevelManager reports. The context check stops
     * requireContext from throwing once the fragment is detached.
     */
    private void startNewGame() {
        if (getContext() == null) {
            return;
        }
        BeginGameMsg msg = BeginGameMsg.newBuilder().setGameType(GameType.NORMAL)
                .setLevel(true).setGameMode(DynamicLevelManager.getInstance().getCurrentMode()).setFrom("home_newgame").build();
        MainRouter.startMainFromAd(requireContext(), msg, "game_play");

    }

    /**
     * Same route as startNewGame, but flagged as a restart and with no game mode set.
     */
    private void restartGame() {
        if (getContext() == null) {
            return;
        }
        BeginGameMsg msg = BeginGameMsg.newBuilder().setGameType(GameType.NORMAL)
                .setRestart(true).setFrom("home_newgame").build();
        MainRouter.startMainFromAd(requireContext(), msg, "game_play");

    }

    /**
     * Handles a tap on the daily card using the last posted DayState. A completed day opens the
     * calendar, any other day is requested from DcViewModel and opened, resumed when the state is
     * 2. Nothing happens before loadDay has posted a value.
     */
    private void playDc() {
        DayState value = homeViewModel.getDayLiveData().getValue();
        if (value == null) {
            return;
        }

        NonogramPuzzleAnalyze.getInstance()
                .logFailureEvent("dc_play","homepage_scr");

        DateTime time = value.getDate();

        // 3: completed, 2: in progress
        if (value.getState() == 3 && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showCalendar();
            return;
        }
        // State 3 also reaches this branch when the host is not a HomeActivity, because the
        // calendar branch needs one; a null game is ignored.
        if (value.getState() != 2) {
            // The puzzle's moves become the question id, and its label is parsed back into the
            // date handed to the game.
            dcManager.requestGame(time, game -> {
                if (game != null) {
                    openGame(BeginGameMsg.newBuilder()
                            .setGameMode(game.getMode())
                            .setGameType(GameType.DC).setFrom("game_play").setQuestionId(game.getMoves())
                            .setDate(DateUtils.parseDefaultDate(game.getLabel()))
                            .build(), "game_play");
                }
            });
        } else {
            // Resume path: the same request, but marked resume and tagged "main_dc_continue".
            dcManager.requestGame(time, game -> {
                if (game != null) {
                    openGame(BeginGameMsg.newBuilder()
                            .setGameMode(game.getMode())
                            .setGameType(GameType.DC).setFrom("main_dc_continue").setQuestionId(game.getMoves())
                            .setResume(true)
                            .setDate(DateUtils.parseDefaultDate(game.getLabel()))
                            .build(), "game_play");
                }
            });
        }

        // Plays whenever a DayState exists and the calendar branch was not taken, whether or not
        // the request yields a game.
        SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);


    }

    /**
     * Only a HomeActivity host can open the game screen; under any other host the message is
     * dropped.
     */
    private void openGame(MainMsg msg, String source) {
        FragmentActivity act = getActivity();
        if (act instanceof HomeActivity) {
            ((HomeActivity) act).openMain(act, msg, source);
        }
    }

    /**
     * Recolours the two home buttons from the theme. When the continue row is visible it takes the
     * common colours and new game takes the home colours; otherwise new game takes the common
     * colours. It depends on continueLl's visibility, so callers run it after setting that.
     */
    @SuppressLint("SetTextI18n")
    private void updateButtonTheme() {
        int commonBtnColor = ThemeManager.getInstance().getColor(R.attr.commonBtnColor);
        int commonBtnTextColor = ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor);
        int homeBtnColor = ThemeManager.getInstance().getColor(R.attr.homeBtnColor);
        int homeBtnTextColor = ThemeManager.getInstance().getColor(R.attr.homeBtnTextColor);


        if (binding.continueLl.getVisibility() == View.VISIBLE) {
            // background
            ThemeManager.setDrawableColor(binding.continueLl, commonBtnColor);

            binding.statusTv.setTextColor(commonBtnTextColor);
            binding.difficultyAndTimeTv.setTextColor(commonBtnTextColor);

            ThemeManager.setDrawableColor(binding.newGameBt, homeBtnColor);
            binding.newGameBt.setTextColor(homeBtnTextColor);
        } else {
            ThemeManager.setDrawableColor(binding.newGameBt, commonBtnColor);
            binding.newGameBt.setTextColor(commonBtnTextColor);
        }

    }

    /**
     * Looks up the event with the given id in ActiveManager and opens its end dialog; it returns
     * quietly if the event or its info is unknown.
     */
    private void showActiveDialog(int activeId) {
        if (activeDialog != null || getContext() != null) {
            AbstractActiveManager result = ActiveManager.getInstance().getActive(activeId);
            if (result == null) {
                return;
            } else {
                ActiveInfoBean infoBean = result.getInfo();
                if (infoBean == null) {
                    return;
                }
                // Shown only when the rules text differs from the share text, end content exists
                // and a context is still attached.
                if (!infoBean.getRulesText().equals(infoBean.getShareText()) && !TextUtils.isEmpty(infoBean.getOverContent())
                        && getContext() != null) {
                    activeDialog = new EndDialog(getContext(), infoBean, activeId);
                    activeDialog.show();
                }
            }
        }
    }

    /**
     * The game is opened before the LevelState check, so the "continue" event is logged only when
     * a level state had already been posted.
     */
    private void continueGame() {

        LevelState lastLevel = homeViewModel.getLevelLiveData().getValue();
        openGame(BeginGameMsg.newBuilder()
                .setGameType(GameType.NORMAL).setResume(true).setFrom("main_continue")
                .build(), "game_play");

        if (lastLevel == null) {
            return;
        }
        NonogramPuzzleAnalyze.getInstance()
                .logFailureEvent("continue","homepage_scr");

    }

    /**
     * true 表示成功
     */
    private boolean initActive() {
        // Binds the event entrance on the centre view from ActiveManager's current event and
        // returns whether one was bound. A missing, destroyed or finishing activity, or an event
        // without info, returns false. On the way it registers for countdowns, may show the guide
        // or a leftover end dialog, and stores the current event id.
        Logger.log("ActiveManager", "initActive begin");
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return false;
        }
        activeManager = ActiveManager.getInstance().getCurrentActive();
        // Id of the event seen at the previous bind, 0 if none is stored; compared below to detect
        // that the event changed.
        int nowActiveId = KvStore.getInstance().getInt("nowActiveId", 0);
        if (activeManager != null) {
            Logger.log("ActiveManager", "initActive active get:" + activeManager.getSortIndex());
            ActiveInfoBean info = activeManager.getInfo();
            if (info == null) {
                Logger.log("ActiveManager", "initActive active bean is null");
                return false;
            } else {
                // Paired with removeListener in onPause. When the event finishes, rebindActive is
                // posted through DelayUtils to redraw or hide the entrance.
                activeManager.addListener(HomeFragment.this);
                activeManager.setFinishCallback(() -> DelayUtils.post(HomeFragment.this::rebindActive));
                NonogramPuzzleAnalyze.getInstance().logPopupEvent(activeManager.getSortIndex(), "on", null);
                // The guide needs all of these: the guide not yet shown for this event, the event
                // still in CREATE, at least two counted home visits and the install outside
                // AppConfig's first-24h window. It is marked shown only when it really shows, so a
                // skipped guide is tried again on a later resume.
                if (GuideDialog.shouldShowGuide(activeManager.getSortIndex()) && activeManager.getState() == ActiveState.CREATE) {
                    BaseDialog dialog = new GuideDialog(requireContext(), activeManager.getSortIndex());
                    if (KvStore.getInstance().getInt("show_home_count", 0) >= 2 && !AppConfig.INSTANCE.isInInstall24H()) {
                        dialog.show();
                        GuideDialog.markGuideShown(activeManager.getSortIndex());
                    }
                }
                // A changed event may leave the previous one's end dialog due. For example, stored
                // id 3, current id 4 and shouldShowEndDialog(3) true opens the dialog for event 3.
                if ((activeManager.getSortIndex() != nowActiveId) && EndDialog.shouldShowEndDialog(nowActiveId)) {
                    showActiveDialog(nowActiveId);
                }
                // Written after the comparison above, so the next bind treats this event as the
                // previous one.
                KvStore.getInstance().putInt("nowActiveId", activeManager.getSortIndex());
                String rulesUrl = activeManager.getInfo().getRulesText();
                String trophyUrl = info.getTrophyUrl();

                // The trophy image replaces the default only when it is set and differs from the
                // rules text.
                if (!TextUtils.isEmpty(trophyUrl) && !trophyUrl.equals(rulesUrl)) {
                    binding.centerView.setActiveFullPlayIvImage(trophyUrl);
                }


                binding.centerView.setCountTimeImgImage(info.getButtonUrl());

                binding.centerView.setCountTimeLayoutBg(info.getBgUrl());

                binding.centerView.setCountTimeText(activeManager.getRemainingTimeText());
                binding.centerView.setActiveNameTvText(info.getTitleText());
                binding.centerView.setActiveNameTvColor(info.getEntranceTitleColor());
                // NOCREATE shows the entrance as inactive with no play text. Other states show
                // Completed for COMPLETE and Start otherwise, in the event's button colour.
                if (activeManager.getState() == ActiveState.NOCREATE) {
                    binding.centerView.setActiveState(false);
                } else {
                    binding.centerView.setActiveState(true);
                    if (activeManager.getState() == ActiveState.COMPLETE) {
                        binding.centerView.setActivePlayText(getResources().getString(R.string.completed));
                    } else {
                        binding.centerView.setActivePlayText(getResources().getString(R.string.start));
                    }
                    binding.centerView.setActivePlayColor(info.getEntrancePlayButtonColor());
                }


                // Before the event exists the tap opens the preheat dialog, and for JIGSAW events
                // it opens the jigsaw screen. Other types open nothing, but both analytics events
                // are logged in every case.
                binding.centerView.setActiveBgViewCallback(v -> {
                    if (activeManager.getState() == ActiveState.NOCREATE) {
                        new PreheatDialog(requireContext(), activeManager.getSortIndex()).show();
                    } else if (activeManager.getType() == ActiveType.JIGSAW) {
                        ActiveJigsawActivity.launchWithoutChoice(requireContext(), ActiveJigsawBean.EnterActiveType.FROM_ENTER,
                                activeManager.getSortIndex(), "homepage_scr");
                    }
                    NonogramPuzzleAnalyze.getInstance()
                            .logFailureEvent("event_play","homepage_scr");
                    NonogramPuzzleAnalyze.getInstance().logPopupEvent(activeManager.getSortIndex(), "click", null);
                });
            }
            // Layout for a bound event: rounded daily-card corners and shifted position; the
            // no-event path below sets both to false.
            binding.centerView.setDcDrawableCornerRadius(true);
            binding.centerView.setTranslationX(true);
            return true;
        }
        binding.centerView.setDcDrawableCornerRadius(false);
        binding.centerView.setTranslationX(false);

        // With no current event, the stored previous event can still show its end dialog; the
        // stored id is left unchanged here.
        if ((EndDialog.shouldShowEndDialog(nowActiveId))) {
            showActiveDialog(nowActiveId);
        }
        return false;
    }


    /**
     * Target of the finish and parse-complete callbacks. It returns when the fragment has no view,
     * because initActive writes to binding.
     */
    private void rebindActive() {
        if (getView() == null) {
            return;
        }
        binding.centerView.setActiveVisible(initActive());
        binding.centerView.refreshLayout();
    }

    /**
     * Runs on each resume. If no event could be bound, it asks ActiveManager to call rebindActive
     * when event parsing finishes, so the entrance can appear without another resume; onPause
     * clears that request.
     */
    private void refreshActive() {

        boolean activeState = initActive();
        if (!activeState) {
            ActiveManager.getInstance().setParseFinishCallback(
                    () -> DelayUtils.post(HomeFragment.this::rebindActive));
        }
        binding.centerView.setActiveVisible(activeState);

        binding.centerView.refreshLayout();

        updateButtonTheme();
    }

    /**
     * Observer for the level LiveData. With an unfinished normal game the continue row shows and
     * the other button reads restart-level N; otherwise the row hides and the button reads
     * play-level N. N comes from LevelProgress, not from the LevelState.
     */
    @SuppressLint("SetTextI18n")
    private void updateContinue(LevelState lastLevel) {

        if (hasProgress(lastLevel)) {
            binding.continueLl.setVisibility(View.VISIBLE);
            String modeName = getResources().getString(lastLevel.getGameMode().getNameLocal());
            binding.statusTv.setText(getResources().getString(R.string.goon));
            binding.difficultyAndTimeTv.setText(modeName);
            binding.newGameBt.setText(getString(R.string.restart_level) + " " + LevelProgress.getInstance().getLevel());

            binding.statusTv.setText(getString(R.string.goon));
            binding.difficultyAndTimeTv.setText(getString(R.string.level) + " " + LevelProgress.getInstance().getLevel());
        } else {
            binding.continueLl.setVisibility(View.GONE);
            binding.newGameBt.setText(getString(R.string.play_level)+ " "+ LevelProgress.getInstance().getLevel());
        }


        updateButtonTheme();
    }

    /**
     * Redraws the daily card from a DayState. It resets the card and picks Play for 1, goon for 2
     * and complete for any other code. It then writes the date's day number and short month, e.g.
     * the 5th of March gives "5" and "Mar" in an English locale.
     */
    private void updateDc(DayState state) {
        DateTime date = state.getDate();

        binding.centerView.resetDcView();


        // 1: not started, 2: in progress, otherwise completed
        if (state.getState() == 1) {
            binding.centerView.setDcPlayText(R.string.play);
        } else if (state.getState() == 2) {
            binding.centerView.setDcPlayText(R.string.goon);
        } else {
            binding.centerView.setDcPlayText(R.string.complete);
            Drawable drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.ic_home_dc_complet);
            if (drawable != null) {
                int color = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
                drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }

        String month = date.toString("MMM");
        String day = date.toString("d");
        binding.centerView.setDcDayTvText(day);
        binding.centerView.setDcMonthTv(month);
        binding.centerView.setDcNameTv(R.string.dc);

    }


    /**
     * Hides the continue row until a level state arrives, then starts both loads; their results
     * reach the observers attached in initBeforeView.
     */
    private void loadData() {
        binding.continueLl.setVisibility(View.GONE);
            homeViewModel.loadLastLevel();
        homeViewModel.loadDay();
    }




    // 是否有未完成的普通游戏
    private boolean hasProgress(LevelState lastLevel) {
        // A null state, before the first load posts, counts as no progress.
        return lastLevel != null && !lastLevel.isFinished();
    }


    /**
     * Called by the registered event manager with new countdown text for the entrance.
     */
    @Override
    public void onActiveUpdate(String countTime) {
        binding.centerView.setCountTimeText(countTime);
    }


    /**
     * Order matters: injection fills homeViewModel before the observers attach, and they attach
     * before loadData, so posted values reach updateContinue and updateDc. Using the fragment as
     * owner ties delivery to its lifecycle.
     */
    @Override
    protected void initBeforeView() {
        KvStore.getInstance().putBoolean("is_show_home_fragment", true);
        App.getInstance().getSdk().plus(new ViewModelModule(requireActivity())).fragmentComponent().inject(HomeFragment.this);
        homeViewModel.getLevelLiveData().observe(this, this::updateContinue);
        homeViewModel.getDayLiveData().observe(this, this::updateDc);
        loadData();
    }


    @Override

    protected void initView() {
        // Daily card taps go to playDc and the continue row to continueGame. New game first
        // records the tap flag, then restarts if GameDataManager still holds an unfinished normal
        // game, or starts a new level otherwise.
        binding.centerView.setDcBgViewCallback(v -> playDc());

        binding.continueLl.setOnClickListener(v -> continueGame());
        binding.newGameBt.setOnClickListener(v -> {
            KvStore.getInstance().putBoolean("is_click_new_game_btn", true);
            if (GameDataManager.getInstance().hasUnfinishedNormalGame()) {
                restartGame();
            } else {
                startNewGame();
            }
        });
    }

    /**
     * 记录进入home页面次数，只记录最高到2次
     */
    public void countHomeVisit() {
        // Below 2 the counter goes up by one. At 2 or more it is rewritten as 2 only when
        // isFirstShowHomeActivity is false, and otherwise left alone. So 0 becomes 1, then 2, then
        // stays 2. initActive reads it to gate the guide.
        int n = KvStore.getInstance().getInt("show_home_count", 0);
        if (n < 2) {
            KvStore.getInstance().putInt("show_home_count", n + 1);
        } else {
            if (!KvStore.getInstance().getBoolean("isFirstShowHomeActivity", true)) {
                KvStore.getInstance().putInt("show_home_count", 2);
            }
        }
    }

    @Override
    protected HomeFragmentBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the fragment machinery adds the returned view to the
        // container itself.
        return HomeFragmentBinding.inflate(inflater, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Drops both callbacks and the listener set by refreshActive and initActive, so no rebind
        // or countdown reaches the paused fragment.
        ActiveManager.getInstance().clearParseFinishCallback();
        if (activeManager != null) {
            activeManager.clearFinishCallback();
        }
        if (activeManager != null) {
            activeManager.removeListener(HomeFragment.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visit is counted before refreshActive, so the guide check in initActive sees the new
        // count.
        countHomeVisit();

        refreshActive();


        // Reloads only if the calendar day changed since the last load, e.g. the screen was left
        // open past midnight.
        homeViewModel.refreshDay();
    }



    @Override
    public String getScreenName() {
        return "home";
    }
}
