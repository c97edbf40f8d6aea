/*
 * Runs a two-step quiz guide screen. onCreate either shows a ChooseTypeDialog first, when that
 * dialog says the guide should show, or goes straight to setupGuide. Choosing the non-simple
 * option returns home and finishes this screen. setupGuide registers both steps with the
 * GuideManager and, once the root is laid out, saves a record with the root size, screen density
 * and top cutout height. Every touch is forwarded to the record handler. When the guide manager
 * invokes the step listener, a success dialog appears after a second, and its action starts a
 * normal game and finishes this screen.
 */
package com.minovex.business.game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.minovex.binding.ActivityQuizGuideBinding;
import com.minovex.business.game.GameType;
import com.minovex.business.game.dialog.ChooseTypeDialog;
import com.minovex.business.game.record.RecordFactory;
import com.minovex.business.game.record.handler.BaseRecordHandler;
import com.minovex.business.game.settings.DynamicLevelManager;
import com.minovex.business.guide.GuideConfig;
import com.minovex.business.guide.GuideManager;
import com.minovex.business.guide.QuizSuccessDialog;
import com.minovex.business.guide.quiz.QuizStep1Guide;
import com.minovex.business.guide.quiz.QuizStep2Guide;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.business.route.msg.HomeBackMsg;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.record.manager.RecordManager;
import com.minovex.route.intent.HomeRouter;
import com.minovex.route.intent.MainRouter;
import com.minovex.save.GameDataManager;

public class QuizGuideActivity extends BaseActivity {

    private ActivityQuizGuideBinding binding;
    private BaseRecordHandler gameGuide;
    private GuideManager guideManager;
    private ChooseTypeDialog guideDialog;

    /**
     * Launches this screen with the caller's source tag stored under the "from" extra.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, QuizGuideActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Invoked through the GuideManager. It builds a normal-game BeginGameMsg that resumes an
     * unfinished normal game if one exists, uses the current dynamic mode and is tagged "guide".
     * The success dialog is shown 1000 ms later rather than at once.
     */
    private final Callback guideStepListener = () -> {
        QuizSuccessDialog dialog = new QuizSuccessDialog(this, "quiz_scr");
        dialog.setListener(() -> {
            boolean hasUnfinishedGame = GameDataManager.getInstance().hasUnfinishedNormalGame();
            final BeginGameMsg msg = BeginGameMsg.newBuilder()
                    .setGameType(GameType.NORMAL)
                    .setResume(hasUnfinishedGame)
                    .setGameMode(DynamicLevelManager.getInstance().getCurrentMode())
                    .setLevel(true)
                    .setFrom("guide")
                    .build();
            // Translucent window mode is left before routing to the main screen. Only then is this
            // activity finished and the dialog dismissed.
            WindowUtil.exitTranslucentReflect(this, false);
            MainRouter.startMain(this, msg);
            finish();
            dialog.dismiss();
        });
        DelayUtils.runDelayed(dialog::show, 1000L);
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go to the record handler first but are never consumed here, so normal dispatch
        // always still runs.
        if (gameGuide != null) {
            gameGuide.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    private void setupGuide() {
        // The handler may be null. The guide steps below still start, and only the record-saving
        // block is skipped.
        gameGuide = RecordFactory.createRecord(this, "GuideRecord");

        // Removes any steps the manager already holds, so this screen runs exactly these two steps
        // in order.
        guideManager.clear();
        GuideConfig config = new GuideConfig();
        final String tag = "quiz_scr";
        config.setContainer(binding.getRoot());
        config.setContext(this);
        config.setManager(guideManager);
        config.setTag(tag);

        QuizStep1Guide step1 = new QuizStep1Guide(config);
        guideManager.addStep(step1);

        QuizStep2Guide step2 = new QuizStep2Guide(config);
        guideManager.addStep(step2);
        guideManager.addListener(guideStepListener);
        guideManager.start();

        if (gameGuide == null) {
            return;
        }

        // Posted so it runs after layout, when the root's width and height are real measurements
        // rather than zero.
        binding.getRoot().post(() -> {
            int w = binding.getRoot().getWidth();
            int h = binding.getRoot().getHeight();
            int density = RecordManager.Companion.getInstance().getScreenDensity(QuizGuideActivity.this);
            int topCutPx = WindowUtil.getTopCutoutHeight(getWindow().getDecorView());
            gameGuide.saveRecord(null, false, w, h, density, topCutPx);
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityQuizGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The manager must exist before either branch, because setupGuide and the dialog's
        // non-simple branch both use it.
        guideManager = GuideManager.getInstance(2);

        if (ChooseTypeDialog.shouldShowGuide()) {
            guideDialog = new ChooseTypeDialog(this);
            guideDialog.setResultListener(simpleMode -> {
                // In simple mode the dialog reference is dropped before the guide starts, so
                // onDestroy will not cancel it again. In the other mode the user goes home with a
                // "quiz" back message and the current guide step is finished.
                if (simpleMode) {
                    guideDialog.dismiss();
                    guideDialog = null;
                    setupGuide();
                } else {
                    HomeRouter.startHome(this, HomeBackMsg.createBackHomeMsg("quiz"));
                    guideManager.finishCurrent();
                    finish();
                }
            });
            guideDialog.show();
        } else {
            setupGuide();
        }
    }

    @Override
    protected void onDestroy() {
        // Flushes the record handler and cancels a dialog still on screen. It also unregisters the
        // step listener so the manager stops calling into this destroyed activity.
        super.onDestroy();
        if (gameGuide != null) {
            gameGuide.flush();
        }
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.cancel();
        }
        guideManager.removeListener(guideStepListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameGuide != null) {
            gameGuide.resume();
        }
    }
}
