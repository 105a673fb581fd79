/*
 * Builds a LegalDocumentsRepository through the application module from a CogNet and a
 * SingleLegalDocMapper. The factory keeps providers rather than the objects themselves, and pulls
 * both dependencies only when get() runs. It then hands them to the module and rejects a null
 * result, so the repository's lifetime is decided by the module and component.
 */
package com.syravan.androidclient.injection.module;

import com.syravan.androidclient.cognoacore.legaldocs.LegalDocumentsRepository;
import com.syravan.androidclient.cognoacore.legaldocs.mapper.SingleLegalDocMapper;
import com.syravan.androidclient.cognoanetwork.CogNet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyravanApplicationModule_ProvideLegalDocumentsRepositoryFactory implements Factory<LegalDocumentsRepository> {
  private final SyravanApplicationModule module;

  /**
   * Resolved on each get(), so a fresh or shared CogNet depends on how its own binding is scoped.
   */
  private final Provider<CogNet> cogNetProvider;

  /**
   * Resolved on each get(), like the CogNet provider.
   */
  private final Provider<SingleLegalDocMapper> singleLegalDocMapperProvider;

  public SyravanApplicationModule_ProvideLegalDocumentsRepositoryFactory(
      SyravanApplicationModule module, Provider<CogNet> cogNetProvider,
      Provider<SingleLegalDocMapper> singleLegalDocMapperProvider) {
    this.module = module;
    this.cogNetProvider = cogNetProvider;
    this.singleLegalDocMapperProvider = singleLegalDocMapperProvider;
  }

  @Override
  public LegalDocumentsRepository get() {
    // Java evaluates arguments left to right, so the CogNet provider is called before the mapper
    // provider on each get().
    return provideLegalDocumentsRepository(module, cogNetProvider.get(), singleLegalDocMapperProvider.get());
  }

  /**
   * Takes providers so that neither dependency is created while the component is being wired.
   */
  public static SyravanApplicationModule_ProvideLegalDocumentsRepositoryFactory create(
      SyravanApplicationModule module, Provider<CogNet> cogNetProvider,
      Provider<SingleLegalDocMapper> singleLegalDocMapperProvider) {
    return new SyravanApplicationModule_ProvideLegalDocumentsRepositoryFactory(module, cogNetProvider, singleLegalDocMapperProvider);
  }

  /**
   * Lets callers supply ready dependencies directly, without any provider.
   */
  public static LegalDocumentsRepository provideLegalDocumentsRepository(
      SyravanApplicationModule instance, CogNet cogNet,
      SingleLegalDocMapper singleLegalDocMapper) {
    // A null repository from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLegalDocumentsRepository(cogNet, singleLegalDocMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
