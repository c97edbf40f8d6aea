/*
 * Reacts to a loaded GameRecord by storing its question on the owning CalendarFragment. It renders
 * the question as a 30dp circle bitmap and caches it under the selected date. It also sets the
 * result icon location from four dp dimensions, then reloads the fragment and scrolls to the
 * current month after 200 ms.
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

class DailyResultObserver extends SubscribeObserver<GameRecord> {

    final CalendarFragment owner;

    DailyResultObserver(CalendarFragment fragment, DisposableListener listener) {
        super(listener);
        owner = fragment;
    }

    @Override
    public void onNext(GameRecord gameRecord) {
        owner.winQuestion = gameRecord.getQuestion();

        // The yyyy_MM_dd key with underscores must match the format used when the cached bitmap is
        // read back.
        String dateStr = owner.selectedDate.toString("yyyy_MM_dd");
        int dp30 = WindowUtil.dimenToPx(App.getInstance().getApplicationContext(), R.dimen.dp_30);
        Bitmap centerBitmap = SimpleNonogramView.ViewBitmaps.createCircleBitmap(
                owner.requireContext(), dp30, dp30, owner.winQuestion);
        DcImageCache.getInstance().saveBitmap(dateStr, centerBitmap);
        // The dp_74, dp_136, dp_122 and dp_122 values are converted to pixels in that order.
        owner.winIconLocation = new GameResultNonogramViewBean(
                WindowUtil.dimenToPx(owner.requireContext(), R.dimen.dp_74),
                WindowUtil.dimenToPx(owner.requireContext(), R.dimen.dp_136),
                WindowUtil.dimenToPx(owner.requireContext(), R.dimen.dp_122),
                WindowUtil.dimenToPx(owner.requireContext(), R.dimen.dp_122)
        );
        // The reload is queued only after the fragment's fields and the cache are filled.
        DelayUtils.postDelayed(() -> {
            owner.loadData();
            owner.scrollToCurrentMonth();
        }, 200);
    }


}
