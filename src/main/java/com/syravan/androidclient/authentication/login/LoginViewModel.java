/*
 * Runs the credential login off the main thread and publishes its progress and result as LiveData
 * for LoginActivity to observe. setUserLoginCredentials first posts LOADING, then subscribes to
 * the authentication repository's Single. The observer posts SUCCESS with the user, or hands
 * failures to the base class's handleNetworkError. Each subscription is added to the shared
 * CompositeDisposable.
 */
package com.syravan.androidclient.authentication.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;
import com.syravan.androidclient.cognoacore.profiles.models.UserModel;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

public class LoginViewModel extends BaseViewModel {

    /**
     * Carries the login status; it is exposed as read-only LiveData so only this class posts to
     * it.
     */
    private MutableLiveData<SyravanResource<UserModel>> loginLiveData = new MutableLiveData<>();
    private final AuthenticationRepository authenticationRepository;

    @Inject
    public LoginViewModel(CompositeDisposable compositeDisposable,
                          SyravanRepository syravanRepository,
                          AuthenticationRepository authenticationRepository) {
        super(compositeDisposable, syravanRepository);
        this.authenticationRepository = authenticationRepository;
    }

    public LiveData<SyravanResource<UserModel>> getLoginLiveData() {
        return loginLiveData;
    }

    public void setUserLoginCredentials(String username, String password){
        // postValue is used for every update because the result callbacks run on the io scheduler
        // thread, not the main thread.
        loginLiveData.postValue(SyravanResource.loading(null));
        DisposableSingleObserver<UserModel> observer = loginResponseObserver();
        // Without observeOn, the observer's callbacks also run on an io thread.
        authenticationRepository.setLoginCredentials(username, password)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
        // The observer is registered with the composite, so it can be disposed together with the
        // view model's other subscriptions.
        mCompositeDisposable.add(observer);
    }

    private DisposableSingleObserver<UserModel> loginResponseObserver() {
        return new DisposableSingleObserver<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                loginLiveData.postValue(SyravanResource.success(userModel));
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures post nothing to loginLiveData here; the outcome depends on
                // handleNetworkError.
                handleNetworkError(throwable);
            }
        };
    }
}
