/*
 * Adapts AuthenticationModule.provideAuthenticationRepository into a
 * Factory<AuthenticationRepository>. The factory keeps the module and four providers: the CogNet
 * client and the access-code, create-account-request and user-response mappers. Each get() asks
 * all four for a value and passes them on in that order. The static helper runs the same call for
 * a caller that already holds the four values.
 */
package com.syravan.androidclient.injection.module;

import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;
import com.syravan.androidclient.cognoacore.authentication.mapper.AccessCodeMapper;
import com.syravan.androidclient.cognoacore.authentication.mapper.CreateAccountRequestMapper;
import com.syravan.androidclient.cognoacore.profiles.mapper.UserResponseMapper;
import com.syravan.androidclient.cognoanetwork.CogNet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The product of this factory is what the three authentication ViewModel factories receive through
 * their AuthenticationRepository provider.
 */
public final class AuthenticationModule_ProvideAuthenticationRepositoryFactory implements Factory<AuthenticationRepository> {
  private final AuthenticationModule module;

  private final Provider<CogNet> cogNetProvider;

  private final Provider<AccessCodeMapper> accessCodeMapperProvider;

  private final Provider<CreateAccountRequestMapper> createAccountRequestMapperProvider;

  private final Provider<UserResponseMapper> userResponseMapperProvider;

  /**
   * Keeps references only; the providers are not called here, so building the factory builds none
   * of the network or mapper objects.
   */
  public AuthenticationModule_ProvideAuthenticationRepositoryFactory(AuthenticationModule module,
      Provider<CogNet> cogNetProvider,
      Provider<AccessCodeMapper> accessCodeMapperProvider,
      Provider<CreateAccountRequestMapper> createAccountRequestMapperProvider,
      Provider<UserResponseMapper> userResponseMapperProvider) {
    this.module = module;
    this.cogNetProvider = cogNetProvider;
    this.accessCodeMapperProvider = accessCodeMapperProvider;
    this.createAccountRequestMapperProvider = createAccountRequestMapperProvider;
    this.userResponseMapperProvider = userResponseMapperProvider;
  }

  @Override
  public AuthenticationRepository get() {
    // Each get() calls all four providers before the module method runs, so an exception from any
    // provider, CogNet first, stops the call before a repository is created.
    return provideAuthenticationRepository(module, cogNetProvider.get(), accessCodeMapperProvider.get(), createAccountRequestMapperProvider.get(), userResponseMapperProvider.get());
  }

  /**
   * Equivalent to the constructor; the argument order must match it, since the four providers have
   * different types only by generic parameter.
   */
  public static AuthenticationModule_ProvideAuthenticationRepositoryFactory create(AuthenticationModule module,
      Provider<CogNet> cogNetProvider, Provider<AccessCodeMapper> accessCodeMapperProvider,
      Provider<CreateAccountRequestMapper> createAccountRequestMapperProvider,
      Provider<UserResponseMapper> userResponseMapperProvider) {
    return new AuthenticationModule_ProvideAuthenticationRepositoryFactory(module, cogNetProvider, accessCodeMapperProvider, createAccountRequestMapperProvider, userResponseMapperProvider);
  }

  public static AuthenticationRepository provideAuthenticationRepository(AuthenticationModule instance,
      CogNet cogNet, AccessCodeMapper accessCodeMapper,
      CreateAccountRequestMapper createAccountRequestMapper,
      UserResponseMapper userResponseMapper) {
    // Throws NullPointerException with this message if the module method returns null, which keeps
    // the non-null contract of the binding.
    return Preconditions.checkNotNull(instance.provideAuthenticationRepository(cogNet, accessCodeMapper, createAccountRequestMapper, userResponseMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
