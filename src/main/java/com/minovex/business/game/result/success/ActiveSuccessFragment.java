/*
 * Shows the result screen for a solved event puzzle, using the event found for `levelId` in
 * `ActiveManager`. When no event is found, `setupContent` sends the player home as a normal game.
 * Otherwise it relabels both buttons and watches the view model's next event question, hiding the
 * back button when there is none. The primary click builds a `BeginGameMsg` for that question,
 * passes it to the main screen and closes. The back button and every failed check go through
 * `finishActivity`, which reopens the jigsaw event screen for jigsaw events and then closes.
 */
package com.minovex.business.game.result.success;

import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.active.complete.ActiveCompleteUtils;
import com.minovex.business.active.activity.ActiveJigsawActivity;
import com.minovex.business.active.bean.ActiveJigsawBean;
import com.minovex.business.active.bean.ActiveQuestionBean;
import com.minovex.business.active.bean.ActiveQuestionProvider;
import com.minovex.business.active.manager.ActiveType;
import com.minovex.business.active.manager.AbstractActiveManager;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.SoundUtil;
import com.minovex.dialog.RateDialog;
import com.minovex.save.GameDataManager;

public class ActiveSuccessFragment extends GameResultFragment {
    private AbstractActiveManager activeInfo;

    private void finishActivity() {
        // The event is looked up again here instead of reusing `activeInfo`. If no event exists
        // for `levelId`, the player goes home as after a normal game.
        AbstractActiveManager info = ActiveManager.getInstance().getActive(levelId);
        if (info == null) {
            navigateAfterResult(GameType.NORMAL);
            requireActivity().finish();
            return;
        }

        // Only `JIGSAW` events reopen their event screen. Every other event type just closes this
        // activity.
        if (info.getType() == ActiveType.JIGSAW) {
            ActiveJigsawActivity.launchWithoutChoice(requireContext(), ActiveJigsawBean.EnterActiveType.FROM_FINISH_GAME, levelId, getAnalyzeSource());
        }
        requireActivity().finish();
    }

    @Override
    protected void onAnimationFinished() {
        // Button clicks stay blocked while the rate dialog is open, because `animating` is cleared
        // only when the dialog is dismissed. If no dialog is shown or created, it is cleared at
        // once.
        if (RateDialog.shouldShow(requireContext())) {
            RateDialog dialog = RateDialog.create(requireContext(), getAnalyzeSource());
            if (dialog == null) {
                animating = false;
            } else {
                dialog.setOnDismissListener((dialog1) -> animating = false);
                dialog.show();
            }
        } else {
            animating = false;
        }
    }

    @Override
    protected void onSecondaryClick() {
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("home", getAnalyzeSource());
        finishActivity();
        SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);
    }

    @Override
    protected void setupContent() {
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent(getAnalyzeSource(), "game_scr");

        // Cached here so `onPrimaryClick` can tell event and non-event wins apart without another
        // lookup.
        activeInfo = ActiveManager.getInstance().getActive(levelId);
        if (activeInfo != null) {
            binding.resultContinueBtn.setText(getString(R.string.next_game));
            binding.homeBtnTv.setText(getString(R.string.smart_hint_back));

            // A null question means there is no next event puzzle. In that case the back button is
            // removed, the continue button gets the "go on" label, and the share button is
            // re-centred under it because the back button no longer takes space.
            viewModel.getActiveQuestion().observe(this, question -> {
                if (question == null) {
                    binding.homeBtnTv.setVisibility(View.GONE);
                    binding.resultContinueBtn.setText(getString(R.string.goon));
                    alignToContinueButton(binding.shareButton);
                }
            });
        } else {
            navigateAfterResult(GameType.NORMAL);
        }
    }

    private String getAnalyzeSource() {
        return "event_success_scr";
    }

    @Override
    protected void onPrimaryClick() {
        // Without an event there is no next puzzle to start, so the player goes home like a normal
        // win.
        if (activeInfo == null) {
            navigateAfterResult(GameType.NORMAL);
            return;
        }
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("next_game", getAnalyzeSource());
        // Passes the view model's current value, which may still be null. `beginActiveGame` then
        // just leaves through `finishActivity`.
        beginActiveGame(viewModel.getActiveQuestion().getValue());
    }

    private void beginActiveGame(ActiveQuestionProvider question) {
        // Each guard below ends in `finishActivity`, so any missing question or event data returns
        // to the event screen or home instead of starting a game.
        if (question == null) {
            finishActivity();
            return;
        }
        AbstractActiveManager activeInfo = ActiveManager.getInstance().getActive(levelId);
        if (activeInfo == null) {
            finishActivity();
            return;
        }
        // The sort index serves as the event id, both for `getActiveInfo` and for the save lookup
        // below.
        int activeId = activeInfo.getSortIndex();
        if (ActiveManager.getInstance().getActiveInfo(activeId) == null) {
            finishActivity();
            return;
        }
        // Stays null when the question is some other `ActiveQuestionProvider`. It is still passed
        // to `sendMainMsg` as null.
        BeginGameMsg beginGameMsg = null;

        if (question instanceof ActiveQuestionBean) {
            ActiveQuestionBean qb = ((ActiveQuestionBean) question);
            GameMode gameMode = GameMode.fromString(qb.getGameMode());
            int activeSubId = qb.getId();
            // True when the save data holds an unfinished game for this event id and question id,
            // so the puzzle continues rather than restarting.
            boolean resume = GameDataManager.getInstance().hasUnfinishedActiveGame(activeId,
                    activeSubId);

            beginGameMsg = BeginGameMsg.newBuilder().setGameType(GameType.ACTIVE)
                    .setActiveId(activeId).setActiveSubclassId(activeSubId)
                    .setGameMode(gameMode)
                    .setFrom("jigsaw")
                    .setResume(resume)
                    .build();
        }

        // The message goes to the main screen under the `"activeBegin"` tag, and this result
        // screen closes right after.
        ActiveCompleteUtils.sendMainMsg(requireContext(), beginGameMsg, "activeBegin");
        requireActivity().finish();
    }
}
