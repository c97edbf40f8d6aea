/*
 * Out-of-hints dialog that grants more hints, either directly for subscribers or after a rewarded
 * ad. Tapping the watch button calls requestMoreHints. If an ad can be shown at once it is shown.
 * Otherwise the dialog registers its ad callback with the dispatcher, preloads, shows a spinner
 * and starts an 8-second timer. A load that arrives while the timer runs cancels the timer and
 * shows the ad; if the timer fires first, it removes the callback and offers a retry dialog. The
 * reward invokes hintCallback and dismisses, and detaching from the window tears down the timer
 * and the pending callback.
 */
package com.minovex.business.game.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.beatles.puzzle.nonogram.R;
import com.minovex.adsdk.AdAvailability;
import com.minovex.binding.GiveHintDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.AdHelper;
import com.minovex.common.utils.SoundUtil;
import com.minovex.crash.CrashReporter;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.ui.ButtonClickListener;
import com.minovex.iap.subscription.SubscriptionManager;
import com.minovex.dialog.MessageDialog;

public class GiveHintDialog extends BaseDialog {

    /**
     * Grants the hints; it is set through setHintCallback and must be in place before the watch
     * button is tapped.
     */
    private Callback hintCallback;
    /**
     * Non-null only while a load is awaited; onAdLoaded treats null as timed out or torn down and
     * skips showing the ad.
     */
    private CountDownTimer countDownTimer;
    private GiveHintDialogBinding binding;
    private final Context hostContext;
    /**
     * Read once in initContent from the subscription LiveData's current value; later changes are
     * not observed.
     */
    private boolean isAdFree;
    /**
     * The callback registered with the dispatcher during a load wait, kept so the timeout or
     * detach can remove it.
     */
    private com.minovex.adsdk.common.AdEventCallback pendingAdCallback;

    private void removePendingAdCallback() {
        if (pendingAdCallback != null) {
            AdHelper.getDispatcher().removeListener(pendingAdCallback);
            pendingAdCallback = null;
        }
    }

    public GiveHintDialog(@NonNull Context context) {
        super(context);
        hostContext = context;
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Shows the retry dialog only while this dialog is still showing and its host, when an
     * Activity, is neither finishing nor destroyed, so no window opens on a dead activity.
     */
    private void showConnectFailDialog() {
        if (!isShowing()) {
            return;
        }
        if (hostContext == null) {
            return;
        }

        if (hostContext instanceof Activity) {
            Activity act = (Activity) hostContext;
            if (act.isDestroyed() || act.isFinishing()) {
                return;
            }
        }

        // Exceptions from building or showing the message dialog are printed and dropped, and the
        // hint dialog stays as it is.
        try {
            MessageDialog messageDialog = new MessageDialog(getContext());
            messageDialog.setTitleRes(R.string.oops);
            messageDialog.setMessageRes(R.string.connect_fail_tip);
            // Try again re-runs the watch button's click handler, which is the same
            // requestMoreHints flow, then closes the message.
            messageDialog.setNegativeButton(R.string.try_again, (dialogInterface) -> {
                binding.watchAd.performClick();
                dialogInterface.dismiss();
            });
            messageDialog.setPositiveButton(R.string.cancel, (dialogInterface) ->{
                SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);
                dialogInterface.dismiss();
            });
            messageDialog.show();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Disabling the watch button while loading keeps a second tap from registering another
     * callback and timer.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            binding.watchAd.setEnabled(false);
            binding.watchIcon.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
        } else {
            binding.watchAd.setEnabled(true);
            binding.watchIcon.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    private void requestMoreHints() {
        // Subscribers skip ads; hintCallback must already be set here because it is invoked
        // without a null check.
        if (isAdFree) {
            hintCallback.invoke();
            dismiss();
            return;
        }
        // One callback serves both paths: it is passed directly when the ad is shown at once, or
        // registered with the dispatcher to wait for a load.
        com.minovex.adsdk.common.AdEventCallback rewardedCallback = new com.minovex.adsdk.common.AdEventCallback() {

            @Override
            public void onAdShown(String placement) {
                super.onAdShown(placement);
                // The spinner stays until the ad actually appears, and then the button is restored
                // behind it.
                setLoading(false);
            }

            @Override
            public void onAdLoaded(String placement) {
                super.onAdLoaded(placement);
                // Unregisters itself on the first load, so no further load reaches this callback.
                AdHelper.getDispatcher().removeListener(this);

                // 用户点了忽略后广告才加载成功
                if (!isShowing()) {
                    return;
                }
                // A null timer means the 8-second wait already ended, because onFinish nulled it,
                // or the dialog was detached; in either case a late load is ignored.
                if (countDownTimer == null) {
                    return;
                }
                // Cancelling before showing stops onFinish from opening the fail dialog over the
                // ad.
                cancelTimer();
                // Passing this same callback keeps the reward path in onAdRewarded, which grants the hints.
                AdHelper.showRewardedAd(AdHelper.hintPlacement, "get_morehints", this);
            }

            @Override
            public void onAdRewarded(String placement) {
                super.onAdRewarded(placement);
                // Errors while granting or dismissing are reported to the crash reporter under the
                // tag GetHintsDialog and printed, not rethrown.
                try {
                    if (hintCallback != null) {
                        hintCallback.invoke();
                    }
                    dismiss();

                } catch (Exception ignore) {
                    CrashReporter.getInstance().recordError(new Throwable("GetHintsDialog", ignore));
                    ignore.printStackTrace();
                }
            }
        };

        // False means no ad was ready to show now; true leaves the rest of the flow to
        // rewardedCallback.
        boolean result = AdHelper.showRewardedAd(AdHelper.hintPlacement, "get_morehints", rewardedCallback);
        if (!result) {
            // When AdAvailability.isAvailableFor returns false, the fail dialog appears at once and no load or timer is
            // started.
            if (!AdAvailability.isAvailableFor(getContext())) {
                showConnectFailDialog();
                return;
            }
            // The dispatcher hands the load on to this callback, which then shows the ad.
            AdHelper.getDispatcher().addListener(rewardedCallback);
            // Remembered so the timer or a detach can unregister it if no load arrives.
            pendingAdCallback = rewardedCallback;
            AdHelper.preloadAd(AdHelper.hintPlacement);
            setLoading(true);
            // Runs 8000 ms with 1000 ms ticks; the ticks do nothing and only onFinish matters.
            countDownTimer = new CountDownTimer(8000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // Drops the timer and the callback first so a load arriving now is ignored,
                    // then shows the retry dialog, then re-enables the button.
                    cancelTimer();
                    removePendingAdCallback();
                    showConnectFailDialog();
                    setLoading(false);
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public View createContentView() {
        if (binding == null) {
            binding = GiveHintDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        // Neither back nor an outside touch closes the dialog; only cancel or a reward does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("hintout_dlg", "game_scr", false);
        binding.watchAd.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("getmore", "hintout_dlg");
                requestMoreHints();
            }
        });

        binding.cancelTv.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("cancel", "hintout_dlg");
                dismiss();
            }
        });

        LiveData<Boolean> vipState = SubscriptionManager.getInstance().getVipState();
        // A null LiveData value counts as not subscribed.
        isAdFree = vipState.getValue() != null && vipState.getValue();
        // Subscribers see no ad icon, and their tap grants the hints directly.
        if (isAdFree) {
            binding.watchIcon.setVisibility(View.GONE);
        }

        // 小圆圈
        int textColor = ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor);
        binding.progressBar.getIndeterminateDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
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

        // The indices follow the attribute order in the request array above: background, button,
        // button text.
        int backgroundColor = colors[0];
        int commonBtnColor = colors[1];
        int commonBtnTextColor = colors[2];
        ThemeManager.getInstance().setViewTint(binding.layout, backgroundColor, false);
        // Below API 21 the watch button's background is tinted explicitly with the button color.
        if (Build.VERSION.SDK_INT < 21) {
            ThemeManager.getInstance().setViewTint(binding.watchAd, commonBtnColor, false);
        }
        ThemeManager.getInstance().setImageTint(binding.watchIcon, commonBtnTextColor, false);
        // 小圆圈
        binding.progressBar.getIndeterminateDrawable().setColorFilter(commonBtnTextColor, PorterDuff.Mode.SRC_IN);
        binding.tvFail.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonTitleColor2));
        binding.title.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonTitleColor));
        binding.cancelTv.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor2));
        binding.watchText.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor));
        binding.watchIcon.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor), PorterDuff.Mode.SRC_IN);
        setRippleColor(binding.watchAd, ThemeManager.getInstance().getColor(R.attr.commonBtnColor));
        setRippleColor(binding.cancelTv, ThemeManager.getInstance().getColor(R.attr.dialogBgColor));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here keeps a late ad load from calling back into a dialog that is no
        // longer attached.
        removePendingAdCallback();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setHintCallback(Callback hintCallback) {
        this.hintCallback = hintCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_give_hint;
    }
}
