/*
 * Turns app actions into Mixpanel calls through static methods that take the caller's MixpanelAPI
 * instance. Each track method builds an optional JSONObject of properties and sends it with a
 * fixed event name. setUserId, trackDeploymentType and trackUser instead identify the user or
 * register super properties, which Mixpanel attaches to the events sent after them. Several public
 * methods only supply an event name to a shared builder: questionnaire state, sets of activities,
 * activity details and care-navigation views. No state is kept in this class, and a property error
 * is logged while the event is still sent.
 */
package com.syravan.androidclient.core.analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.logger.Clog;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collection of helpers to call MixPanel.track specific events
 */

public final class SyravanAnalytics {

    private SyravanAnalytics() {
        // prevents instantiating this helper class
    }

    /**
     * Error path shared by every property builder below. It logs the JSONException together with
     * the event title, so a log line shows which event went out with incomplete properties; the
     * caller then continues and still tracks the event.
     */
    static private void logErrorInAnalyticsProperties(JSONException exception, String eventTitle) {
        Clog.e(exception, "Error in " + eventTitle + " properties.");
    }

    /**
     * Sends an event named "ping" with no properties of its own; any super properties already
     * registered on the instance still travel with it.
     */
    public static void trackMixpanelTestPing(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("ping");
    }

    /**
     * Records the build type once as the "deployment" super property, so later events carry it
     * without each track method having to add it.
     */
    public static void trackDeploymentType(@NonNull final MixpanelAPI mixpanelInstance) {
        Map<String, Object> deployment = new HashMap<>();

        // The checks run in this order and the first true one wins; a build for which both isDebug
        // and isStaging answered true would be reported as DEBUG.
        if (BuildConfigUtils.isDebug()) {
            deployment.put("deployment", "DEBUG");
        } else if (BuildConfigUtils.isStaging()) {
            deployment.put("deployment", "STAGING");
        } else if (BuildConfigUtils.isAutomatedTesting()) {
            deployment.put("deployment", "AUTOMATEDTESTING");
        } else if (BuildConfigUtils.isPreRelease()) {
            deployment.put("deployment", "PRERELEASE");
        } else if (BuildConfigUtils.isRelease()) {
            deployment.put("deployment", "PRODUCTION");
        } else {
            // Reached only when none of the five BuildConfigUtils checks is true. The method
            // returns before registering anything, so this call leaves the deployment super
            // property as it was.
            Clog.wtf(true,
                    "Somehow the deployment type was unknown. Most likely the devs forgot to update the code reporting this to Mixpanel");
            return;
        }

        // registerSuperPropertiesMap merges this one-entry map into the instance's super
        // properties, replacing an earlier "deployment" value and leaving other keys untouched.
        mixpanelInstance.registerSuperPropertiesMap(deployment);
    }

    /**
     * Sends the assessment id together with the completed media names. For example, id "A1" and
     * list ["intro", "part2"] are sent as {"assessment":"A1","media_completed":["intro","part2"]}.
     */
    public static void trackAssessmentResultViewedV3(@NonNull final MixpanelAPI mixpanelInstance,
                                                     @NonNull final String assessmentUniqueId, @NonNull final List<String> mediaCompletedString) {
        JSONObject properties = new JSONObject();
        // Built outside the try because the JSONArray(Collection) constructor declares no
        // JSONException. An empty list is sent as [].
        JSONArray mediaCompletedArray = new JSONArray(mediaCompletedString);

        // The puts run in order, so if the second one throws, the event still goes out with only
        // "assessment" set.
        try {
            properties.put("assessment", assessmentUniqueId);
            properties.put("media_completed", mediaCompletedArray);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "assessment_results_viewed_v3");
        }

        // Sits after the try on purpose: a property failure drops properties, never the event
        // itself.
        mixpanelInstance.track("assessment_results_viewed_v3", properties);
    }

    public static void trackProfileCreateChildStarted(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("profile_create_child_started");
    }

    public static void trackProfileCreateChildCompleted(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("profile_create_child_completed");
    }

    /**
     * The flag is stored as a JSON boolean under "eligible", so false is sent explicitly rather
     * than left out. The event name is profile_eligible_for_study, which differs from the method
     * name.
     */
    public static void trackProfileCreateChildEligible(@NonNull final MixpanelAPI mixpanelInstance,
                                                       final boolean isEligible) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("eligible", isEligible);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "profile_eligible_for_study");
        }

        mixpanelInstance.track("profile_eligible_for_study", properties);
    }


    /**
     * Sends the question id under "question_id" with the viewed event.
     */
    public static void trackQuestionnaireQuestionViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                        @NonNull final String uniqueQuestionId) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("question_id", uniqueQuestionId);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "questionnaire_question_viewed");
        }

        mixpanelInstance.track("questionnaire_question_viewed", properties);
    }

    /**
     * Uses the same "question_id" key as trackQuestionnaireQuestionViewed; only the event name
     * tells a question view apart from an info view.
     */
    public static void trackQuestionnaireQuestionInfoViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                        @NonNull final String uniqueQuestionId) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("question_id", uniqueQuestionId);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "questionnaire_question_info_viewed");
        }

        mixpanelInstance.track("questionnaire_question_info_viewed", properties);
    }

    /**
     * Thin wrapper. It differs from trackQuestionnaireStartedWithParams only in the event name it
     * hands to the shared builder.
     */
    public static void trackQuestionnaireCompletedWithParams(@NonNull final MixpanelAPI mixpanelInstance,
                                                             @NonNull final String uniqueQuestionnaireId) {
        trackQuestionnaireStateWithParams(mixpanelInstance, uniqueQuestionnaireId, "questionnaire_completed");
    }

    public static void trackQuestionnaireStartedWithParams(@NonNull final MixpanelAPI mixpanelInstance,
                                                           @NonNull final String uniqueQuestionnaireId) {
        trackQuestionnaireStateWithParams(mixpanelInstance, uniqueQuestionnaireId, "questionnaire_started");
    }

    /**
     * Builder shared by the started and completed wrappers. eventTrackTitle is both the Mixpanel
     * event name and the label used in the error log. The single id is wrapped in a one-element
     * array under "types", so id "q1" is sent as {"types":["q1"]} and the property is always a
     * list.
     */
    public static void trackQuestionnaireStateWithParams(@NonNull final MixpanelAPI mixpanelInstance,
                                                         @NonNull final String uniqueQuestionnaireId, @NonNull final String eventTrackTitle) {
        JSONObject properties = new JSONObject();
        JSONArray typeArray = new JSONArray();

        try {
            typeArray.put(uniqueQuestionnaireId);
            properties.put("types", typeArray);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, eventTrackTitle);
        }

        mixpanelInstance.track(eventTrackTitle, properties);
    }

    /**
     * Property-free event; only the name and the registered super properties reach Mixpanel. The
     * same holds for every track method here that calls track with a name alone.
     */
    public static void trackVideoStarted(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("video_started");
    }

    public static void trackVideoScenariosViewed(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("video_scenarios_viewed");
    }

    /**
     * Stores the scenario title under "scenario". The scenario completed and video upload started
     * and completed methods use the same key and differ only in the event name.
     */
    public static void trackVideoScenarioStarted(@NonNull final MixpanelAPI mixpanelInstance,
                                                 @NonNull final String scenarioTitle) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("scenario", scenarioTitle);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "video_scenario_started");
        }

        mixpanelInstance.track("video_scenario_started", properties);
    }

    public static void trackVideoScenarioCompleted(@NonNull final MixpanelAPI mixpanelInstance,
                                                   @NonNull final String scenarioTitle) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("scenario", scenarioTitle);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "video_scenario_completed");
        }

        mixpanelInstance.track("video_scenario_completed", properties);
    }

    public static void trackVideoUploadCompleted(@NonNull final MixpanelAPI mixpanelInstance,
                                                 @NonNull final String scenarioTitle) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("scenario", scenarioTitle);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "video_upload_completed");
        }

        mixpanelInstance.track("video_upload_completed", properties);
    }

    public static void trackVideoUploadStarted(@NonNull final MixpanelAPI mixpanelInstance,
                                               @NonNull final String scenarioTitle) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("scenario", scenarioTitle);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "video_upload_started");
        }

        mixpanelInstance.track("video_upload_started", properties);
    }

    /**
     * Submission completed, video completed and submission eligible are sent without properties.
     */
    public static void trackVideoSubmissionCompleted(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("video_submission_completed");
    }

    public static void trackVideoCompleted(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("video_completed");
    }

    public static void trackVideoSubmissionEligible(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("video_submission_eligible");
    }

    /**
     * Stored as a JSON boolean under "remember_me", so a sign-in without remember-me is recorded
     * as false, not omitted.
     */
    public static void trackAppSignedIn(@NonNull final MixpanelAPI mixpanelInstance,
                                        boolean isRememberMeTriggered) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("remember_me", isRememberMeTriggered);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "app_signed_in");
        }

        mixpanelInstance.track("app_signed_in", properties);
    }

    public static void trackAppOptIn(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("app_opt_in");
    }

    /**
     * JSONArray(Collection) turns the list into an array with one element per card, so two cards
     * are sent as {"cards":[{...},{...}]}; an empty list is sent as [].
     */
    public static void trackRecommendationsViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                  @NonNull final List<JSONObject> cards) {

        JSONObject properties = new JSONObject();
        try {
            properties.put("cards", new JSONArray(cards));
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "recommendations_viewed");
        }

        mixpanelInstance.track("recommendations_viewed", properties);
    }

    /**
     * Sends kind and label as two separate string properties rather than one combined value.
     */
    public static void trackRecommendationsCardClicked(@NonNull final MixpanelAPI mixpanelInstance,
                                                       @NonNull final String kind, @NonNull final String label) {

        JSONObject properties = new JSONObject();
        try {
            properties.put("kind", kind);
            properties.put("label", label);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "recommendations_card_clicked");
        }

        mixpanelInstance.track("recommendations_card_clicked", properties);
    }

    public static void trackActivitiesExploreActivitiesViewed(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("activities_explore_activities_viewed");
    }

    /**
     * activityIds already arrives as a JSONArray and is put as is, unlike the List-based activity
     * methods below, which build their array first.
     */
    public static void trackActivitiesExploreActivitiesSaved(@NonNull final MixpanelAPI mixpanelInstance,
                                                             @NonNull final JSONArray activityIds) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("activity_ids", activityIds);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "activities_explore_activities_saved");
        }

        mixpanelInstance.track("activities_explore_activities_saved", properties);
    }

    /**
     * Sends two arrays: every goal category id shown under "goal_category_ids" and the selected
     * subset under "selected_goal_category_ids".
     */
    public static void trackEditGoalsViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                            @NonNull final JSONArray goalIds, @NonNull final JSONArray selectedGoalIds) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("goal_category_ids", goalIds);
            properties.put("selected_goal_category_ids", selectedGoalIds);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "activities_edit_goals_viewed");
        }

        mixpanelInstance.track("activities_edit_goals_viewed", properties);
    }

    /**
     * Reuses the key "goal_category_ids", but here it holds the selected ids. In the viewed event
     * the same key holds all the shown ids, so the key's meaning depends on the event.
     */
    public static void trackEditGoalsSaved(@NonNull final MixpanelAPI mixpanelInstance,
                                           @NonNull final JSONArray selectedGoalIds) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("goal_category_ids", selectedGoalIds);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "activities_edit_goals_saved");
        }

        mixpanelInstance.track("activities_edit_goals_saved", properties);
    }

    /**
     * One of three wrappers, with planned and done below, that pass only a different event name to
     * trackSetOfActivitiesViewed.
     */
    public static void trackRecommendedActivitiesViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                        @NonNull final List<Integer> activityIds) {
        trackSetOfActivitiesViewed(mixpanelInstance, activityIds, "activities_recommended_viewed");
    }

    public static void trackPlannedActivitiesViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                    @NonNull final List<Integer> activityIds) {
        trackSetOfActivitiesViewed(mixpanelInstance, activityIds, "activities_planned_viewed");
    }

    public static void trackDoneActivitiesViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                 @NonNull final List<Integer> activityIds) {
        trackSetOfActivitiesViewed(mixpanelInstance, activityIds, "activities_done_viewed");
    }

    /**
     * Shared builder for the recommended, planned and done views. Each Integer becomes a JSON
     * number, so [3, 7] is sent as {"activity_ids":[3,7]} and an empty list is sent as [].
     */
    public static void trackSetOfActivitiesViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                  @NonNull final List<Integer> activityIds,
                                                  @NonNull final String eventTitle) {

        JSONArray activityListFormatted = new JSONArray(activityIds);
        JSONObject properties = new JSONObject();
        try {
            properties.put("activity_ids", activityListFormatted);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, eventTitle);
        }
        mixpanelInstance.track(eventTitle, properties);
    }

    /**
     * This method and the nine after it differ only in the event name they pass to
     * trackActivitiesDetailsState. The planned and done variants name their list in the event,
     * while the last two carry no list prefix.
     */
    public static void trackActivitiesPlannedDetailsDirectionsViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                                     int activityId) {
        SyravanAnalytics.trackActivitiesDetailsState(mixpanelInstance, activityId, "activities_planned_details_directions_viewed");
    }

    public static void trackActivitiesPlannedDetailsDirectionsDismissed(@NonNull final MixpanelAPI mixpanelInstance,
                                                                        int activityId) {
        SyravanAnalytics.trackActivitiesDetailsState(mixpanelInstance, activityId, "activities_planned_details_directions_dismissed");
    }

    public static void trackActivitiesPlannedDetailsOverviewViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                                   int activityId) {
        SyravanAnalytics.trackActivitiesDetailsState(mixpanelInstance, activityId, "activities_planned_details_overview_viewed");
    }

    public static void trackActivitiesPlannedDetailsOverviewDismissed(@NonNull final MixpanelAPI mixpanelInstance,
                                                                      int activityId) {
        SyravanAnalytics.trackActivitiesDetailsState(mixpanelInstance, activityId, "activities_planned_details_overview_dismissed");
    }

    public static void trackActivitiesDoneDetailsDirectionsViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                                  int activityId) {
        SyravanAnalytics.trackActivitiesDetailsState(mixpanelInstance, activityId, "activities_done_details_directions_viewed");
    }

    public static void trackActivitiesDoneDetailsDirectionsDismissed(@NonNull final MixpanelAPI mixpanelInstance,
                                                                     int activityId) {
        SyravanAnalytics.trackActivitiesDetailsState(mixpanelInstance, activityId, "activities_done_details_directions_dismissed");
    }

    public static void trackActivitiesDoneDetailsOverviewViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                                int activityId) {
        SyravanAnalytics.trackActivitiesDetailsState(mixpanelInstance, activityId, "activities_done_details_overview_viewed");
    }

    public static void trackActivitiesDoneDetailsOverviewDismissed(@NonNull final MixpanelAPI mixpanelInstance,
                                                                   int activityId) {
        SyravanAnalytics.trackActivitiesDetailsState(mixpanelInstance, activityId, "activities_done_details_overview_dismissed");
    }

    public static void trackActivitiesDetailsOverviewDismissed(@NonNull final MixpanelAPI mixpanelInstance,
                                                               int activityId) {
        SyravanAnalytics.trackActivitiesDetailsState(mixpanelInstance, activityId, "activities_details_overview_dismissed");
    }

    public static void trackActivitiesDetailsDirectionsDismissed(@NonNull final MixpanelAPI mixpanelInstance,
                                                                 int activityId) {
        SyravanAnalytics.trackActivitiesDetailsState(mixpanelInstance, activityId, "activities_details_directions_dismissed");
    }

    /**
     * Builder for the details wrappers above. activityId is stored as a JSON number, so 42 is sent
     * as {"activity_id":42}. Zero or negative ids are sent as given, because nothing here checks
     * them.
     */
    public static void trackActivitiesDetailsState(@NonNull final MixpanelAPI mixpanelInstance,
                                                   int activityId, @NonNull final String eventTitle) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("activity_id", activityId);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, eventTitle);
        }
        mixpanelInstance.track(eventTitle, properties);

    }

    /**
     * The id list is put as a JSON array as the "goal_ids" value under the activities_goal_achieved
     * event.
     */
    public static void trackActivitiesGoalsAchieved(@NonNull final MixpanelAPI mixpanelInstance,
                                                    @NonNull final List<Integer> goalIds) {

        JSONObject properties = new JSONObject();
        try {
            // Each Integer in the list becomes a JSON number, so [1, 2] is sent as [1,2] and an
            // empty list as []. The event name is singular, activities_goal_achieved, unlike the
            // method name.
            properties.put("goal_ids", new JSONArray(goalIds));
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "activities_goal_achieved");
        }

        mixpanelInstance.track("activities_goal_achieved", properties);

    }

    /**
     * The answer id is sent as a JSON number under "answer", not as a string.
     */
    public static void trackExpertAdviceAnswerViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                     int answerId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("answer", answerId);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "expertadvice_answer_viewed");
        }
        mixpanelInstance.track("expertadvice_answer_viewed", properties);

    }

    /**
     * Sends the browsed category under "category".
     */
    public static void trackExpertAdviceCategoryBrowsed(@NonNull final MixpanelAPI mixpanelInstance,
                                                        @NonNull final String category) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("category", category);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "expertadvice_category_browsed");
        }
        mixpanelInstance.track("expertadvice_category_browsed", properties);

    }

    /**
     * Starts a group of three property-free events, started, canceled and completed, that differ
     * only in their last word.
     */
    public static void trackExpertAdviceQuestionAskStarted(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("expertadvice_question_ask_started");
    }

    public static void trackExpertAdviceQuestionAskCanceled(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("expertadvice_question_ask_canceled");
    }

    public static void trackExpertAdviceQuestionAskCompleted(@NonNull final MixpanelAPI mixpanelInstance) {
        mixpanelInstance.track("expertadvice_question_ask_completed");
    }

    /**
     * Sends the search term exactly as passed under "search"; no trimming or case change happens
     * here.
     */
    public static void trackExpertAdviceSearch(@NonNull final MixpanelAPI mixpanelInstance,
                                               @NonNull final String searchTerm) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("search", searchTerm);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "expertadvice_search");
        }
        mixpanelInstance.track("expertadvice_search", properties);
    }

    /**
     * Takes a caller-built JSONArray and puts it under "cards" as is, whereas
     * trackRecommendationsViewed builds its array from a List.
     */
    public static void trackCareNavCareNavigatorViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                                  @NonNull final JSONArray cards) {

        JSONObject properties = new JSONObject();
        try {
            properties.put("cards", cards);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "carenav_care_navigator_viewed");
        }

        mixpanelInstance.track("carenav_care_navigator_viewed", properties);
    }

    /**
     * Sends only "section", because both lower levels are passed as null and the full overload
     * skips null levels.
     */
    public static void trackCareNavViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                        @NonNull final String section) {
        trackCareNavViewed(mixpanelInstance, section, null, null);
    }

    public static void trackCareNavViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                          @NonNull final String section,
                                          @Nullable final String subsection) {
        // The third argument is passed as subSubsection, so it is recorded under "tile" and "step"
        // is left out. For example, ("home", "intro") is sent as
        // {"section":"home","tile":"intro"}.
        trackCareNavViewed(mixpanelInstance, section, null, subsection);
    }

    /**
     * Adds each level only when it is non-null, so a missing level is an absent key rather than a
     * JSON null. The three levels are stored under the keys section, step and tile.
     */
    public static void trackCareNavViewed(@NonNull final MixpanelAPI mixpanelInstance,
                                          @NonNull final String section,
                                          @Nullable final String subsection,
                                          @Nullable final String subSubsection) {
        JSONObject properties = new JSONObject();
        try {
            if (section != null) properties.put("section", section);
            if (subsection != null) properties.put("step", subsection);
            if (subSubsection != null) properties.put("tile", subSubsection);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "carenav_viewed");
        }

        mixpanelInstance.track("carenav_viewed", properties);
    }

    /**
     * The section argument is stored under the key "activity", and the event is named
     * carenav_print_to_pdf rather than after the method.
     */
    public static void trackExportToPdf(@NonNull final MixpanelAPI mixpanelInstance,
                                        @NonNull final String section) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("activity", section);
        } catch (JSONException exception) {
            logErrorInAnalyticsProperties(exception, "carenav_print_to_pdf");
        }

        mixpanelInstance.track("carenav_print_to_pdf", properties);
    }

    /**
     * identify sets the distinct id that the instance attaches to the events it tracks next; the
     * debug log confirms the call was made.
     */
    public static void setUserId(@NonNull final MixpanelAPI mixpanelInstance, @NonNull final String userId) {
        mixpanelInstance.identify(userId);
        Clog.d("Mixpanel event: setUserId fired!");
    }

    /**
     * Registers one super property per helper, in this order. The clinical trial, partner and
     * practice helpers register nothing when their condition fails, and this call does not clear a
     * value registered earlier by the same instance.
     */
    public static void trackUser(final MixpanelAPI mixpanelInstance, @NonNull final User user) {
        trackIsUserInternal(mixpanelInstance, user.getEmail());
        trackCurrentProfileId(mixpanelInstance, user.getCurrentProfileId());
        trackCurrentSubmissionId(mixpanelInstance, user.getCurrentSubmissionId());
        trackClinicalTrial(mixpanelInstance, user.isClinicalTrial(), user.getClinicalTrial());
        trackPartner(mixpanelInstance, user.isEnterprise(), user.getPartner());
        trackPractice(mixpanelInstance, user.isPatient(), user.getPractice());
    }

    // Registers the user as internal or external, depending on the domain of the email address
    private static void trackIsUserInternal(final MixpanelAPI mixpanelInstance, final String email) {
        // The INTERNAL or EXTERNAL label follows trackUserIsDemo, so an empty email or one without
        // '@' is registered as INTERNAL.
        Map<String, Object> users = new HashMap<>();
        if (trackUserIsDemo(email)) {
            users.put("internal_user", "INTERNAL");
        } else {
            users.put("internal_user", "EXTERNAL");
        }
        mixpanelInstance.registerSuperPropertiesMap(users);
    }

    // True for an empty email, an email without '@', or an email on one of the internal domains
    public static boolean trackUserIsDemo(final String email) {
        // isEmpty covers both null and "" before contains runs, so contains is only reached with a
        // non-empty string. "bob" has no '@' and also returns true.
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            // Empty email or local testing is demo user
            Clog.e("email is null, most likely running a test, return true.");
            return true;
        } else {
            String[] emailDomain = email.split("@");
            return "maker.example".equalsIgnoreCase(emailDomain[1]) ||
                    "tester-one.example".equalsIgnoreCase(emailDomain[1]) ||
                    "tester-two.example".equalsIgnoreCase(emailDomain[1]) ||
                    "partner.example".equalsIgnoreCase(emailDomain[1]);
        }
    }

    /**
     * Registers the profile id as an integer super property; each trackUser call overwrites it.
     */
    private static void trackCurrentProfileId(final MixpanelAPI mixpanelInstance, int currentProfileId) {
        Map<String, Object> profiles = new HashMap<>();
        profiles.put("profile_id", currentProfileId);
        mixpanelInstance.registerSuperPropertiesMap(profiles);
    }

    /**
     * Registers the submission id as an integer super property in the same way as the profile id,
     * overwritten on each trackUser call.
     */
    private static void trackCurrentSubmissionId(final MixpanelAPI mixpanelInstance, int currentSubmissionId) {
        Map<String, Object> submissions = new HashMap<>();
        submissions.put("submission_id", currentSubmissionId);
        mixpanelInstance.registerSuperPropertiesMap(submissions);
    }

    private static void trackClinicalTrial(MixpanelAPI mixpanelInstance, boolean isClinicalTrial, String clinicalTrial) {
        // Both conditions are needed: a clinical-trial user whose trial name is null registers
        // nothing.
        if (isClinicalTrial && clinicalTrial != null) {
            Map<String, Object> trackedClinicalTrial = new HashMap<>();
            trackedClinicalTrial.put("clinical_trial", clinicalTrial);
            mixpanelInstance.registerSuperPropertiesMap(trackedClinicalTrial);
        }
    }

    private static void trackPartner(MixpanelAPI mixpanelInstance, boolean isEnterprise, String partner) {
        // Only the enterprise flag is checked, and the partner string is put into the map as
        // passed.
        if (isEnterprise) {
            Map<String, Object> trackedPartner = new HashMap<>();
            trackedPartner.put("partner", partner);
            mixpanelInstance.registerSuperPropertiesMap(trackedPartner);
        }
    }

    /**
     * Same shape as trackPartner: a "practice" super property is registered only for patients,
     * with the string put as passed.
     */
    private static void trackPractice(MixpanelAPI mixpanelInstance, boolean isPatient, String practice) {
        if (isPatient) {
            Map<String, Object> trackedPractice = new HashMap<>();
            trackedPractice.put("practice", practice);
            mixpanelInstance.registerSuperPropertiesMap(trackedPractice);
        }
    }

}
