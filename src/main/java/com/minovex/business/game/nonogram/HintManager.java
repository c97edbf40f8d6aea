/*
 * Keeps the player's remaining hint count as a process-wide singleton, stored in KvStore and
 * exposed as LiveData. The Holder class creates the instance lazily on the first getInstance call.
 * init must run before getHintCount or setHintCount, because hintCount is null until then.
 * setHintCount writes storage first and then updates observers.
 */
package com.minovex.business.game.nonogram;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.beatles.puzzle.nonogram.R;
import com.minovex.save.KvStore;

public class HintManager {

    private static class Holder {
        private static final HintManager instance = new HintManager();
    }

    public static HintManager getInstance() {
        return Holder.instance;
    }

    private MutableLiveData<Integer> hintCount;


    public LiveData<Integer> getHintCount() {
        return hintCount;
    }

    public void init() {
        // Defaults to 3 when nothing is stored. init runs on a start-up pool thread, where
        // setValue is refused.
        int value = KvStore.getInstance().getIntByRes(R.string.key_hint, 3);
        this.hintCount = new MutableLiveData<>(value);
    }

    public void setHintCount(int count) {
        // A negative count is dropped, so both the stored value and observers keep the last valid
        // count.
        if (count < 0) {
            return;
        }
        KvStore.getInstance().putIntByRes(R.string.key_hint, count);
        hintCount.setValue(count);
    }

}
