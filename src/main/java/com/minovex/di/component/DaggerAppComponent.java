/*
 * Wires the app's object graph by hand with Dagger's Provider and DoubleCheck types. Construction
 * goes through Builder, then initialize turns module factories into providers, most wrapped in
 * DoubleCheck so each lazily creates one instance and keeps it for the component's life. The
 * inject methods hand those instances to static binder and accessor helpers that set fields on the
 * target. plus creates an inner activity component that layers view model providers over the
 * app-level ones. Its fragmentComponent creates a further inner component that reuses those same
 * view model providers, so objects are scoped app, then activity component, then shared down to
 * fragments.
 */
package com.minovex.di.component;

import com.minovex.App;
import com.minovex.business.active.activity.ActiveJigsawAccessor;
import com.minovex.business.active.activity.ActiveJigsawActivity;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.business.active.manager.ActiveManagerAccessor;
import com.minovex.business.challenge.ChallengeFragment;
import com.minovex.business.challenge.ChallengeFragmentBinder;
import com.minovex.business.challenge.ChallengeViewModel;
import com.minovex.business.collect.activity.CollectActivity;
import com.minovex.business.collect.activity.CollectActivityInjector;
import com.minovex.business.dc.CalendarFragment;
import com.minovex.business.dc.CalendarPresenterBinder;
import com.minovex.business.dc.DcViewModel;
import com.minovex.business.dc.cache.DcCacheBinder;
import com.minovex.business.dc.cache.DcImageCache;
import com.minovex.business.game.activity.ClassicChangeActivity;
import com.minovex.business.game.activity.ClassicChangeActivityBinder;
import com.minovex.business.game.activity.GameResultActivity;
import com.minovex.business.game.activity.GameResultActivityBinder;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.business.game.activity.MainActivityBinder;
import com.minovex.business.game.nonogram.assist.AutoSaveHandler;
import com.minovex.business.game.nonogram.assist.AutoSaveInjector;
import com.minovex.business.game.nonogram.questionbank.ChallengeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.GameModeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.NormalQuestionBank;
import com.minovex.business.game.nonogram.questionbank.QuestionBankUtils;
import com.minovex.business.game.result.GameResultFragment;
import com.minovex.business.game.result.GameResultFragmentBinder;
import com.minovex.business.game.result.success.ResultFragmentHelper;
import com.minovex.business.game.result2.GameViewModel;
import com.minovex.business.game.result2.ResultViewModel;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.home.HomeActivityAccessor;
import com.minovex.business.home.HomeFragment;
import com.minovex.business.home.HomeFragmentFields;
import com.minovex.business.home.HomeViewModel;
import com.minovex.business.home.SplashActivity;
import com.minovex.business.home.SplashActivityFields;
import com.minovex.business.settings.SettingsManager;
import com.minovex.business.settings.activity.SettingActivity;
import com.minovex.business.settings.activity.SettingActivityBridge;
import com.minovex.business.trophy.activity.TrophyRoomActivity;
import com.minovex.business.trophy.activity.TrophyRoomDcBinder;
import com.minovex.common.utils.ScreenWakeLockManager;
import com.minovex.common.utils.WakeLockAccessor;
import com.minovex.data.db.PuzzleGameDataBase;
import com.minovex.data.db.dao.ActiveMedalDao;
import com.minovex.di.provider.ChallengeViewModelFactory;
import com.minovex.di.provider.ConfigFactory;
import com.minovex.di.provider.ConfigModule;
import com.minovex.di.provider.ContextFactory;
import com.minovex.di.provider.ContextHolder;
import com.minovex.di.provider.DailyViewModelFactory;
import com.minovex.di.provider.DatabaseFactory;
import com.minovex.di.provider.DatabaseModule;
import com.minovex.di.provider.GalleryViewModelFactory;
import com.minovex.di.provider.GameDaoFactory;
import com.minovex.di.provider.GameModeViewModelFactory;
import com.minovex.di.provider.GameRepositoryFactory;
import com.minovex.di.provider.GameViewModelFactory;
import com.minovex.di.provider.HomeViewModelFactory;
import com.minovex.di.provider.MedalDaoFactory;
import com.minovex.di.provider.ProgressRepositoryFactory;
import com.minovex.di.provider.RepositoryModule;
import com.minovex.di.provider.SettingsRepositoryFactory;
import com.minovex.di.provider.SettingsViewModelFactory;
import com.minovex.di.provider.ShopViewModelFactory;
import com.minovex.di.provider.StatsRepositoryFactory;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.collection.viewmodel.CollectionViewModel;
import com.minovex.hint.dialog.SmartHintDialog;
import com.minovex.hint.dialog.SmartHintInjector;
import com.minovex.jigsaw.active.JigsawViewModel;
import com.minovex.trophy.room.TrophyRoomFragment;
import com.minovex.trophy.room.TrophyRoomInjector;
import com.minovex.save.KvStore;
import com.minovex.repository.AchievementManager;
import com.minovex.repository.ActiveRepository;
import com.minovex.repository.GameRepository;
import com.minovex.repository.SettingsLiveDataRepository;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Factory over the builder's ContextHolder. Nearly every factory below takes it, so initialize
   * assigns it first. It is not wrapped in DoubleCheck.
   */
  private ContextFactory appModule;

  /**
   * Kept only for provideDao, which passes it to GameDaoFactory on every call.
   */
  private DatabaseModule dataModule;

  /**
   * Cached SettingsLiveDataRepository. It goes to ScreenWakeLockManager and SmartHintDialog, and
   * to the game and settings view model factories.
   */
  private Provider<SettingsLiveDataRepository> contextProvider;

  /**
   * Medal dao factory over databaseProvider. It is not wrapped in DoubleCheck, so this component
   * holds no single dao from it; it feeds the progress, game and stats repository factories.
   */
  private MedalDaoFactory activeRepository;

  /**
   * One lazily built database shared by the medal dao factory and provideDao.
   */
  private Provider<PuzzleGameDataBase> databaseProvider;

  /**
   * Cached KvStore from ConfigFactory, read only by the progress repository factory.
   */
  private Provider<KvStore> questionBankProvider;

  /**
   * Cached GameRepository, the most widely shared object. It goes to the three question banks, the
   * autosave handler, the daily cache, ActiveJigsawActivity and five view model factories.
   */
  private Provider<GameRepository> progressProvider;

  /**
   * Cached AchievementManager, read by the game and result view model factories.
   */
  private Provider<AchievementManager> settingsProvider;

  /**
   * Cached ActiveRepository, read by the jigsaw and result view model factories and injected
   * directly into TrophyRoomFragment.
   */
  private Provider<ActiveRepository> nonogramProvider;

  /**
   * Private: only Builder.build calls it, after the missing modules have been filled with
   * defaults.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers must set appModule on the returned builder before build, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Calls GameDaoFactory anew on each use, so each injected ActiveManager gets the dao from a
   * separate call, though every call reads the same cached database.
   */
  private ActiveMedalDao provideDao() {
    return GameDaoFactory.create(dataModule, databaseProvider.get());
  }

  /**
   * Order follows dependencies, because each factory receives a field's current value. appModule
   * comes first, databaseProvider before the medal dao factory, and that factory and the KvStore
   * before the repositories. Moving an assignment below a factory that reads it would hand that
   * factory null.
   */
  private void initialize(final Builder builder) {
    this.appModule = ContextFactory.create(builder.appModuleField);
    this.contextProvider =
        DoubleCheck.provider(SettingsRepositoryFactory.create(builder.utilsModule, appModule));
    this.databaseProvider =
        DoubleCheck.provider(DatabaseFactory.create(builder.dataBaseModule, appModule));
    this.activeRepository = MedalDaoFactory.create(builder.dataBaseModule, databaseProvider);
    this.questionBankProvider =
        DoubleCheck.provider(ConfigFactory.create(builder.activityModule, appModule));
    this.progressProvider =
        DoubleCheck.provider(
            ProgressRepositoryFactory.create(
                builder.utilsModule, activeRepository, questionBankProvider));
    // Assigned late because only provideDao reads it, and that runs only through inject after
    // construction has finished.
    this.dataModule = builder.dataBaseModule;
    this.settingsProvider =
        DoubleCheck.provider(
            GameRepositoryFactory.create(
                builder.utilsModule, appModule, activeRepository));
    this.nonogramProvider =
        DoubleCheck.provider(
            StatsRepositoryFactory.create(builder.utilsModule, appModule, activeRepository));
  }

  /**
   * Each call builds a separate ActivityComponentImpl with its own DoubleCheck wrappers. For
   * example, two plus calls give two DcViewModel instances, while repeated gets within one
   * component return the same one. A null module fails in the child's initialize.
   */
  @Override
  public ActivityComponent plus(ViewModelModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  @Override
  public void inject(ActiveManager activeManager) {
    injectActiveManager2(activeManager);
  }

  @Override
  public void inject(AutoSaveHandler nonogramController) {
    injectNonogramController2(nonogramController);
  }

  @Override
  public void inject(DcImageCache dcImageManager) {
    injectDcManager2(dcImageManager);
  }

  @Override
  public void inject(ScreenWakeLockManager screenWakeLockManager) {
    injectUtils2(screenWakeLockManager);
  }

  @Override
  public void injectQuestionBankHelper(NormalQuestionBank normalQuestionBank) {
    injectQuestionBankHelper2(normalQuestionBank);
  }

  @Override
  public void inject(SmartHintDialog adManager) {
    injectAdManager2(adManager);
  }

  @Override
  public void injectApp(App app) {
  }

  @Override
  public void injectQuestionBank(GameModeQuestionBank questionBank) {
    injectQuestionBank2(questionBank);
  }

  @Override
  public void injectQuestionBankLoader(ChallengeQuestionBank challengeQuestionBank) {
    injectQuestionBankLoader2(challengeQuestionBank);
  }

  /**
   * Each private helper returns the instance it was given. The public inject methods ignore that
   * return value, so injection works purely by side effect on the target.
   */
  private ActiveManager injectActiveManager2(ActiveManager instance) {
    ActiveManagerAccessor.setActiveDao(instance, provideDao());
    return instance;
  }

  private ScreenWakeLockManager injectUtils2(ScreenWakeLockManager instance) {
    WakeLockAccessor.setPreference(instance, contextProvider.get());
    return instance;
  }

  /**
   * The three question bank types all go through QuestionBankUtils.bindRecordRepo and receive the
   * one cached GameRepository.
   */
  private NormalQuestionBank injectQuestionBankHelper2(NormalQuestionBank instance) {
    QuestionBankUtils.bindRecordRepo(instance, progressProvider.get());
    return instance;
  }

  /**
   * Receives the same SettingsLiveDataRepository instance as ScreenWakeLockManager.
   */
  private SmartHintDialog injectAdManager2(SmartHintDialog instance) {
    SmartHintInjector.inject(instance, contextProvider.get());
    return instance;
  }

  private AutoSaveHandler injectNonogramController2(AutoSaveHandler instance) {
    AutoSaveInjector.injectRepository(instance, progressProvider.get());
    return instance;
  }

  private DcImageCache injectDcManager2(DcImageCache instance) {
    DcCacheBinder.bindRepository(instance, progressProvider.get());
    return instance;
  }

  private GameModeQuestionBank injectQuestionBank2(GameModeQuestionBank instance) {
    QuestionBankUtils.bindRecordRepo(instance, progressProvider.get());
    return instance;
  }

  private ChallengeQuestionBank injectQuestionBankLoader2(ChallengeQuestionBank instance) {
    QuestionBankUtils.bindRecordRepo(instance, progressProvider.get());
    return instance;
  }

  /**
   * Only the ContextHolder can be supplied. The three other modules have no setters here, so build
   * always creates them with their no-argument constructors.
   */
  public static final class Builder {
    private RepositoryModule utilsModule;

    private DatabaseModule dataBaseModule;

    private ConfigModule activityModule;

    private ContextHolder appModuleField;

    private Builder() {
    }

    public AppComponent build() {
      // Fails fast, naming ContextHolder, when appModule was never called, since almost every
      // provider depends on it.
      if (appModuleField == null) {
        throw new IllegalStateException(ContextHolder.class.getCanonicalName() + " must be set");
      }
      if (utilsModule == null) {
        this.utilsModule = new RepositoryModule();
      }
      if (dataBaseModule == null) {
        this.dataBaseModule = new DatabaseModule();
      }
      if (activityModule == null) {
        this.activityModule = new ConfigModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(ContextHolder appModule) {
      // checkNotNull throws NullPointerException on null at once, so the state check in build
      // fires only when this method was never called.
      this.appModuleField = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Non-static so its factories can read the outer component's providers. It adds activity-scoped
   * view models on top of those app-level objects.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private Provider<DcViewModel> dcViewModelProvider;

    private Provider<GameViewModel> gameViewModelProvider;

    private Provider<SettingsManager> settingsManagerProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<ChallengeViewModel> challengeViewModelProvider;

    private Provider<JigsawViewModel> jigsawViewModelProvider;

    private Provider<CollectionViewModel> collectionViewModelProvider;

    private Provider<ResultViewModel> resultViewModelProvider;

    private ActivityComponentImpl(ViewModelModule activityModule) {
      initialize(activityModule);
    }

    private void initialize(final ViewModelModule activityModule) {
      // Rejects a null ViewModelModule before any factory is created, so a partly initialized
      // component never exists.
      Preconditions.checkNotNull(activityModule);
      // Read by the trophy room and splash activities and by three fragments, so within one
      // activity component they all share a single DcViewModel.
      this.dcViewModelProvider =
          DoubleCheck.provider(
              DailyViewModelFactory.create(
                  activityModule, DaggerAppComponent.this.appModule, DaggerAppComponent.this.progressProvider));
      // Needs the progress repository, the settings live data repository and the achievement
      // manager. Only MainActivity receives it.
      this.gameViewModelProvider =
          DoubleCheck.provider(
              GameModeViewModelFactory.create(
                  activityModule,
                  DaggerAppComponent.this.appModule,
                  DaggerAppComponent.this.progressProvider,
                  DaggerAppComponent.this.contextProvider,
                  DaggerAppComponent.this.settingsProvider));
      // Shared by ClassicChangeActivity and SettingActivity within the same activity component.
      this.settingsManagerProvider =
          DoubleCheck.provider(
              SettingsViewModelFactory.create(
                  activityModule, DaggerAppComponent.this.appModule, DaggerAppComponent.this.contextProvider));
      this.homeViewModelProvider =
          DoubleCheck.provider(
              HomeViewModelFactory.create(
                  activityModule, DaggerAppComponent.this.appModule, DaggerAppComponent.this.progressProvider));
      // Built from the module alone, with no app-level dependency. HomeActivity and
      // ChallengeFragment share the instance.
      this.challengeViewModelProvider = DoubleCheck.provider(ChallengeViewModelFactory.create(activityModule));
      this.jigsawViewModelProvider =
          DoubleCheck.provider(
              GalleryViewModelFactory.create(
                  activityModule, DaggerAppComponent.this.appModule, DaggerAppComponent.this.nonogramProvider));
      this.collectionViewModelProvider =
          DoubleCheck.provider(
              ShopViewModelFactory.create(
                  activityModule, DaggerAppComponent.this.appModule, DaggerAppComponent.this.progressProvider));
      // Shared by GameResultActivity and both GameResultFragment types, and draws on three
      // app-level repositories.
      this.resultViewModelProvider =
          DoubleCheck.provider(
              GameViewModelFactory.create(
                  activityModule,
                  DaggerAppComponent.this.appModule,
                  DaggerAppComponent.this.progressProvider,
                  DaggerAppComponent.this.settingsProvider,
                  DaggerAppComponent.this.nonogramProvider));
    }

    @Override
    public void inject(TrophyRoomActivity trophyRoomActivity) {
      injectTrophyRoomActivity2(trophyRoomActivity);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public FragmentComponent fragmentComponent() {
      // Returns a new fragment component on each call, but all of them read this component's
      // providers. For example, HomeActivity and any HomeFragment injected through them get the
      // same HomeViewModel.
      return new FragmentComponentImpl();
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity2(splashActivity);
    }

    @Override
    public void inject(ActiveJigsawActivity activeJigsawActivity) {
      injectActiveJigsawActivity2(activeJigsawActivity);
    }

    @Override
    public void inject(ClassicChangeActivity classicChangeActivity) {
      injectClassicChangeActivity2(classicChangeActivity);
    }

    @Override
    public void inject(CollectActivity collectActivity) {
      injectCollectActivity2(collectActivity);
    }

    @Override
    public void inject(GameResultActivity gameResultActivity) {
      injectGameResultActivity2(gameResultActivity);
    }

    @Override
    public void inject(HomeActivity homeActivity) {
      injectHomeActivity2(homeActivity);
    }

    @Override
    public void inject(SettingActivity settingActivity) {
      injectSettingActivity2(settingActivity);
    }

    private TrophyRoomActivity injectTrophyRoomActivity2(TrophyRoomActivity instance) {
      TrophyRoomDcBinder.bindDc(instance, dcViewModelProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivityBinder.injectBoardHelper(instance, gameViewModelProvider.get());
      return instance;
    }

    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      SplashActivityFields.setDcManager(instance, dcViewModelProvider.get());
      return instance;
    }

    /**
     * Receives an activity-scoped JigsawViewModel and the app-wide GameRepository, the same
     * instance the question banks hold.
     */
    private ActiveJigsawActivity injectActiveJigsawActivity2(ActiveJigsawActivity instance) {
      ActiveJigsawAccessor.setListener(instance, jigsawViewModelProvider.get());
      ActiveJigsawAccessor.setGameRepository(instance, DaggerAppComponent.this.progressProvider.get());
      return instance;
    }

    private ClassicChangeActivity injectClassicChangeActivity2(ClassicChangeActivity instance) {
      ClassicChangeActivityBinder.injectSettings(instance, settingsManagerProvider.get());
      return instance;
    }

    private CollectActivity injectCollectActivity2(CollectActivity instance) {
      CollectActivityInjector.injectPresenter(instance, collectionViewModelProvider.get());
      return instance;
    }

    private GameResultActivity injectGameResultActivity2(GameResultActivity instance) {
      GameResultActivityBinder.injectResultHelper(instance, resultViewModelProvider.get());
      return instance;
    }

    /**
     * Two view models are set, one for the home screen and one for challenges.
     */
    private HomeActivity injectHomeActivity2(HomeActivity instance) {
      HomeActivityAccessor.setDelegate(instance, homeViewModelProvider.get());
      HomeActivityAccessor.setChallenge(instance, challengeViewModelProvider.get());
      return instance;
    }

    private SettingActivity injectSettingActivity2(SettingActivity instance) {
      SettingActivityBridge.setSettings(instance, settingsManagerProvider.get());
      return instance;
    }

    private final class FragmentComponentImpl implements FragmentComponent {
      private FragmentComponentImpl() {}

      @Override
      public void inject(TrophyRoomFragment nonogramFragment) {
        injectNonogramFragment2(nonogramFragment);
      }

      @Override
      public void inject(CalendarFragment dcFragment) {
        injectDcFragment2(dcFragment);
      }

      @Override
      public void inject(GameResultFragment gameFragment) {
        injectGameFragment2(gameFragment);
      }

      @Override
      public void inject(ChallengeFragment challenge) {
        injectChallenge2(challenge);
      }

      @Override
      public void inject(HomeFragment homeFragment) {
        injectHomeFragment2(homeFragment);
      }

      @Override
      public void inject(com.minovex.business.game.result.success.GameResultFragment gameResultFragment) {
        injectGameResultFragment2(gameResultFragment);
      }

      /**
       * Mixes scopes: the DcViewModel belongs to the enclosing activity component, while
       * nonogramProvider resolves to the outermost component's app-wide ActiveRepository.
       */
      private TrophyRoomFragment injectNonogramFragment2(TrophyRoomFragment instance) {
        TrophyRoomInjector.injectDcViewModel(instance, dcViewModelProvider.get());
        TrophyRoomInjector.injectActiveSource(instance, nonogramProvider.get());
        return instance;
      }

      private CalendarFragment injectDcFragment2(CalendarFragment instance) {
        CalendarPresenterBinder.bindPresenter(instance, dcViewModelProvider.get());
        return instance;
      }

      private GameResultFragment injectGameFragment2(GameResultFragment instance) {
        GameResultFragmentBinder.setViewModel(instance, resultViewModelProvider.get());
        return instance;
      }

      private ChallengeFragment injectChallenge2(ChallengeFragment instance) {
        ChallengeFragmentBinder.bindViewModel(instance, challengeViewModelProvider.get());
        return instance;
      }

      /**
       * Shares both view models with the activities of the same component that read these
       * providers.
       */
      private HomeFragment injectHomeFragment2(HomeFragment instance) {
        HomeFragmentFields.setViewModel(instance, homeViewModelProvider.get());
        HomeFragmentFields.setDcManager(instance, dcViewModelProvider.get());
        return instance;
      }

      /**
       * Fully qualified because GameResultFragment from the result package already holds the short
       * name in this file.
       */
      private com.minovex.business.game.result.success.GameResultFragment injectGameResultFragment2(com.minovex.business.game.result.success.GameResultFragment instance) {
        ResultFragmentHelper.setViewModel(instance, resultViewModelProvider.get());
        return instance;
      }
    }
  }
}
