package com.syravan.androidclient.cognoanetwork.uibb;

import com.syravan.androidclient.cognoamodels.uibb.network.ApiRequestModel;
import com.syravan.androidclient.cognoamodels.uibb.network.ApiResponseModel;
import com.syravan.androidclient.cognoamodels.uibb.network.ValidateRequestModel;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit interface for dynamic content blocks whose endpoints come from the content itself
 * rather than being fixed here.
 */
public interface DynamicContentApiService {

    /**
     * Delivers a POST request to our backend based on the given endpoint and the request body
     * found inside ApiRequestModel
     *
     * @param endpoint the path the request is sent to
     * @param request the model containing our request parameters
     * @return a Single containing the JSON data we received from our backend parsed into an
     * ApiResponseModel
     */
    @POST("{endpoint}")
    Single<ApiResponseModel> sendApiRequest(@Path(value = "endpoint", encoded = true) String endpoint, @Body ApiRequestModel request);

    /**
     * Delivers a POST request to our backend asking it to validate the value entered for a
     * dynamic block
     *
     * @param request the model describing the dynamic block which is to be validated
     * @return a Completable which either completes or errors indicating the validation status
     * according to the backend
     */
    @POST("api/v3/validations")
    Completable requestDynamicBlockValidation(@Body ValidateRequestModel request);

}
