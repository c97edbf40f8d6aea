/*
 * Shows the win screen after a puzzle is solved. start packs the GameWin and a ViewTranslucentBean
 * of the shared view into the intent. init reads the GameWin, hands it to the injected
 * ResultViewModel, paints a themed gradient background and puts a fragment chosen by game type
 * into the content container. The flag and scatter animations start on the first resume and stop
 * on destroy. A missing GameWin or an unmatched game type sends the player home and closes this
 * screen.
 */
package com.minovex.business.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beatles.puzzle.nonogram.R;
import com.facebook.CallbackManager;
import com.minovex.App;
import com.minovex.binding.GameResultActivityBinding;
import com.minovex.business.game.GameType;
import com.minovex.business.game.result.GameResultFragment;
import com.minovex.business.game.result.success.ActiveSuccessFragment;
import com.minovex.business.game.result.success.DcSuccessFragment;
import com.minovex.business.game.result.success.NormalSuccessFragment;
import com.minovex.business.game.result2.ResultViewModel;
import com.minovex.business.route.msg.HomeBackMsg;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.theme.ThemeManager;
import com.minovex.data.bean.GameWin;
import com.minovex.data.bean.ViewTranslucentBean;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.share.dialog.ShareDialogManager;
import com.minovex.route.intent.HomeRouter;

import javax.inject.Inject;

public class GameResultActivity extends BaseActivity {

    @Inject
    ResultViewModel resultPresenter;
    private GameResultActivityBinding binding;
    /**
     * Lets onResume start the animations once per instance instead of on every return to the
     * foreground.
     */
    private boolean animationStarted;
    private GameWin gameWin;
    private GameType gameType;

    private void finishToHome() {
        HomeRouter.startHome(this, HomeBackMsg.createBackHomeMsg("gameResult"));
        finish();
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        //直接 禁止 back
    }

    private void startAnimation() {
        animationStarted = true;
        binding.leftColoredFlagLottie.setAnimation("lottie/game_result_flag.json");
        binding.rightColoredFlagLottie.setAnimation("lottie/game_result_flag.json");
        // On API 23 and above the flags play and the scatter view starts. Below that the flags are
        // frozen at 60% progress, and the scatter view was already hidden in init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.scatterView.setRepeatCount(1);
            binding.scatterView.start();
            binding.leftColoredFlagLottie.playAnimation();
            binding.rightColoredFlagLottie.playAnimation();
        } else {
            binding.leftColoredFlagLottie.setProgress(0.6f);
            binding.rightColoredFlagLottie.setProgress(0.6f);
        }
    }

    private void showResultFragment() {
        // A fragment already in the container, as after the activity is recreated, is reused
        // without new arguments. Only a newly created one receives the GameWin and the translucent
        // bean passed on from the intent.
        Fragment fragment = getSupportFragmentManager().findFragmentById(binding.resultContentFl.getId());
        if (fragment == null) {
            if (gameType == GameType.CHALLENGE) {
                // CHALLENGE uses the general result fragment, while each of the other three types
                // has its own success fragment.
                fragment = new GameResultFragment();
            } else if (gameType == GameType.NORMAL) {
                fragment = new NormalSuccessFragment();
            } else if (gameType == GameType.DC) {
                fragment = new DcSuccessFragment();
            } else if (gameType == GameType.ACTIVE) {
                fragment = new ActiveSuccessFragment();
            } else {
                finishToHome();
                return;
            }
            ViewTranslucentBean viewTranslucentBean = (ViewTranslucentBean) getIntent().getSerializableExtra("translucentBean");
            Bundle bundle = new Bundle();
            bundle.putParcelable("gameWinData", gameWin);
            bundle.putSerializable("translucentBean", viewTranslucentBean);
            fragment.setArguments(bundle);
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(binding.resultContentFl.getId(), fragment);
        // Allowing state loss keeps the commit from throwing if the activity state has already
        // been saved.
        beginTransaction.commitAllowingStateLoss();
    }

    private void init() {
        finishDelayed(1600L);
        App.getInstance().getSdk().plus(new ViewModelModule(this)).inject(GameResultActivity.this);
        binding = GameResultActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A null value means the intent lacked the extra. In that case init returns before the
        // view model or the fragment receive anything.
        gameWin = getIntent().getParcelableExtra("gameWinData");
        // 检查数据并且销毁
        if (gameWin == null) {
            finishToHome();
            return;
        }
        gameType = gameWin.getGameType();
        // Injection ran above, so resultPresenter is already set when this call runs.
        resultPresenter.onGameWin(gameWin);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Hidden below API 23 because startAnimation does not run the scatter view there.
            binding.scatterView.setVisibility(View.GONE);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        int[] color = new int[]{
                ThemeManager.getInstance().getColor(R.attr.newGameResultTopColor),
                ThemeManager.getInstance().getColor(R.attr.newGameResultBottomColor)};
        gradientDrawable.setColors(color);
        binding.rootLayout.setBackground(gradientDrawable);
        showResultFragment();
    }

    @Override
    protected long getAutoFinishDelay() {
        return -1L;
    }

    /**
     * These intent keys must match the ones read in init and showResultFragment.
     * overridePendingTransition runs right after startActivity so the custom enter animation
     * applies to this launch.
     */
    public static void start(Activity context, View shareView, GameWin gameWin) {
        Intent intent = new Intent(context, GameResultActivity.class);
        ViewTranslucentBean viewTranslucentBean = new ViewTranslucentBean(shareView);
        intent.putExtra("gameWinData", gameWin);
        intent.putExtra("translucentBean", viewTranslucentBean);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_game_result_in, 0);
    }

    private void stopAnimation() {
        if (binding != null) {
            binding.leftColoredFlagLottie.cancelAnimation();
            binding.rightColoredFlagLottie.cancelAnimation();
            binding.scatterView.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the share dialog to its callback manager and then clears it. When
        // the manager is null, the result is ignored.
        CallbackManager callbackManager = ShareDialogManager.getInstance().getCallbackManager();
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            ShareDialogManager.getInstance().clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A fully transparent window background is set before init builds the layout.
        gradientDrawable.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(gradientDrawable);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!animationStarted) {
            startAnimation();
        }
    }
}
