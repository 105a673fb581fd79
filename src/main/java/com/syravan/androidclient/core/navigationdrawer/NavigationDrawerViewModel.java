/*
 * Loads the list of locations for the navigation drawer and publishes each stage as a
 * SyravanResource in LiveData. getLocationsList posts a loading state, subscribes to the
 * repository's Single on the io scheduler and registers the observer with the inherited composite.
 * The observer then posts success with the list, or error with no data. Observers of the LiveData
 * therefore see loading, followed by success or error unless the request is disposed first.
 */
package com.syravan.androidclient.core.navigationdrawer;

import androidx.lifecycle.MutableLiveData;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.locations.LocationsRepository;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.cognoamodels.locations.LocationsModel;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;
import com.syravan.androidclient.logger.Clog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class NavigationDrawerViewModel extends BaseViewModel {

    private final MutableLiveData<SyravanResource<List<LocationsModel>>> locationsListLiveData;
    private final LocationsRepository locationsRepository;

    @Inject
    public NavigationDrawerViewModel(CompositeDisposable compositeDisposable, SyravanRepository syravanRepository,
                                     LocationsRepository locationsRepository) {
        super(compositeDisposable, syravanRepository);
        locationsListLiveData = new MutableLiveData<>();
        this.locationsRepository = locationsRepository;
    }

    public MutableLiveData<SyravanResource<List<LocationsModel>>> getLocationsListLiveData() {
        return locationsListLiveData;
    }

    public void getLocationsList(String authToken) {
        locationsListLiveData.postValue(SyravanResource.loading(null));

        DisposableSingleObserver<List<LocationsModel>> disposableSingleObserver = locationsObserver();
        // postValue is used throughout because the callbacks run on an io thread, and no observeOn
        // moves them back.
        locationsRepository.getLocationsList(authToken)
                .subscribeOn(Schedulers.io())
                .subscribe(disposableSingleObserver);

        // Clearing the composite then cancels an unfinished request. Each call adds a new
        // observer, so overlapping calls both post, and the value of whichever finishes later
        // stays.
        mCompositeDisposable.add(disposableSingleObserver);
    }

    private DisposableSingleObserver<List<LocationsModel>> locationsObserver() {
        return new DisposableSingleObserver<List<LocationsModel>>() {
            @Override
            public void onSuccess(List<LocationsModel> locationsList) {
                locationsListLiveData.postValue(SyravanResource.success(locationsList));
            }

            @Override
            public void onError(Throwable e) {
                Clog.e("Locations api returned an error");
                locationsListLiveData.postValue(SyravanResource.error(null));
                handleNetworkError(e);
            }
        };
    }

}
