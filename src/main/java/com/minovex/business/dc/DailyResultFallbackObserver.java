/*
 * Handles a loaded GameRecord for the owning CalendarFragment. It stores the record's question on
 * the fragment and draws that question as a 30dp circle bitmap. The bitmap is cached under the
 * selected date, and the result icon location is set from four dp dimensions. After a 200 ms delay
 * it reloads the fragment's data and scrolls to the current month.
 */
package com.minovex.business.dc;

import android.graphics.Bitmap;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.business.dc.cache.DcImageCache;
import com.minovex.business.game.bean.GameResultNonogramViewBean;
import com.minovex.business.game.view.SimpleNonogramView;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.rx.DisposableListener;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.data.bean.GameRecord;

class DailyResultFallbackObserver extends SubscribeObserver<GameRecord> {

    final CalendarFragment owner;

    DailyResultFallbackObserver(CalendarFragment fragment, DisposableListener listener) {
        super(listener);
        owner = fragment;
    }

    @Override
    public void onNext(GameRecord gameRecord) {

        owner.winQuestion = gameRecord.getQuestion();

        // The cache key uses underscores (yyyy_MM_dd), so any reader of DcImageCache must build
        // its key the same way.
        String dateStr = owner.selectedDate.toString("yyyy_MM_dd");
        int dp30 = WindowUtil.dimenToPx(App.getInstance().getApplicationContext(), R.dimen.dp_30);
        Bitmap centerBitmap = SimpleNonogramView.ViewBitmaps.createCircleBitmap(
                owner.requireContext(), dp30, dp30, owner.winQuestion);
        DcImageCache.getInstance().saveBitmap(dateStr, centerBitmap);
        // The four dimensions are converted to pixels in the order dp_74, dp_136, dp_122, dp_122.
        owner.winIconLocation = new GameResultNonogramViewBean(
                WindowUtil.dimenToPx(owner.requireContext(), R.dimen.dp_74),
                WindowUtil.dimenToPx(owner.requireContext(), R.dimen.dp_136),
                WindowUtil.dimenToPx(owner.requireContext(), R.dimen.dp_122),
                WindowUtil.dimenToPx(owner.requireContext(), R.dimen.dp_122)
        );
        // Reloading runs after winQuestion, the cached bitmap and winIconLocation are all set, so
        // the reload can use them.
        DelayUtils.postDelayed(() -> {
            owner.loadData();
            owner.scrollToCurrentMonth();
        }, 200);
    }


}
