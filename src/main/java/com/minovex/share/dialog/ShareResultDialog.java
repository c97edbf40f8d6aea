/*
 * A dialog that previews a puzzle result and shares a snapshot of its shareLayout view, either
 * through Facebook or through the system share sheet. The preview is either a mini board drawn
 * from GameData or an image loaded with Glide; when both are given, GameData wins. An image shows
 * in one large view, or as a small image over a background in dual mode. Both share buttons
 * capture shareLayout's drawing cache at click time, so the shared picture matches what is on
 * screen. The Facebook path hands its CallbackManager to the result listener, and the dialog
 * closes itself once Facebook reports success, cancel or error.
 */
package com.minovex.share.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.minovex.binding.DialogSudokuShareBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.theme.ThemeManager;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.data.bean.GameData;
import com.minovex.share.dialog.channel.FacebookShare;
import com.minovex.share.dialog.channel.ImageShareHelper;

public class ShareResultDialog extends BaseDialog {
    private final SpannableString message;
    private final GameData gameData;
    private final boolean isDualImage;
    private DialogSudokuShareBinding binding;
    private CallbackManager shareResult;
    private ValueCallback<CallbackManager> resultListener;
    /**
     * Kept as passed in, because the Facebook path casts it to Activity and the system share path
     * starts the chooser from it.
     */
    private final Context activityContext;
    private final Object imageSource;
    private Callback callback;

    ShareResultDialog(@NonNull Context context, Object imageSource, GameData gameData, SpannableString str,boolean isDualShareImg) {
        super(context);
        message = str;
        this.gameData = gameData;
        isDualImage = isDualShareImg;
        this.imageSource = imageSource;
        activityContext = context;
    }

    @Override
    protected View createContentView() {
        if (binding == null) {
            binding = DialogSudokuShareBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        // GameData is checked first; when both sources are null, neither branch runs and the views
        // keep the visibility set by the layout.
        if (gameData != null) {
            binding.miniSudokuView.setCellFilled(gameData.getRowCount(), gameData.getColCount());
            binding.miniSudokuView.setGameData(gameData);
            binding.shareImage.setVisibility(View.INVISIBLE);
            binding.shareSmallImg.setVisibility(View.INVISIBLE);
            binding.shareSmallBackground.setVisibility(View.INVISIBLE);
        } else if (imageSource != null) {
            // Dual mode shows the small image over its background and hides the large image and
            // the mini board.
            if (isDualImage) {
                binding.shareSmallImg.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(imageSource).into(binding.shareSmallImg);
                binding.shareSmallBackground.setVisibility(View.VISIBLE);
                binding.miniSudokuView.setVisibility(View.INVISIBLE);
                binding.shareImage.setVisibility(View.INVISIBLE);
            } else {
                // Single-image mode hides only the mini board; the small image and its background
                // keep the visibility set by the layout.
                binding.shareImage.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(imageSource).into(binding.shareImage);
                binding.miniSudokuView.setVisibility(View.INVISIBLE);
            }
        }

        binding.introductionText.setText(message);

        binding.back.setOnClickListener(view -> dismiss());

        binding.facebookShare.setOnClickListener(
                v -> {
                    // A new FacebookShare, with a fresh CallbackManager, is made on each tap; a
                    // context that is not an Activity makes this cast throw.
                    FacebookShare facebook = new FacebookShare((Activity) activityContext);
                    facebook.setCallback(() -> {
                        // Exceptions from dismiss are caught and printed, so they do not escape
                        // the Facebook result callback.
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    shareResult = facebook.getCallbackManager();
                    // The listener installed by ShareDialogManager stores this manager, so it must
                    // be set before the tap for the manager to be reported.
                    if (resultListener != null) {
                        resultListener.accept(facebook.getCallbackManager());
                    }
                    // The bitmap is rendered from shareLayout as it is currently laid out, so the
                    // tint from setupData is part of it.
                    binding.shareLayout.buildDrawingCache();
                    facebook.sharePhoto(binding.shareLayout.getDrawingCache());
                    if (callback != null) {
                        callback.invoke();
                    }
                });

        binding.primevalShare.setOnClickListener(
                v -> {
                    // Unlike the Facebook path, this path leaves the dialog open after the chooser
                    // starts.
                    ImageShareHelper imageShareHelper = new ImageShareHelper(activityContext);
                    binding.shareLayout.buildDrawingCache();
                    imageShareHelper.shareBitmap(binding.shareLayout.getDrawingCache());
                    if (callback != null) {
                        callback.invoke();
                    }
                });
    }

    @Override
    protected void setupData() {
        int btnTextColor = ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor);
        int filterColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);

        // SRC_IN paints the back icon entirely in the button text colour, keeping its alpha;
        // MULTIPLY below blends the filter colour into each image's own colours.
        binding.back.setColorFilter(btnTextColor, PorterDuff.Mode.SRC_IN);

        // 分享按钮--主题
        binding.facebookShare.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        binding.primevalShare.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        binding.shareSmallBackground.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        binding.shareSmallImg.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        binding.shareImage.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);

        // The outer layout and the shared area get the same background colour, so the snapshot
        // carries the dialog background.
        ThemeManager.getInstance().setViewTint(
                binding.layout, ThemeManager.getInstance().getColor(R.attr.shareDialogBgColor), false);
        ThemeManager.getInstance().setViewTint(
                binding.shareLayout, ThemeManager.getInstance().getColor(R.attr.shareDialogBgColor), false);
    }

    public void setResultListener(ValueCallback<CallbackManager> resultListener) {
        this.resultListener = resultListener;
    }
}
