/*
 * Runs access-code validation through AuthenticationRepository and publishes its progress and
 * outcome as SyravanResource values on a LiveData that AccessCodeActivity observes. A request
 * posts LOADING at once, subscribes on the IO scheduler, and posts SUCCESS with the model when the
 * Single succeeds. Failures go to handleNetworkError from BaseViewModel.
 */
package com.syravan.androidclient.authentication.accesscode;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;
import com.syravan.androidclient.cognoacore.authentication.models.AccessCodeValidationModel;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

public class AccessCodeViewModel extends BaseViewModel
{
    private final AuthenticationRepository authenticationRepository;
    /**
     * Kept mutable here but handed out as read-only LiveData, so only this class posts values.
     */
    private MutableLiveData<SyravanResource<AccessCodeValidationModel>> accessCodeLiveData =
        new MutableLiveData<>();

    @Inject
    public AccessCodeViewModel(CompositeDisposable compositeDisposable,
                               SyravanRepository syravanRepository,
                               AuthenticationRepository authenticationRepository)
    {
        super(compositeDisposable, syravanRepository);
        this.authenticationRepository = authenticationRepository;
    }

    public LiveData<SyravanResource<AccessCodeValidationModel>> getAccessCodeLiveData()
    {
        return accessCodeLiveData;
    }

    public void getAccessCodeValidationResponse(String giveAccessCode)
    {
        // Uses postValue rather than setValue because the success value arrives on an IO thread
        // with no observeOn, and postValue delivers to observers on the main thread.
        accessCodeLiveData.postValue(SyravanResource.loading(null));
        // The subscription is kept in the shared CompositeDisposable so it can be disposed
        // together with the others held there.
        mCompositeDisposable.add(authenticationRepository.getAccessCodeValidation(giveAccessCode)
                                .subscribeOn(Schedulers.io())
                                .subscribeWith(accessCodeResponseObserver()));
    }

    private DisposableSingleObserver<AccessCodeValidationModel> accessCodeResponseObserver()
    {
        return new DisposableSingleObserver<AccessCodeValidationModel>()
        {
            @Override
            public void onSuccess(AccessCodeValidationModel accessCodeValidationModel)
            {
                AccessCodeViewModel.this.accessCodeLiveData.postValue(
                    SyravanResource.success(accessCodeValidationModel));
            }

            @Override
            public void onError(Throwable e)
            {
                handleNetworkError(e);
            }
        };
    }
}
