package com.syravan.androidclient.cognoacore.authentication;

import com.syravan.androidclient.cognoacore.authentication.mapper.AccessCodeMapper;
import com.syravan.androidclient.cognoacore.authentication.mapper.CreateAccountRequestMapper;
import com.syravan.androidclient.cognoacore.authentication.models.AccessCodeValidationModel;
import com.syravan.androidclient.cognoacore.authentication.models.CreateAccountModel;
import com.syravan.androidclient.cognoacore.profiles.mapper.UserResponseMapper;
import com.syravan.androidclient.cognoacore.profiles.models.UserModel;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.cognoanetwork.authentication.accesscode.AccessCodeApiService;
import com.syravan.androidclient.cognoanetwork.authentication.createaccount.CreateAccountApiService;
import com.syravan.androidclient.cognoanetwork.authentication.createaccount.models.CreateAccountRequest;
import com.syravan.androidclient.cognoanetwork.authentication.loginlogout.LoginApiService;
import com.syravan.androidclient.cognoanetwork.authentication.loginlogout.models.LoginRequest;

import io.reactivex.rxjava3.core.Single;

/**
 * Repository responsible for authenticating users through its authentication lifecycle.
 */
public class AuthenticationRepository {
    private final CogNet mCogNet;
    private final AccessCodeMapper mAccessCodeMapper;
    private final CreateAccountRequestMapper mCreateAccountRequestMapper;
    private final UserResponseMapper mUserResponseMapper;

    /**
     * Never read or written in this class.
     */
    private String mAuthToken;

    public AuthenticationRepository(CogNet cogNet,
                                    AccessCodeMapper accessCodeMapper,
                                    CreateAccountRequestMapper createAccountRequestMapper,
                                    UserResponseMapper userResponseMapper) {
        mCogNet = cogNet;
        mAccessCodeMapper = accessCodeMapper;
        mCreateAccountRequestMapper = createAccountRequestMapper;
        mUserResponseMapper = userResponseMapper;
    }

    /**
     * Create an observable pipeline that validates a user's access code.
     *
     * @param accessCode The access code entered by the user
     * @return Observe the access code validation result
     */
    public Single<AccessCodeValidationModel> getAccessCodeValidation(String accessCode) {
        // The token is null because the user is not yet authenticated when validating an access
        // code.
        return mCogNet.provideService(null, AccessCodeApiService.class)
                .requestAccessCodeValidation(accessCode)
                .map(mAccessCodeMapper);
    }

    /**
     * Creates an observable that sends the newly entered account details
     * to the server for registration and returns an observable stream
     * containing the user details
     *
     * @param createAccountModel The create account details entered by the user
     * @return Observe newly saved user details
     */
    public Single<UserModel> createNewUserAccount(CreateAccountModel createAccountModel) {
        // Same request as an update, but sent without a token, for a user who has no session yet.
        return updateNewUserAccount(createAccountModel, null);
    }

    /**
     * Creates an observable that sends the entered account details
     * to the server with the given auth token and returns an observable
     * stream containing the user details
     */
    public Single<UserModel> updateNewUserAccount(CreateAccountModel accountModel, String authToken) {
        // The mapper runs immediately, not on subscription, so mapping errors throw here instead
        // of reaching the Single.
        CreateAccountRequest createAccountRequest = mCreateAccountRequestMapper.apply(accountModel);

        // A null token means an unauthenticated request; a non-null token attaches the account
        // details to an existing session.
        return mCogNet.provideService(authToken, CreateAccountApiService.class)
                .createNewUserAccount(createAccountRequest)
                .map(mUserResponseMapper);
    }

    /**
     * Creates an observable that sends an email and password
     * to the server to verify their credentials.
     *
     * @param email    email of the users account they are logging into
     * @param password password of the user account they are logging into
     * @return the users account information
     */
    public Single<UserModel> setLoginCredentials(String email, String password) {
        LoginRequest loginRequest = new LoginRequest(email, password);
        // Login is sent without a token; the mapped user response carries the account details back
        // to the caller.
        return mCogNet.provideService(null, LoginApiService.class)
                .requestLoginDetails(loginRequest)
                .map(mUserResponseMapper);
    }
}
