package com.syravan.androidclient.core.ui.buttons;

import android.text.TextUtils;
import android.view.View;

import com.syravan.androidclient.SyravanApplication;
import com.syravan.androidclient.cognoacore.buttons.ActionsRepository;
import com.syravan.androidclient.cognoacore.buttons.models.ActionModel;
import com.syravan.androidclient.cognoamodels.timeline.SyravanButtonModel;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.logger.Clog;

import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Locale;

/**
 * Default listener class for all SyravanButtons. This class reads the tag on the button as
 * a model of type SyravanButtonModel to determine the action of the button that was pressed, and
 * performs the relevant action.
 */
public class SyravanButtonClickListener implements View.OnClickListener {

    /**
     * Used to redirect, open URLs and reach the application component on click.
     */
    protected final BaseActivity mActivity;
    private SyravanButtonModel mButtonData;

    /**
     * Creates a new OnClick listener that is only for button clicks, using information defined
     * in the button tag.
     */
    public SyravanButtonClickListener(BaseActivity activity) {
        this.mActivity = activity;
        // Null means the model is read from the clicked view's tag on each click.
        this.mButtonData = null;
    }


    /**
     * Creates a new OnClick listener that is only for button clicks using the supplied data
     */
    public SyravanButtonClickListener(BaseActivity activity, String action, String url) {
        this.mActivity = activity;
        this.mButtonData = new SyravanButtonModel(null, null, null,
                null, action, url);
    }


    @Override
    public void onClick(View v) {

        // Grab the button data using the hard coded attribute or find it in the views tag
        SyravanButtonModel buttonData = mButtonData;
        if( buttonData == null ) {
            // Read on every click, so tag changes on the view are picked up by this
            // listener. The tag must be a SyravanButtonModel or the cast throws.
            buttonData = (SyravanButtonModel) v.getTag();
        }

        if( buttonData == null ) {
            Clog.e("No button actions defined, click ignored");
            return;
        }

        String url = buttonData.getCtaButtonUrl();
        if( TextUtils.isEmpty(url) ) {
            Clog.e("CTA button url is null, click ignored");
            return;
        }

        // Get button action
        String ctaButtonAction = buttonData.getCtaButtonAction();
        // Null action falls back to opening the URL; an empty or missing URL has already returned above.
        // Locale.ENGLISH keeps lowercasing stable under locales such as Turkish.
        ctaButtonAction = ctaButtonAction == null ? "" : ctaButtonAction.toLowerCase(Locale.ENGLISH);

        if( "redirect".equals(ctaButtonAction)  ) {
            mActivity.redirectToDestination(mActivity, url);
        }
        else if( "patch".equals(ctaButtonAction) ||
                 "post".equals(ctaButtonAction) ||
                 "get".equals(ctaButtonAction)
        ) {
            // HTTP verbs are sent through the repository on an io thread; no observeOn is set, so
            // callbacks run on that thread too.
            SyravanApplication application = (SyravanApplication) mActivity.getApplication();
            actionsRepository = application.getSyravanApplicationComponent().getActionRepository();
            actionsRepository.performAction(ctaButtonAction, url)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ActionObserver());
        }
        else {
            // Any other action, including an unknown one, falls back to opening the URL as a web
            // page.
            mActivity.openWebURL(url, true);
        }
    }
    ActionsRepository actionsRepository;

    /**
     * Disposes itself after either outcome so it holds no upstream reference.
     */
    class ActionObserver extends DisposableSingleObserver<ActionModel> {
        @Override
        public void onSuccess(ActionModel data) {
            mActivity.redirectToDestination(mActivity, data.getRedirect());
            dispose();
        }

        @Override
        public void onError(Throwable throwable) {
            Clog.e(throwable,"Unable to complete button action");
            dispose();
        }
    }
}
