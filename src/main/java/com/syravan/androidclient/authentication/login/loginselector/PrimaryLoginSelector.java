/*
 * Routes a user to the first screen after login from the profile count, the submission id, the
 * stored user's clinical-trial state and an entry step. gotoNextScreen checks these in a fixed
 * order, and the first match wins. Each route starts the target activity and finishes the host
 * activity passed to the constructor. Most routes also record the user's app entry point on the
 * SyravanData singleton, which is cached at construction and read for the user's clinical and
 * redirect fields.
 */
package com.syravan.androidclient.authentication.login.loginselector;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaire.QuestionnaireActivity;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.syravan.androidclient.videoassessment.intro.VideoIntroActivity;
import com.syravan.androidclient.videoassessment.main.VideoScenariosActivity;

public class PrimaryLoginSelector implements LoginSelector {

    /**
     * Host activity used to start the next screen; it is always finished as part of routing.
     */
    private BaseActivity mActivity;
    private SyravanData mSyravanDataInstance;

    public PrimaryLoginSelector(BaseActivity baseActivity){
        mActivity = baseActivity;
        mSyravanDataInstance = SyravanData.getInstance();
    }

    @Override
    public void gotoNextScreen(int profileLength, int submissionId, int step) {
        // Before user enters the app, if profile length == 0, head to family profile
        if (profileLength == 0) {
            Clog.w(true, "Manual Routing Detected. Case: Profile length == 0");
            gotoFamilyProfile();
        } else if (submissionId == -1) {
            Clog.w(true, "Manual Routing Detected. Case: submissionId == -1");
            goToGeneralQuestionnaireActivity();
        } else if (submissionId == 80) {
            // Go to AA for clinical users
            if (mSyravanDataInstance.getUser().isClinicalTrial()) {
                Clog.w(true, "Manual Routing Detected. Case: clinical user routed to AA");
                goToAutismQuestionnaireActivity();
            } else {
                // Non clinical user, shift to handleServerRedirectOrGoHome()
                handleServerRedirectOrGoHome();
            }
        } else if (!TextUtils.isEmpty(mSyravanDataInstance.getUser().getClinicalTrial())) {
            // Route clinical users by app entry step:
            // case 1: Go to Video intro
            // case 2 and 3: Go to Video scenarios
            Clog.w(true, "Manual Routing Detected. Case: Clinical user - routed past AA");
            // Step 1 opens the video intro, steps 2 and 3 open the video scenarios, and any other
            // step goes home.
            switch (step) {
                case 1:
                    gotoVideoIntro();
                    break;
                case 2:
                    gotoVideoScenarios();
                    break;
                case 3:
                    gotoVideoScenarios();
                    break;
                default:
                    gotoHomeScreen();
            }
        } else {
            handleServerRedirectOrGoHome();
        }
    }

    private void handleServerRedirectOrGoHome(){
        // Check for a server redirect and send them there
        // If no redirect, then they're really a home screen user
        String redirect = mSyravanDataInstance.getUser().getRedirect();
        // Only null counts as no redirect here; any other string, empty included, goes through the
        // splash screen.
        if (redirect != null) {
            Intent intent = new Intent(mActivity, SyravanSplashActivity.class);
            intent.setData(Uri.parse(redirect));
            // Marks the splash intent as a server redirect, for whatever screen receives it.
            intent.putExtra("is_server_redirect_flag", true);
            mActivity.finish();
            mActivity.startActivity(intent);
        } else {
            gotoHomeScreen();
        }
    }

    private void gotoFamilyProfile(){
        // The entry point is recorded before the screen starts, as in the video and home routes.
        mSyravanDataInstance.getUser().setAppEntryPoint(User.AppEntryPoint.FAMILY_PROFILE);
        mActivity.showProgress(false);
        Intent goToFamilyProfile = new Intent(mActivity, FamilyProfileActivity.class);
        mActivity.startActivity(goToFamilyProfile);
        mActivity.finish();
    }

    private void goToGeneralQuestionnaireActivity() {
        // Unlike the profile, video and home routes, the questionnaire routes leave the entry
        // point and progress indicator unchanged.
        Intent intent = new Intent(mActivity, QuestionnaireActivity.class);
        intent.putExtra("type", "general");
        intent.putExtra("title","General Assessment");
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    private void goToAutismQuestionnaireActivity() {
        Intent intent = new Intent(mActivity, QuestionnaireActivity.class);
        intent.putExtra("type", "autism");
        intent.putExtra("title","Assessment");
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public void gotoVideoIntro() {
        mSyravanDataInstance.getUser().setAppEntryPoint(User.AppEntryPoint.VIDEO_INTRO);
        mActivity.showProgress(false);
        Intent intent = new Intent(mActivity, VideoIntroActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public void gotoVideoScenarios() {
        mSyravanDataInstance.getUser().setAppEntryPoint(User.AppEntryPoint.VIDEO_SCENARIO);
        mActivity.showProgress(false);
        Intent intent = new Intent(mActivity, VideoScenariosActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public void gotoHomeScreen() {
        mSyravanDataInstance.getUser().setAppEntryPoint(User.AppEntryPoint.HOME);
        mActivity.showProgress(false);
        Intent intent = new Intent(mActivity, RecommendationsActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }
}
