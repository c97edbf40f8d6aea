/*
 * Creates or retrieves view models scoped to one FragmentActivity. Each provide method builds a
 * ViewModelProvider on the stored activity with an anonymous factory that calls the model's
 * constructor with the passed-in dependencies. ViewModelProvider.get returns the instance already
 * held in the activity's ViewModelStore for that class and invokes the factory only when none
 * exists. Callers on the same activity therefore share one instance per class, and dependencies
 * passed on later calls are ignored.
 */
package com.minovex.di.provider;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.minovex.business.challenge.ChallengeViewModel;
import com.minovex.business.dc.DcViewModel;
import com.minovex.business.game.result2.GameViewModel;
import com.minovex.business.game.result2.ResultViewModel;
import com.minovex.business.home.HomeViewModel;
import com.minovex.business.settings.SettingsManager;
import com.minovex.collection.viewmodel.CollectionViewModel;
import com.minovex.jigsaw.active.JigsawViewModel;
import com.minovex.repository.ActiveRepository;
import com.minovex.repository.AchievementManager;
import com.minovex.repository.GameRepository;
import com.minovex.repository.SettingsLiveDataRepository;

public class ViewModelModule {

    /**
     * The ViewModelStore owner for every provider built here, set by the constructor.
     */
    FragmentActivity activity;

    public ViewModelModule(FragmentActivity activity) {
        this.activity = activity;
    }

    public @NonNull
    DcViewModel provideDailyViewModel(final Context context, final GameRepository repository) {
        // A new ViewModelProvider is built per call, but the store it reads belongs to the
        // activity, so the model survives across calls and configuration changes.
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The factory ignores modelClass and builds a DcViewModel, which matches because
                // get passes DcViewModel.class. The cast requires context to be the Application,
                // otherwise ClassCastException is thrown here on first creation.
                return (T) new DcViewModel((Application) context, repository);
            }
        }).get(DcViewModel.class);
    }

    public @NonNull
    ResultViewModel provideGameViewModel(final Context context, final GameRepository repository, final AchievementManager achievementManager, final ActiveRepository activeRepository) {
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Runs only when no ResultViewModel is stored yet; the four dependencies are
                // captured from this call and kept for the model's lifetime.
                return (T) new ResultViewModel((Application) context, repository, achievementManager, activeRepository);
            }
        }).get(ResultViewModel.class);
    }

    public @NonNull
    SettingsManager provideSettingsViewModel(final Context context, final SettingsLiveDataRepository settings) {
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // As in the other methods, the context is cast to Application, so it must be the
                // Application object.
                return (T) new SettingsManager((Application) context, settings);
            }
        }).get(SettingsManager.class);
    }

    public @NonNull
    GameViewModel provideGameModeViewModel(final Context context, final GameRepository repository, final SettingsLiveDataRepository settings, final AchievementManager achievementManager) {
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The constructor order is context, game repository, settings repository, then
                // achievement manager, matching the parameters.
                return (T) new GameViewModel((Application) context, repository, settings, achievementManager);
            }
        }).get(GameViewModel.class);
    }

    public @NonNull
    JigsawViewModel provideGalleryViewModel(final Context context, final ActiveRepository activeRepository) {
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Only the ActiveRepository is passed; this model receives no GameRepository.
                return (T) new JigsawViewModel((Application) context, activeRepository);
            }
        }).get(JigsawViewModel.class);
    }


    public @NonNull
    ChallengeViewModel provideChallengeViewModel() {
        // Uses the default factory the activity supplies instead of a custom one, so
        // ChallengeViewModel must be creatable by that factory without the dependencies the other
        // methods inject.
        return new ViewModelProvider(activity).get(ChallengeViewModel.class);
    }

    public @NonNull
    CollectionViewModel provideThemeViewModel(final Context context, final GameRepository repository) {
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new CollectionViewModel((Application) context, repository);
            }
        }).get(CollectionViewModel.class);
    }

    public @NonNull
    HomeViewModel provideHomeViewModel(final Context context, final GameRepository repository) {
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Reached only on the first request for a HomeViewModel on this activity; later
                // requests return the stored instance with its original repository.
                return (T) new HomeViewModel((Application) context, repository);
            }
        }).get(HomeViewModel.class);
    }
}
