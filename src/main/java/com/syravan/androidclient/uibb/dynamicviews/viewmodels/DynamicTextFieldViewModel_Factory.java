/*
 * Builds DynamicTextFieldViewModel instances for Dagger. The four providers are stored at
 * construction. Each get() pulls a CompositeDisposable, a SyravanRepository and a
 * DynamicContentRepository, passes them to the constructor through newInstance, and then sets the
 * SyravanManager member through DynamicContentViewModel_MembersInjector. Because construction
 * comes first, the manager is not yet set while the view model's constructor runs.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DynamicTextFieldViewModel_Factory implements Factory<DynamicTextFieldViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

  /**
   * Used only after construction, for member injection, not as a constructor argument.
   */
  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicTextFieldViewModel_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
      Provider<SyravanManager> mSyravanManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
    this.dynamicContentRepositoryProvider = dynamicContentRepositoryProvider;
    this.mSyravanManagerProvider = mSyravanManagerProvider;
  }

  @Override
  public DynamicTextFieldViewModel get() {
    DynamicTextFieldViewModel instance =
        newInstance(
            compositeDisposableProvider.get(),
            syravanRepositoryProvider.get(),
            dynamicContentRepositoryProvider.get());
    // Must follow newInstance, because the object has to exist before its member can be set;
    // without this step the returned instance lacks the manager this factory supplies.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; nothing is resolved until get() is called.
   */
  public static DynamicTextFieldViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicTextFieldViewModel_Factory(
        compositeDisposableProvider,
        syravanRepositoryProvider,
        dynamicContentRepositoryProvider,
        mSyravanManagerProvider);
  }

  /**
   * Only calls the constructor and does no member injection, so a direct caller has to set the
   * SyravanManager itself, as get() does.
   */
  public static DynamicTextFieldViewModel newInstance(
      CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository,
      DynamicContentRepository dynamicContentRepository) {
    return new DynamicTextFieldViewModel(
        compositeDisposable, syravanRepository, dynamicContentRepository);
  }
}
