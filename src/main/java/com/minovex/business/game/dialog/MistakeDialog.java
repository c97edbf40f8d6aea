/*
 * Out-of-lives dialog that lets the player continue, either directly for subscribers or after a
 * rewarded ad, or restart. The watch button runs requestMoreTime. An ad that is ready now is shown
 * at once. Otherwise the dialog registers its callback with the dispatcher, preloads, and runs an
 * 8-second countdown shown in progressText. A load during the countdown cancels it and shows the
 * ad, and the reward invokes timeoutCallback and dismisses. If the countdown ends first,
 * timeoutCallback is invoked without dismissing. The protected fields are shared with
 * ClassicDeathDialog, which replaces the layout and content.
 */
package com.minovex.business.game.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.beatles.puzzle.nonogram.R;
import com.minovex.binding.MistakeDialogBinding;
import com.minovex.business.game.GameType;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.AdHelper;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.ui.ButtonClickListener;
import com.minovex.data.bean.GameData;
import com.minovex.iap.subscription.SubscriptionManager;

public class MistakeDialog extends BaseDialog {

    /**
     * Taken from gameData in initContent; null when no game data was given.
     */
    protected GameType gameType;
    protected GameData gameData;
    /**
     * Invoked on reward, when the countdown ends, and directly for subscribers; set through
     * setTimeoutCallback.
     */
    protected Callback timeoutCallback;
    protected RestartListener restartListener;
    /**
     * The context given to the constructor, kept for subclasses to load strings from.
     */
    protected Context hostContext;
    private MistakeDialogBinding binding;
    /**
     * Non-null only while waiting for an ad load; onAdLoaded skips showing the ad when it is null.
     */
    private CountDownTimer countDownTimer;
    private boolean isAdFree;
    private com.minovex.adsdk.common.AdEventCallback pendingAdCallback;

    public MistakeDialog(@NonNull Context context) {
        this(context, null);
    }

    public MistakeDialog(@NonNull Context context, GameData gameData) {
        super(context);
        this.hostContext = context;
        this.gameData = gameData;
    }

    /**
     * Clears both the countdown and the dispatcher registration, so after this call neither
     * onFinish nor a waiting load fires for the current attempt.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (pendingAdCallback != null) {
            AdHelper.getDispatcher().removeListener(pendingAdCallback);
            pendingAdCallback = null;
        }
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            binding.watchAd.setEnabled(false);
            binding.watchIcon.setVisibility(View.GONE);
            // progressGroup replaces the icon while waiting, and the disabled button blocks a
            // second attempt.
            binding.progressGroup.setVisibility(View.VISIBLE);
        } else {
            binding.watchAd.setEnabled(true);
            binding.watchIcon.setVisibility(View.VISIBLE);
            binding.progressGroup.setVisibility(View.GONE);
        }
    }

    private void requestMoreTime() {
        // Subscribers continue at once; timeoutCallback must be set here because it is invoked
        // without a null check.
        if (isAdFree) {
            timeoutCallback.invoke();
            dismiss();
            return;
        }
        com.minovex.adsdk.common.AdEventCallback rewardedCallback = new com.minovex.adsdk.common.AdEventCallback() {
            @Override
            public void onAdShown(String placement) {
                super.onAdShown(placement);
                setLoading(false);
            }

            @Override
            public void onAdLoaded(String placement) {
                super.onAdLoaded(placement);
                // Removes itself on the first load, so no further load reaches it.
                AdHelper.getDispatcher().removeListener(this);

                // 用户点了忽略后广告才加载成功
                if (!isShowing()) {
                    return;
                }
                // Null means the countdown already finished, restart was tapped, or the dialog
                // detached, so the late load is ignored.
                if (countDownTimer == null) {
                    return;
                }
                // Besides stopping the countdown, this also clears pendingAdCallback, whose
                // listener was already removed just above.
                cancelTimer();
                // This uses the hint placement. Passing this same callback keeps the reward path
                // in onAdRewarded.
                AdHelper.showRewardedAd(AdHelper.hintPlacement, "game_die", this);
            }

            @Override
            public void onAdRewarded(String placement) {
                super.onAdRewarded(placement);
                // Exceptions while continuing or dismissing are printed and dropped.
                try {
                    if (timeoutCallback != null) {
                        timeoutCallback.invoke();
                    }
                    dismiss();

                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        };

        // True means an ad was shown now and rewardedCallback drives the rest; false goes straight
        // to a load wait, with no separate availability check.
        boolean result = AdHelper.showRewardedAd(AdHelper.hintPlacement, "game_die", rewardedCallback);
        if (!result) {
            // The dispatcher hands the load on to this callback, which then shows the ad.
            AdHelper.getDispatcher().addListener(rewardedCallback);
            pendingAdCallback = rewardedCallback;
            AdHelper.preloadAd(AdHelper.hintPlacement);
            setLoading(true);
            // Runs 8000 ms in total, ticking every 1000 ms.
            countDownTimer = new CountDownTimer(8000, 1000) {
                @Override
                public void onTick(long timeout) {
                    // Integer division shows whole seconds left, truncated: 7400 ms left shows 7,
                    // and 900 ms shows 0.
                    binding.progressText.setText(String.valueOf(timeout / 1000));
                }

                @Override
                public void onFinish() {
                    // On timeout the player still gets timeoutCallback, but the dialog stays open
                    // with the button re-enabled.
                    cancelTimer();
                    if (timeoutCallback != null) {
                        timeoutCallback.invoke();
                    }
                    setLoading(false);
                }
            };
            // Starts the progress bar's animation alongside the countdown.
            binding.progressBar.startAnimation();
            countDownTimer.start();
        }
    }

    @Override
    public View createContentView() {
        if (binding == null) {
            binding = MistakeDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        // Back and outside touches are ignored, so the player must watch an ad, wait out the
        // countdown, or restart.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (gameData != null) {
            gameType = gameData.getGameType();
            NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("die_dlg", "game_scr", true);
        }
        binding.watchAd.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("reward_ad", "die_dlg");
                requestMoreTime();
            }
        });
        binding.tvRestart.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("restart", "die_dlg");
                // Restart abandons any pending load: the countdown and callback are cleared and
                // the button restored before the listener runs, and the dialog is not dismissed
                // here.
                cancelTimer();
                setLoading(false);
                if (restartListener != null) {
                    restartListener.onRestart();
                }
            }
        });

        LiveData<Boolean> vipState = SubscriptionManager.getInstance().getVipState();
        // Read once; a null LiveData value counts as not subscribed.
        isAdFree = vipState.getValue() != null && vipState.getValue();
        if (isAdFree) {
            binding.watchIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupData() {
        applyDialogBackground(binding.layout);
        applyDialogTitleBackground(binding.title);
        int[] colors = ThemeManager.getInstance().getColors(new int[]{
                R.attr.dialogBgColor,
                R.attr.commonBtnColor,
                R.attr.commonBtnTextColor

        });

        // The indices match the attribute order requested above.
        int backgroundColor = colors[0];
        int commonBtnColor = colors[1];
        int commonBtnTextColor = colors[2];
        ThemeManager.getInstance().setViewTint(binding.layout, backgroundColor, false);
        // Below API 21 the watch button's background is tinted with the button color.
        if (Build.VERSION.SDK_INT < 21) {
            ThemeManager.getInstance().setViewTint(binding.watchAd, commonBtnColor, false);
        }

        ThemeManager.getInstance().setImageTint(binding.watchIcon, commonBtnTextColor, false);
        binding.tvFail.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonTitleColor2));
        binding.failIcon.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonFilterColor), PorterDuff.Mode.MULTIPLY);
        binding.title.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonTitleColor));
        binding.tvRestart.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor2));
        binding.watchText.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor));
        binding.watchIcon.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor), PorterDuff.Mode.SRC_IN);
        binding.progressText.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor));
        setRippleColor(binding.watchAd, ThemeManager.getInstance().getColor(R.attr.commonBtnColor));
        setRippleColor(binding.tvRestart, ThemeManager.getInstance().getColor(R.attr.dialogBgColor));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mistake;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The later cancelTimer call also removes the pending ad callback, so a load that arrives
        // after detach does not reach this dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        cancelTimer();
    }

    public void setRestartListener(RestartListener restartListener) {
        this.restartListener = restartListener;
    }

    public void setTimeoutCallback(Callback timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
    }

    /**
     * Implemented by the caller to reset the game when restart is tapped.
     */
    public interface RestartListener {
        void onRestart();
    }

}
