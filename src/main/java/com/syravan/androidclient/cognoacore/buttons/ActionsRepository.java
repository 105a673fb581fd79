/*
 * Sends a button's action to the server using the HTTP method the caller names, and turns the
 * reply into an ActionModel that carries only the redirect. performAction gets a
 * ButtonActionApiService from CogNet with the stored auth token, picks the get, post or patch
 * call, and maps the response through ActionMapper.
 */
package com.syravan.androidclient.cognoacore.buttons;

import com.syravan.androidclient.cognoacore.buttons.models.ActionModel;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.cognoanetwork.buttons.ButtonActionApiService;
import com.syravan.androidclient.cognoanetwork.buttons.models.ActionResponse;
import com.syravan.androidclient.logger.Clog;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.atomic.AtomicReference;

public class ActionsRepository {

    private final CogNet cogNet;
    private final String mAuthToken;

    public ActionsRepository(CogNet cogNet, String mAuthToken) {
        this.cogNet = cogNet;
        this.mAuthToken = mAuthToken;
    }

    public Single<ActionModel> performAction(final String caseType, final String actionUrl) {

        AtomicReference<Single<ActionModel>> request = new AtomicReference<>();

        ButtonActionApiService service = cogNet.provideService(mAuthToken, ButtonActionApiService.class);
        ActionMapper mapper = new ActionMapper();

        // Matching is case-sensitive, so "GET" falls to the default branch. A null caseType makes
        // the switch throw a NullPointerException.
        switch (caseType) {
            case "get":
                request.set(service.buttonActionGet(actionUrl).map(mapper));
                break;
            case "post":
                request.set(service.buttonActionPost(actionUrl).map(mapper));
                break;
            case "patch":
                request.set(service.buttonActionPatch(actionUrl).map(mapper));
                break;
            // Any other value is only logged, and the reference is never set.
            default:
                Clog.e("Unhandled HTTP method for button action " + caseType);
                break;
        }

        return request.get();
    }

    /**
     * An inner class whose apply copies just getRedirect from the response. performAction creates
     * a new instance on each call.
     */
    class ActionMapper implements Function<ActionResponse, ActionModel> {
        @Override
        public ActionModel apply(ActionResponse actionResponse) {
            return new ActionModel(
                    actionResponse.getRedirect()
            );
        }
    }

}
