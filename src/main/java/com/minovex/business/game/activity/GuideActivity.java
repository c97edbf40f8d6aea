/*
 * Runs the new-player tutorial. onCreate collects the teaching view, board, input, skip button,
 * description text and mask views into one GuideViewHolder shared by four GuideStep objects. It
 * registers those steps in order with a GuideManager and then starts it. The manager closes the
 * activity through finishListener, and the skip button logs an event and asks the manager to
 * finish the current step.
 */
package com.minovex.business.game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.view.NonogramInputView;
import com.minovex.business.guide.GuideManager;
import com.minovex.business.guide.GuideViewHolder;
import com.minovex.business.guide.quiz.GuideStep1;
import com.minovex.business.guide.quiz.GuideStep2;
import com.minovex.business.guide.quiz.GuideStep3;
import com.minovex.business.guide.quiz.GuideStep4;
import com.minovex.business.guide.view.AutoPlayTextView;
import com.minovex.business.guide.view.DualViewHider;
import com.minovex.business.guide.view.GuideNonogramView;
import com.minovex.business.guide.view.GuideTeachView;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.ui.ButtonClickListener;

/**
 * 新手引导
 */
public class GuideActivity extends BaseActivity {

    /**
     * "from" names the calling screen. It becomes the analytics source when the player skips and
     * the holder's tag.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Kept in a field so removeListener in onDestroy gets the same reference that addListener got;
     * a new method reference would be a different object.
     */
    private final Callback finishListener = this::finish;

    private GuideManager guideController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuideViewHolder holder = new GuideViewHolder();
        setContentView(R.layout.activity_guide);
        // 教程
        GuideTeachView teachView = findViewById(R.id.guideTeachView);
        // 棋盘
        GuideNonogramView nonogramView = findViewById(R.id.guideView);
        // Registering the board as an observer lets it receive this activity's lifecycle events.
        getLifecycle().addObserver(nonogramView);

        holder.setTeachView(teachView);
        holder.setNonogramView(nonogramView);

        // 输入
        NonogramInputView inputView = findViewById(R.id.guideInput);
        // 跳过
        TextView textView = findViewById(R.id.guideSkip);
        // 描述
        AutoPlayTextView autoPlayTextView = findViewById(R.id.guideGameDescTv);

        View fingerTipIv = findViewById(R.id.fingerTipIv);

        View maskBgView1 = findViewById(R.id.guideTopMaskBgView);
        View maskBgView2 = findViewById(R.id.guideBottomMaskBgView);
        View tipAreaFl = findViewById(R.id.guideTipAreaFl);
        DualViewHider panel = new DualViewHider(maskBgView1, maskBgView2);
        textView.setVisibility(View.VISIBLE);
        inputView.setUndoVisible(false);
        String from = getIntent().getStringExtra("from");
        guideController = GuideManager.getInstance(1);
        // Cleared before this screen adds its listener and steps.
        guideController.clear();
        guideController.addListener(finishListener);
        inputView.selectInput(2);
        textView.setOnClickListener(
                new ButtonClickListener() {
                    @Override
                    public void onButtonClick(View v) {
                        NonogramPuzzleAnalyze.getInstance().logFailureEvent("skip", from);
                        guideController.finishCurrent();
                    }
                }
        );


        inputView.hideHint();

        holder.setManager(guideController);
        holder.setPanel(panel);
        holder.setFocusView(fingerTipIv);
        holder.setAutoPlayView(autoPlayTextView);
        holder.setInputView(inputView);
        holder.setMaskView(tipAreaFl);
        holder.setTextView(textView);
        holder.setTag(from);

        // All four steps share the same holder, so each sees the views set above. start is called
        // only after all of them are added.
        guideController.addStep(new GuideStep1(holder));
        guideController.addStep(new GuideStep2(holder));
        guideController.addStep(new GuideStep3(holder));
        guideController.addStep(new GuideStep4(holder));
        guideController.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps the manager from calling finish on this destroyed activity.
        guideController.removeListener(finishListener);
    }

}
