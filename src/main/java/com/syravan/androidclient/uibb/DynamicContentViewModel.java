package com.syravan.androidclient.uibb;

import androidx.annotation.ColorRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.syravan.androidclient.R;
import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResourceStatus;
import com.syravan.androidclient.cognoacore.utils.common.ErrorMessageHolder;
import com.syravan.androidclient.cognoacore.utils.common.ValidationErrorHolder;
import com.syravan.androidclient.cognoamodels.uibb.ActionBlock;
import com.syravan.androidclient.cognoamodels.uibb.Block;
import com.syravan.androidclient.cognoamodels.uibb.DataContainer;
import com.syravan.androidclient.cognoamodels.uibb.DynamicGroupModel;
import com.syravan.androidclient.cognoamodels.uibb.actions.ApiRequestAction;
import com.syravan.androidclient.cognoamodels.uibb.button.DynamicButtonModel;
import com.syravan.androidclient.cognoamodels.uibb.button.radiobutton.DynamicLargeRadioGroupModel;
import com.syravan.androidclient.cognoamodels.uibb.dateselector.DynamicBirthDateSelectorModel;
import com.syravan.androidclient.cognoamodels.uibb.network.ApiRequestModel;
import com.syravan.androidclient.cognoamodels.uibb.network.ApiResponseModel;
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTextFieldModel;
import com.syravan.androidclient.cognoamodels.uibb.validators.ActionResponseValidator;
import com.syravan.androidclient.cognoamodels.uibb.validators.ValidatorBlock;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;
import com.syravan.androidclient.logger.Clog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed content container and runs its actions; most getters log and return defaults
 * when the container was never created.
 */
public class DynamicContentViewModel extends BaseViewModel {
    private static final String CONTAINER_NOT_CREATED
        = "Can't get container properties, please call `createDataContainer` first";

    @Inject
    protected SyravanManager mSyravanManager;

    private final DynamicContentRepository mDynamicContentRepository;
    private final MutableLiveData<SyravanResource<ApiResponseModel>> mApiResponseLiveData = new MutableLiveData<>();
    private DataContainer mContainer;
    private final MutableLiveData<Boolean> mContentUpdatedLiveData = new MutableLiveData<>();
    // Kept so the same observer instance can be removed again in onCleared
    private final Observer<SyravanResource<ValidationErrorHolder>> mValidationObserver = this::handleValidationState;

    @Inject
    public DynamicContentViewModel(CompositeDisposable compositeDisposable,
                                   SyravanRepository syravanRepository,
                                   DynamicContentRepository dynamicContentRepository) {
        super(compositeDisposable, syravanRepository);
        this.mDynamicContentRepository = dynamicContentRepository;

        // The validation LiveData is observed forever, so onCleared must remove this same observer
        // or the view model stays referenced.
        getValidationErrorLiveData().observeForever(mValidationObserver);
    }

    @Override
    public void onCleared() {
        getValidationErrorLiveData().removeObserver(mValidationObserver);
    }

    /**
     * Allows Activities to get notified of successful API requests and easily transfer the
     * `nextContentId` from the API response to anywhere in the activity.
     *
     * @return The LiveData containing some form of an `ApiResponse`
     */
    public LiveData<SyravanResource<ApiResponseModel>> getApiResponseLiveData() {
        return mApiResponseLiveData;
    }

    public LiveData<Boolean> getContentUpdatedLiveData() {
        return mContentUpdatedLiveData;
    }

    /**
     * Turns the raw JSON into a usable model (DataContainer)
     *
     * @param dynamicContentJson The JSON submitted to the class.
     */
    public void createDataContainer(String dynamicContentJson) {
        try {
            // Parsing with JSONObject first only serves the pretty-printed log, but a malformed
            // string fails here before Gson runs.
            Clog.d("content:\n" + new JSONObject(dynamicContentJson).toString(4));
            Gson gson = new Gson();
            mContainer = gson.fromJson(dynamicContentJson, DataContainer.class);
        } catch (JSONException e) {
            Clog.e(true, e, "Invalid JSON for DynamicContent");
        } catch (JsonParseException e) {
            final ErrorMessageHolder errorMessage = new ErrorMessageHolder(
                    "Unexpected error. Please try again later.",
                    false,
                    true
            );

            // Only Gson mapping errors show a dialog to the user; malformed JSON is just logged
            // and leaves the container null.
            getMessageAlertDialogLiveData().postValue(SyravanResource.error(errorMessage));
            Clog.e(true, e, "Unhandled JSON for DynamicContent");
        }

        if (mContainer == null) {
            Clog.e(true, "Did not get any 'dynamic_content' object");
        }
    }

    /**
     * For a given DataContainer, get its title.
     */
    public String getTitle() {
        if (mContainer == null) {
            Clog.e(true, CONTAINER_NOT_CREATED);
            return "";
        }
        return mContainer.getContainerTitle();
    }

    /**
     * Get the appropriate background color for a given container.
     * The container gets a Primary (dark) background only if it has top-level
     * Dynamic Groups and the container itself has a Primary (dark) style.
     */
    public @ColorRes int getBackgroundColor() {
        if (mContainer == null) {
            Clog.e(true, CONTAINER_NOT_CREATED);
            return R.color.color_accent;
        }

        if (containerHasTopLevelGroups()) {
            if (mContainer.getBlockStyle() == Block.BlockStyle.PRIMARY) {
                return R.color.primary_background_color;
            }
        }
        return R.color.color_accent;
    }

    /**
     * Gets the list of blocks in the Dynamic Content container,
     * from which the number of blocks and each's style should be determined.
     *
     * @return The list of top-level blocks inside the Dynamic Content container.
     */
    public List<Block> getBlocksList() {
        if (mContainer == null) {
            Clog.e(true, CONTAINER_NOT_CREATED);
            return new ArrayList<>();
        }
        return mContainer.getBlocksList();
    }

    /**
     * Searches the given blocks, including those nested in groups, for the block with the given id.
     *
     * @return The matching block, or null if there is none.
     */
    public Block getBlockFromId(List<Block> blocksList, String blockId) {
        Block result = null;
        for (Block block : blocksList) {
            // Null ids never match because the comparison is made on blockId, which must be
            // non-null.
            if (blockId.equals(block.getId())) {
                result = block;
            } else if (block instanceof DynamicGroupModel) {
                DynamicGroupModel groupBlock = (DynamicGroupModel) block;
                // Recurse to search nested blocks as well
                result = getBlockFromId(groupBlock.getBlocksList(), blockId);
            }

            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * This method searches through the datacontainer for a button and grabs the action id
     * associated with it.
     *
     * @param blockId the id of the button that was pressed
     * @return the corresponding action id for the button
     */
    public String getActionFromBlockId(String blockId) {
        String actionId = null;
        if (mContainer == null) {
            Clog.e(true, CONTAINER_NOT_CREATED);
        } else {
            Block currentBlock = getBlockFromId(mContainer.getBlocksList(), blockId);
            // A missing block also ends up here, because null is not a DynamicButtonModel, and
            // null is returned.
            if (currentBlock instanceof DynamicButtonModel) {
                actionId = ((DynamicButtonModel) currentBlock).getAction();
            } else {
                Clog.e(true, "Block with id " + blockId + " is not a Button");
            }
        }
        return actionId;
    }

    /**
     * This method searches through the actions JSON in the datacontainer and grabs the action
     * associated with the actionId passed in.
     *
     * @param actionId the id of the action we want information about
     * @return the action associates with the action id
     */
    public ActionBlock getActionFromString(String actionId) {
        if (mContainer == null) {
            Clog.e(true, CONTAINER_NOT_CREATED);
            return null;
        }

        if (mContainer.getActionsMap() == null) {
            Clog.e(true, "No actions defined");
            return null;
        }

        return mContainer.getActionsMap().get(actionId);
    }

    /**
     * Only the top level is checked; groups nested inside other blocks do not count.
     */
    public boolean containerHasTopLevelGroups() {
        List<Block> containerBlocks = getBlocksList();
        for (Block block : containerBlocks) {
            if (block instanceof DynamicGroupModel) {
                return true;
            }
        }
        return false;
    }


    /**
     * This method determines the action type of an action and responds accordingly
     * (currently only supports api requests).
     *
     * @param actionId id associated with the action we want to perform
     */
    public final void performAction(String actionId) {
        // Unknown ids and non-request action types are logged and ignored.
        ActionBlock action = getActionFromString(actionId);
        if (action == null) {
            Clog.e(true, "Unable to find action for id " + actionId);
            return;
        }
        if (action instanceof ApiRequestAction) {
            ApiRequestAction apiRequestAction = (ApiRequestAction) action;
            String requestEndpoint = apiRequestAction.getRequestEndpoint();
            Clog.d("Make API request to " + requestEndpoint);
            sendApiRequest(mSyravanManager.getAuthToken(), requestEndpoint);
        } else {
            Clog.e(true, "Unhandled action type " + action.getActionType());
        }
    }

    /**
     * Sends an API request to the backend repository.
     *
     * @param endpoint the url where the request is being sent.
     */
    public void sendApiRequest(String authToken, String endpoint) {
        final DisposableSingleObserver<ApiResponseModel> apiResponseObserver = getApiResponseObserver();
        // This reads mContainer directly, so it must only be called after a container was created.
        ApiRequestModel model = collectContentValues(mContainer.getBlocksList());
        Clog.d("data to be posted: " + model.toString());
        // Loading is posted before the request so the activity shows progress right away.
        mApiResponseLiveData.postValue(SyravanResource.loading(null));
        mDynamicContentRepository
                .sendApiRequest(authToken, endpoint, model)
                // Specifies the scheduler on which the code above runs in the background
                .subscribeOn(Schedulers.io())
                .subscribe(apiResponseObserver);
        // Adding the observer lets the composite disposable cancel the request when the view model
        // is cleared.
        mCompositeDisposable.add(apiResponseObserver);
    }

    /**
     * An Observer instance created for API Responses
     */
    private DisposableSingleObserver<ApiResponseModel> getApiResponseObserver() {
        return new DisposableSingleObserver<ApiResponseModel>() {
            @Override
            public void onSuccess(ApiResponseModel response) {
                Clog.d("success! response: " + new Gson().toJson(response));

                // The response was successfully parsed into our model!!
                mApiResponseLiveData.postValue(SyravanResource.success(response));
            }

            @Override
            public void onError(Throwable e) {
                // Failures go to the shared network error handling, not to mApiResponseLiveData.
                handleNetworkError(e);
            }
        };
    }

    /**
     * Gets the value for currently displaying blocks.
     * Puts each block id and the associated value into a map which gets posted to the backend
     *
     * @param contentBlocks the list of blocks whose data is being collected
     */
    private ApiRequestModel collectContentValues(List<Block> contentBlocks) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setContainerId(mContainer.getContainerId());
        Map<String, String> resultMap = new HashMap<>();

        if (contentBlocks == null) {
            Clog.e("No content to collect values from");
            return requestModel;
        }

        // Fields nested inside groups are collected with the top-level ones.
        for (Block block : contentBlocks) {
            if (block instanceof DynamicTextFieldModel) {
                String value = ((DynamicTextFieldModel) block).getTextValue();
                // Text values are trimmed before sending and must not be null.
                resultMap.put(block.getId(), value.trim());
            } else if (block instanceof DynamicLargeRadioGroupModel) {
                DynamicLargeRadioGroupModel model = (DynamicLargeRadioGroupModel) block;
                // Value can be null
                String selectedValue = model.getSelectedValue();
                // A missing selection is sent as an empty string, so the key is always present.
                resultMap.put(block.getId(),
                        selectedValue != null ? selectedValue : "");
            } else if (block instanceof DynamicBirthDateSelectorModel) {
                DynamicBirthDateSelectorModel model = (DynamicBirthDateSelectorModel) block;
                String selectedValue = model.getSelectedValue();
                resultMap.put(block.getId(),
                        selectedValue != null ? selectedValue : "");
            } else if (block instanceof DynamicGroupModel) {
                Map<String, String> groupValues = collectContentValues(
                        ((DynamicGroupModel) block).getBlocksList()).getData();
                if (groupValues != null) {
                    resultMap.putAll(groupValues);
                }
            }
        }
        requestModel.setData(resultMap);
        return requestModel;
    }

    /**
     * Goes through the list of validators and returns the one
     * that matches the string passed in.
     *
     * @param validatorList The list of validators being searched through
     * @param type The validator that is being compared to
     *
     * @return The validator
     */
    public ValidatorBlock getValidatorOfType(List<ValidatorBlock> validatorList, String type) {
        // Returns the first validator of the type, or null for a null list, null type or no match.
        ValidatorBlock validator = null;
        if (validatorList != null && type != null) {
            for (ValidatorBlock service : validatorList) {
                if (type.equals(service.getType())) {
                    validator = service;
                    break;
                }
            }
        }
        return validator;
    }

    private void handleValidationState(SyravanResource<ValidationErrorHolder> validationResource) {
        if (validationResource.status == SyravanResourceStatus.ERROR) {
            // Update validation status for blocks
            updateValidationStatus(getBlocksList(), validationResource.data.getValidationErrors());
        } else {
            Clog.wtf(true, "Got a validation error live data state that wasn't ERROR!");
        }

        // Posted on every state, including unexpected ones, so the screen always redraws and hides
        // progress.
        mContentUpdatedLiveData.postValue(true);
    }

    /**
     * This method looks through the content blocks to determine if it has received a
     * validation error from the back end.
     *
     * @param contentBlocks the list of blocks being searched through
     */
    private void updateValidationStatus(List<Block> contentBlocks, Map<String, String> validationErrors) {
        if (contentBlocks == null) {
            Clog.d("No ContentBlocks to update");
            return;
        }

        for (Block block : contentBlocks) {
            final String blockId = block.getId();
            final ArrayList<ValidatorBlock> validators = block.getValidatorsList();
            // The cast assumes any validator of type "response" is an ActionResponseValidator.
            ActionResponseValidator responseValidator =
                    (ActionResponseValidator) getValidatorOfType(validators, "response");
            if (validationErrors.containsKey(blockId)) {
                final String blockError = validationErrors.get(blockId);
                if (responseValidator == null) {
                    // Add a new validator if there wasn't one already for the invalid block
                    responseValidator = new ActionResponseValidator();
                    // Inserting at index 0 puts the server error ahead of the block's other
                    // validators; this needs a mutable, non-null list.
                    validators.add(0, responseValidator);

                }

                // Update invalid content for possible un-validation later.
                if (block instanceof DynamicTextFieldModel) {
                    // Stores the rejected text so the error can be cleared once the user changes
                    // it.
                    responseValidator.setInvalidContent(((DynamicTextFieldModel) block).getTextValue());
                }

                // Cache the API error and just display it to the user for now
                responseValidator.setCachedError(blockError);
                responseValidator.setErrorMessage(blockError);
            } else if (responseValidator != null){
                // Blocks the server no longer reports have their old error cleared instead of the
                // validator being removed.
                responseValidator.setCachedError("");
                responseValidator.setErrorMessage("");
            }

            // Groups get both their own check and a recursive pass over their children.
            if (block instanceof DynamicGroupModel) {
                // Recursive call to find nested blocks that may have validators as well
                updateValidationStatus(
                        ((DynamicGroupModel) block).getBlocksList(),
                        validationErrors
                );
            }
        }
    }
}
