/*
 * Loads jigsaw puzzle details for a chosen image from ActiveRepository and publishes them through
 * jigsawData. Results are delivered on the Android main thread. A failed load is reported to
 * CrashReporter and published as null, so observers must treat null as a failed load.
 */
package com.minovex.jigsaw.active;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.minovex.business.active.bean.ActiveDetailBean;
import com.minovex.common.base.BaseViewModel;
import com.minovex.crash.CrashReporter;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.repository.ActiveRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class JigsawViewModel extends BaseViewModel {
    private final ActiveRepository repository;
    private final MutableLiveData<List<ActiveDetailBean>> jigsawData = new MutableLiveData<>();


    public JigsawViewModel(@NonNull Application app, ActiveRepository repository) {
        super(app);
        this.repository = repository;
    }

    public LiveData<List<ActiveDetailBean>> getJigsawData() {
        return jigsawData;
    }

    /**
     * selectimg is passed unchanged to the repository; each call starts a new subscription whose
     * result replaces the current value.
     */
    public void loadJigsaw(int selectimg) {
        repository.loadJigsawPuzzles(selectimg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscribeObserver<List<ActiveDetailBean>>(resources) {
                    @Override
                    public void onNext(List<ActiveDetailBean> activeBeans) {
                        jigsawData.postValue(activeBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is wrapped so the recorded throwable carries this message with
                        // the original error as its cause.
                        CrashReporter.getInstance().recordError(new Throwable("jigsaw data load false : ", e));
                        // Null, unlike an empty list, tells observers the load failed.
                        jigsawData.postValue(null);
                    }
                });
    }
}
