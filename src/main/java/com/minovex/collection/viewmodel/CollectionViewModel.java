/*
 * Loads collection groups from GameRepository and exposes them through one LiveData. loadGroups
 * first posts the groups for the given mode, then requests the win statistics, whose result is
 * posted to the same LiveData, so observers receive the mode list followed by the second list.
 */
package com.minovex.collection.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.minovex.collection.bean.CollectionGroupBean;
import com.minovex.common.base.BaseViewModel;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.repository.GameRepository;

import java.util.List;

public class CollectionViewModel extends BaseViewModel {

    private final GameRepository repository;
    private final MutableLiveData<List<CollectionGroupBean>> groups;


    public CollectionViewModel(@NonNull Application application, GameRepository repository) {
        super(application);
        this.repository = repository;
        groups = new MutableLiveData<>();
    }

    /**
     * Private; it starts only after a mode list has been posted in loadGroups.
     */
    private void loadAllGroups() {
        repository.getWinStatistics().subscribe(new SubscribeObserver<List<CollectionGroupBean>>(resources) {
            @Override
            public void onNext(List<CollectionGroupBean> collectionGroupBeans) {
                groups.postValue(collectionGroupBeans);
            }
        });
    }

    public void loadGroups(int mode) {
        // Each emitted list is posted and then starts another win-statistics load.
        repository.getModeStatistics(mode).subscribe(new SubscribeObserver<List<CollectionGroupBean>>(resources) {
            @Override
            public void onNext(List<CollectionGroupBean> collectionGroupBeans) {
                groups.postValue(collectionGroupBeans);
                loadAllGroups();
            }
        });
    }

    public LiveData<List<CollectionGroupBean>> getGroups() {
        return groups;
    }
}
