/*
 * Injects the three fields of an AuthenticationActivity, one from each of the providers given at
 * construction. The type parameter T ties the view model provider to the activity's own view model
 * type, so the value it supplies matches what BaseActivity holds. injectMembers first sets the
 * view model through BaseActivity_MembersInjector, because that field belongs to the base class,
 * and then sets the factory and the legal documents repository through the static setters here.
 * Every call takes a new value from each provider, so whether instances are shared depends on how
 * the component binds them. The static setters can be used directly to set a single field.
 */
package com.syravan.androidclient.authentication;

import com.syravan.androidclient.cognoacore.legaldocs.LegalDocumentsRepository;
import com.syravan.androidclient.core.base.activities.BaseActivity_MembersInjector;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class AuthenticationActivity_MembersInjector<T extends BaseViewModel> implements MembersInjector<AuthenticationActivity<T>> {
  // Supplies the T that is written into BaseActivity's view model field.
  private final Provider<T> mViewModelProvider;

  private final Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider;

  private final Provider<LegalDocumentsRepository> mLegalDocumentsRepositoryProvider;

  public AuthenticationActivity_MembersInjector(Provider<T> mViewModelProvider,
      Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider,
      Provider<LegalDocumentsRepository> mLegalDocumentsRepositoryProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mSyravanViewModelFactoryProvider = mSyravanViewModelFactoryProvider;
    this.mLegalDocumentsRepositoryProvider = mLegalDocumentsRepositoryProvider;
  }

  public static <T extends BaseViewModel> MembersInjector<AuthenticationActivity<T>> create(
      Provider<T> mViewModelProvider,
      Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider,
      Provider<LegalDocumentsRepository> mLegalDocumentsRepositoryProvider) {
    return new AuthenticationActivity_MembersInjector<T>(mViewModelProvider, mSyravanViewModelFactoryProvider, mLegalDocumentsRepositoryProvider);
  }

  @Override
  public void injectMembers(AuthenticationActivity<T> instance) {
    // The base-class field is set first, before the two fields declared on AuthenticationActivity.
    BaseActivity_MembersInjector.injectMViewModel(instance, mViewModelProvider.get());
    injectMSyravanViewModelFactory(instance, mSyravanViewModelFactoryProvider.get());
    injectMLegalDocumentsRepository(instance, mLegalDocumentsRepositoryProvider.get());
  }

  public static <T extends BaseViewModel> void injectMSyravanViewModelFactory(
      AuthenticationActivity<T> instance, SyravanViewModelFactory mSyravanViewModelFactory) {
    instance.mSyravanViewModelFactory = mSyravanViewModelFactory;
  }

  public static <T extends BaseViewModel> void injectMLegalDocumentsRepository(
      AuthenticationActivity<T> instance, LegalDocumentsRepository mLegalDocumentsRepository) {
    instance.mLegalDocumentsRepository = mLegalDocumentsRepository;
  }
}
