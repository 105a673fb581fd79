/*
 * Builds LoginViewModel for Dagger from three providers, resolving each provider again on every
 * get call, so each call yields a fresh view model. create wraps the providers in a factory, and
 * newInstance builds a view model directly from ready-made dependencies.
 */
package com.syravan.androidclient.authentication.login;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {

    private final Provider<CompositeDisposable> compositeDisposableProvider;

    private final Provider<SyravanRepository> syravanRepositoryProvider;

    private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

    public LoginViewModel_Factory(Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SyravanRepository> syravanRepositoryProvider,
            Provider<AuthenticationRepository> authenticationRepositoryProvider) {
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.syravanRepositoryProvider = syravanRepositoryProvider;
        this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    }

    @Override
    public LoginViewModel get() {
        // Each call pulls new values from the providers; whether those are shared instances
        // depends on how the providers are bound.
        return newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), authenticationRepositoryProvider.get());
    }

    public static LoginViewModel_Factory create(
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SyravanRepository> syravanRepositoryProvider,
            Provider<AuthenticationRepository> authenticationRepositoryProvider) {
        return new LoginViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, authenticationRepositoryProvider);
    }

    /**
     * Skips the providers entirely; the arguments go straight to the constructor.
     */
    public static LoginViewModel newInstance(CompositeDisposable compositeDisposable, SyravanRepository syravanRepository, AuthenticationRepository authenticationRepository) {
        return new LoginViewModel(compositeDisposable, syravanRepository, authenticationRepository);
    }
}
