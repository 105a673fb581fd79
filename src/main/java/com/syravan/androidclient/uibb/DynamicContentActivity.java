package com.syravan.androidclient.uibb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.cognoamodels.uibb.network.ApiResponseModel;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.uibb.adapter.DynamicContentAdapter;

/**
 * Shows the dynamic content blocks described by the JSON passed in the intent.
 */
public class DynamicContentActivity extends BaseActivity<DynamicContentViewModel> {

    public static final String DYNAMIC_CONTENT_KEY = "dynamic_content";
    private DynamicContentAdapter mAdapter;

    /**
     * Dependencies are injected and observers attached before super.onCreate, so mViewModel must
     * exist before the base class runs.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set up the ViewModel
        injectDependencies();
        setupLiveDataObservers();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_content);

        // Create the data container
        String dynamicContentJson = getIntent().getStringExtra(DYNAMIC_CONTENT_KEY);
        // The container must be built before the title, color and blocks are read, since those
        // getters fall back to defaults when it is missing.
        RecyclerView contentView = findViewById(R.id.dynamic_content);
        mViewModel.createDataContainer(dynamicContentJson);

        // Set up the container's toolbar (if applicable)
        setupToolbar(mViewModel.getTitle());

        // The view model returns a color resource id, which getColor turns into the actual color.
        contentView.setBackgroundColor(getColor(mViewModel.getBackgroundColor()));

        // Set up the container's recyclerview (and inner content)
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentView.setLayoutManager(layoutManager);
        // The adapter holds the view model's block list, so later validation changes show up after
        // notifyDataSetChanged.
        mAdapter = new DynamicContentAdapter(
                getLifecycle(),
                mViewModel.getBlocksList(),
                mViewModel
        );
        contentView.setAdapter(mAdapter);
    }

    @Override
    protected void setupLiveDataObservers() {
        super.setupLiveDataObservers();

        mViewModel.getApiResponseLiveData().observe(this, this::handleDataState);
        mViewModel.getContentUpdatedLiveData().observe(this, this::handleContentUpdate);
    }

    private void injectDependencies() {
        // Dependency injection with Dagger:
        buildSyravanActivityComponent().inject(this);
    }

    /**
     * Sets up a toolbar with the title passed in.
     * If a title is not passed in, the toolbar is hidden.
     *
     * @param title the title for the toolbar.
     */
    private void setupToolbar(String title) {
        Toolbar contentToolbar = findViewById(R.id.dynamic_content_toolbar);
        // A null or empty title hides the toolbar entirely instead of showing a blank bar.
        if (TextUtils.isEmpty(title)) {
            contentToolbar.setVisibility(View.GONE);
        } else {
            setSupportActionBar(contentToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar == null) {
                Clog.w("Cannot add title and back button to toolbar as the ActionBar reference was null!");
            } else {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Any content update ends the progress indicator and redraws every block; the flag value
     * itself is not read.
     */
    private void handleContentUpdate(boolean isContentUpdated) {
        showProgress(false);
        mAdapter.notifyDataSetChanged();
    }

    private void handleDataState(final SyravanResource<ApiResponseModel> result) {
        switch (result.status) {
            case SUCCESS: {
                Clog.d("LiveData Reported Success");
                showProgress(false);
                // On success the screen moves on to the redirect given in the API response, if any.
                if (!TextUtils.isEmpty(result.data.getRedirect())) {
                    redirectToDestination(this, result.data.getRedirect());
                }
            }
            break;
            case LOADING: {
                showProgress(true);
            }
            break;
            // Any other status, including errors, only stops the progress indicator and logs.
            default: {
                showProgress(false);
                Clog.e("Something went horribly wrong, LiveData returned a state other than SUCCESS or LOADING");
            }
        }
    }

    public DynamicContentViewModel getViewModel() {
        return mViewModel;
    }

    public DynamicContentAdapter getAdapter() {
        return mAdapter;
    }

}
