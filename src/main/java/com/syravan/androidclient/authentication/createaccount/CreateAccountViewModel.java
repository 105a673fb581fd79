/*
 * Runs the create-account and update-account requests on the io scheduler and reports both through
 * one LiveData of SyravanResource. Each request posts LOADING, subscribes a new observer and adds
 * it to mCompositeDisposable. The observer posts SUCCESS with the user or, after
 * handleNetworkError, ERROR with no data. postValue is used because the callbacks run off the main
 * thread.
 */
package com.syravan.androidclient.authentication.createaccount;

import androidx.lifecycle.MutableLiveData;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;
import com.syravan.androidclient.cognoacore.authentication.models.CreateAccountModel;
import com.syravan.androidclient.cognoacore.profiles.models.UserModel;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

public class CreateAccountViewModel extends BaseViewModel {
    /**
     * One stream serves both request kinds, so the observer cannot tell a create result from an
     * update result.
     */
    private final MutableLiveData<SyravanResource<UserModel>> createAccountLiveData;
    private final AuthenticationRepository authenticationRepository;

    @Inject
    public CreateAccountViewModel(CompositeDisposable compositeDisposable, SyravanRepository syravanRepository, AuthenticationRepository authenticationRepository) {
        super(compositeDisposable, syravanRepository);
        createAccountLiveData = new MutableLiveData<>();
        this.authenticationRepository = authenticationRepository;
    }

    public MutableLiveData<SyravanResource<UserModel>> getCreateAccountLiveData() {return createAccountLiveData;}

    public void setNewUserAccountDetails(CreateAccountModel createAccountModel) {
        // LOADING is posted before subscribing. Values posted in quick succession via postValue
        // can merge, so only the latest one may reach the observer.
        createAccountLiveData.postValue(SyravanResource.loading(null));

        DisposableSingleObserver<UserModel> observer = createNewUserAccountObserver();
        authenticationRepository.createNewUserAccount(createAccountModel)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);

        // Adding the observer to mCompositeDisposable lets it be disposed along with the view
        // model's other subscriptions.
        mCompositeDisposable.add(observer);
    }

    public void updateUserAccountDetails(CreateAccountModel createAccountModel, String authToken) {
        createAccountLiveData.postValue(SyravanResource.loading(null));

        DisposableSingleObserver<UserModel> observer = createNewUserAccountObserver();
        authenticationRepository.updateNewUserAccount(createAccountModel, authToken)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);

        mCompositeDisposable.add(observer);
    }

    /**
     * Each request gets a new observer, since a DisposableSingleObserver can only be subscribed
     * once.
     */
    private DisposableSingleObserver<UserModel> createNewUserAccountObserver() {
        return new DisposableSingleObserver<UserModel>() {

            @Override
            public void onSuccess(UserModel userModel) {
                createAccountLiveData.postValue(SyravanResource.success(userModel));
            }

            @Override
            public void onError(Throwable error) {
                // The error carries no data or message; the failure itself is handled in
                // handleNetworkError.
                handleNetworkError(error);
                createAccountLiveData.postValue(SyravanResource.error(null));
            }
        };
    }
}
