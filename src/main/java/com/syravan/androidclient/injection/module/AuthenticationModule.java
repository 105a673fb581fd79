/*
 * Supplies the objects the sign-in screens need: one method builds an AuthenticationRepository
 * from a CogNet client and three mappers, and three others each build a ViewModel from a
 * CompositeDisposable, the SyravanRepository and that AuthenticationRepository. The three
 * ViewModel methods are marked @IntoMap with a ViewModelKey, so each result is filed in a map
 * under its ViewModel class. The repository method feeds all three of them, and the per-method
 * factory classes call these methods on one module instance.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.authentication.AuthenticationActivity;
import com.syravan.androidclient.authentication.accesscode.AccessCodeViewModel;
import com.syravan.androidclient.authentication.createaccount.CreateAccountViewModel;
import com.syravan.androidclient.authentication.login.LoginViewModel;
import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;
import com.syravan.androidclient.cognoacore.authentication.mapper.AccessCodeMapper;
import com.syravan.androidclient.cognoacore.authentication.mapper.CreateAccountRequestMapper;
import com.syravan.androidclient.cognoacore.profiles.mapper.UserResponseMapper;
import com.syravan.androidclient.cognoanetwork.CogNet;

import dagger.Provides;
import dagger.multibindings.IntoMap;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Pulls in ViewModelModule, which declares the ViewModelKey annotation used below, so that module
 * is installed wherever this one is.
 */
@dagger.Module(includes = {ViewModelModule.class})
public class AuthenticationModule {
    private final AuthenticationActivity authenticationActivity;

    // Because this constructor takes an argument, Dagger cannot create the module itself, so an
    // instance built with the activity has to be handed to the component when it is built.
    public AuthenticationModule(AuthenticationActivity activity) {
        authenticationActivity = activity;
    }

    // No scope annotation is present, so each request builds a new repository from whatever CogNet
    // and mappers the graph supplies.
    @Provides
    AuthenticationRepository provideAuthenticationRepository(CogNet cogNet, AccessCodeMapper accessCodeMapper,
                                                             CreateAccountRequestMapper createAccountRequestMapper,
                                                             UserResponseMapper userResponseMapper) {
        return new AuthenticationRepository(cogNet, accessCodeMapper, createAccountRequestMapper, userResponseMapper);
    }

    // Filed under AccessCodeViewModel.class; a second binding with the same key in this map would
    // be rejected as a duplicate key when the graph is built.
    @Provides
    @IntoMap
    @ViewModelModule.ViewModelKey(AccessCodeViewModel.class)
    ViewModel provideAccessCodeViewModel(CompositeDisposable compositeDisposable,
                                         SyravanRepository syravanRepository,
                                         AuthenticationRepository authenticationRepository) {
        return new AccessCodeViewModel(compositeDisposable, syravanRepository, authenticationRepository);
    }

    // Takes the same three inputs as the access-code entry, so the screens differ only in the
    // class constructed and the map key.
    @Provides
    @IntoMap
    @ViewModelModule.ViewModelKey(LoginViewModel.class)
    ViewModel provideLoginViewModel(CompositeDisposable compositeDisposable,
                                    SyravanRepository syravanRepository,
                                    AuthenticationRepository authenticationRepository) {
        return new LoginViewModel(compositeDisposable, syravanRepository, authenticationRepository);
    }

    // Each call returns a new CreateAccountViewModel; the map entry holds how to build it, not a
    // shared instance.
    @Provides
    @IntoMap
    @ViewModelModule.ViewModelKey(CreateAccountViewModel.class)
    ViewModel provideCreateAccountViewModel(CompositeDisposable compositeDisposable,
                                            SyravanRepository syravanRepository,
                                            AuthenticationRepository authenticationRepository) {
        return new CreateAccountViewModel(compositeDisposable, syravanRepository, authenticationRepository);
    }
}
