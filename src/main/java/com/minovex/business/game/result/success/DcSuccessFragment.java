/*
 * Shows the result screen for a daily challenge, with only the continue button, which returns home
 * through the daily-challenge transition. When the entry animation ends, it stores a small round
 * image of the solved puzzle for that day. It then replaces the animated copy with the real puzzle
 * view and may show the rate dialog. `animating` is cleared right after that, or only when the
 * dialog is dismissed.
 */
package com.minovex.business.game.result.success;

import android.graphics.Bitmap;
import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.business.dc.cache.DcImageCache;
import com.minovex.business.game.GameType;
import com.minovex.business.game.view.SimpleNonogramView;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.WindowUtil;
import com.minovex.dialog.RateDialog;

public class DcSuccessFragment extends GameResultFragment {
    @Override
    protected void onPrimaryClick() {
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("continue", getAnalyzeSource());
        navigateAfterResult(GameType.DC);
    }

    @Override
    protected void setupContent() {
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent(getAnalyzeSource(), "game_scr");
        binding.resultContinueBtn.setText(getString(R.string.goon));
        binding.homeBtnTv.setVisibility(View.GONE);
    }

    @Override
    protected void onAnimationFinished() {
        // The cache key is the challenge date formatted as yyyy_MM_dd, giving one stored image per
        // day; saving again on the same day reuses that key.
        String filename = gameWin.getDcDate().toString("yyyy_MM_dd");
        int width = WindowUtil.dimenToPx(App.getInstance().getApplicationContext(), R.dimen.dp_30);
        // A square thumbnail, `dp_30` pixels on each side, drawn from the animated puzzle view,
        // which at this point shows the finished puzzle in its final place.
        Bitmap bitmap = SimpleNonogramView.ViewBitmaps.circleBitmapOf(binding.animNonogramView, width, width);
        DcImageCache.getInstance().saveBitmap(filename, bitmap);

        // The real view gets the question and takes the copy's place. The copy is made `INVISIBLE`
        // rather than `GONE`, so the layout does not shift.
        binding.nonogramView.setQuestionBean(gameWin.getQuestionBean());
        binding.animNonogramView.setVisibility(View.INVISIBLE);
        binding.nonogramView.setVisibility(View.VISIBLE);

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
        // 不会被调用
    }

    private String getAnalyzeSource() {
        return "dc_success_scr";
    }
}
