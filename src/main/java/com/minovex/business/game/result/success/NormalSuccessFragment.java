/*
 * Shows the result screen for a normal level. The primary button either starts the next level in
 * the current game mode through the main screen, or simply closes when the win is a replay of
 * earlier work. The back button goes home. When the entry animation ends, the rate dialog may be
 * shown; `animating` is cleared right away, or only once the dialog is dismissed.
 */
package com.minovex.business.game.result.success;

import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.GameType;
import com.minovex.business.game.settings.DynamicLevelManager;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.dialog.RateDialog;
import com.minovex.route.intent.MainRouter;

public class NormalSuccessFragment extends GameResultFragment {

    @Override
    protected void onSecondaryClick() {
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("home", getAnalyzeSource());
        navigateAfterResult(GameType.NORMAL);
    }

    @Override
    protected void setupContent() {
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent(getAnalyzeSource(), "game_scr");
        binding.resultContinueBtn.setText(getString(R.string.next_level));

        // For a replay, the back button is made `INVISIBLE`. `initView` treats that as hidden and
        // centres the share button under the continue button, which now leads back to the
        // collection.
        if (gameWin.isReply()) {
            // 回顾作品
            binding.homeBtnTv.setVisibility(View.INVISIBLE);
            binding.resultContinueBtn.setText(R.string.game_result_collections);
        }
    }

    private String getAnalyzeSource() {
        return "normal_success_scr";
    }

    @Override
    protected void onPrimaryClick() {
        // For a replay, closing this activity is enough, and nothing is logged.
        if (gameWin.isReply()) {
            requireActivity().finish();
            // 回顾作品
            return;
        }
        // The next level uses the game mode that `DynamicLevelManager` currently reports, so the
        // player keeps the mode they are on.
        BeginGameMsg beginGameMsg = BeginGameMsg.newBuilder().setGameType(GameType.NORMAL)
                .setLevel(true)
                .setGameMode(DynamicLevelManager.getInstance().getCurrentMode())
                .setFrom("home_newgame")
                .build();
        MainRouter.startMainFromAd(requireContext(), beginGameMsg, "game_play");
        requireActivity().finish();
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("new_game", getAnalyzeSource());
    }

    @Override
    protected void onAnimationFinished() {
       // Clicks stay blocked while the rate dialog is open, because `animating` is cleared only
       // when it is dismissed, or at once if no dialog is shown.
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
}
