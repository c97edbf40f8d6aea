/*
 * Drives an AbstractActiveManager's countdown: each tick sends its owner's formatted remaining
 * time to listeners, skipping ticks once the owner is finished or its endTime has passed, and the
 * final callback hands control back to advanceState.
 */
package com.minovex.business.active.manager;

import android.os.CountDownTimer;

class ActiveCountDownTimer extends CountDownTimer {

    final AbstractActiveManager owner;

    ActiveCountDownTimer(AbstractActiveManager owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long timeLeft = owner.endTime - System.currentTimeMillis();
        if (owner.state == ActiveState.FINISH || timeLeft <= 0) {
            return;
        }
        owner.notifyListeners(owner.formatRemainingTime(timeLeft));
    }

    @Override
    public void onFinish() {
        owner.advanceState();
    }
}
