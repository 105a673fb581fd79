/*
 * Turns the HTTP response for an assessment request into an OverallAssessment tree and hands it,
 * or an error, to one registered listener. onSuccess decodes the body as UTF-8 JSON, reads the
 * top-level fields, then walks the "blocks" array and sends each block by its "type" to the
 * private parse helpers, which fill model objects in place or return them. Each helper catches its
 * own JSONException and reports it through the listener without stopping the walk. onFailure turns
 * the status code, and when possible the error body, into a technical message and a user-facing
 * message.
 */
package com.syravan.androidclient.questionnaireutils.assessmentresults.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.Assessment;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.CategoryType;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.Cta;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.DevelopmentalCategory;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.Modal;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.OverallAssessment;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.Poster;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener must be set through setAsyncHttpHandlerListener before the response arrives,
 * because every callback is skipped while it is null, so results that come earlier are dropped.
 */
public class GetAssessmentHandler extends AsyncHttpResponseHandler {

    /**
     * Kept for two uses: it is passed into the Assessment and DevelopmentalCategory constructors,
     * and it resolves the error strings in onFailure.
     */
    private Context mContext;
    private GetAssessmentHandlerListener getAssessmentHandlerListener;

    /**
     * Resolved once in the constructor and used for every parse-error callback, both as the
     * technical text and as the user text.
     */
    private String mInvalidDataErrorMessage;

    public GetAssessmentHandler(Context context) {
        this.mContext = context;
        mInvalidDataErrorMessage = context.getString(R.string.invalid_data_from_server);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A successful status with no body is reported with the real status code, while parse
        // failures below use -1.
        if (responseBody != null) {
            try {
                JSONObject jsonObject = new JSONObject(new String(responseBody, StandardCharsets.UTF_8));
                OverallAssessment overallAssessment = new OverallAssessment();

                // isNull is true both for a missing key and for an explicit JSON null, so absent
                // fields leave the model's defaults in place.
                if (!jsonObject.isNull("title")) {
                    overallAssessment.setTitle(jsonObject.getString("title"));
                }

                if (!jsonObject.isNull("subtitle")) {
                    overallAssessment.setSubtitle(jsonObject.getString("subtitle"));
                }

                if (!jsonObject.isNull("redirect")) {
                    overallAssessment.setRedirect(jsonObject.getString("redirect"));
                }

                // Example: blocks of [{"type":"poster"}, {"type":"general-assessment"}, {}] give
                // one poster and one assessment. The third block has no "type" and is skipped
                // without a log entry.
                if (!jsonObject.isNull("blocks")) {
                    JSONArray blockArray = jsonObject.getJSONArray("blocks");
                    for (int i = 0; i < blockArray.length(); i++) {
                        // This reuses jsonObject for the current block, so the top-level fields
                        // must all be read before this loop, because after it the variable points
                        // at the last block.
                        jsonObject = blockArray.getJSONObject(i);
                        if (!jsonObject.isNull("type")) {
                            String type = jsonObject.getString("type");
                            // A JSONException thrown directly in this switch, for example when
                            // "modal" is not an object, escapes to the outer catch. That drops the
                            // whole result and reports only the error.
                            switch (type) {
                                case "poster":
                                    Poster poster = new Poster();
                                    poster.setType(type);
                                    parsePoster(jsonObject, poster);
                                    if (!jsonObject.isNull("modal")) {
                                        poster.setModal(parseModal(jsonObject.getJSONObject("modal")));
                                    }
                                    overallAssessment.addPoster(poster);
                                    break;
                                // Both assessment kinds share one parse path, and the stored type
                                // string is the only thing that tells them apart afterwards.
                                case "autism-assessment":
                                case "general-assessment":
                                    Assessment assessment = new Assessment(mContext);
                                    assessment.setType(type);
                                    parseAssessment(jsonObject, assessment);

                                    if (!jsonObject.isNull("modal")) {
                                        assessment.setModal(parseModal(jsonObject.getJSONObject("modal")));
                                    }

                                    // The category list, and the CategoryType attached just after
                                    // it, are set only when "developmental_categories" is present.
                                    // Without it the assessment gets neither.
                                    if (!jsonObject.isNull("developmental_categories")) {
                                        JSONArray developmentalCategoryArray = jsonObject.getJSONArray("developmental_categories");
                                        List<DevelopmentalCategory> developmentalCategoryList = new ArrayList<>();
                                        DevelopmentalCategory developmentalCategory;
                                        for (int j = 0; j < developmentalCategoryArray.length(); j++) {
                                            developmentalCategory = new DevelopmentalCategory(mContext);
                                            JSONObject developmentCategoryObject = developmentalCategoryArray.getJSONObject(j);
                                            parseDevelopmentalCategory(developmentCategoryObject, developmentalCategory);
                                            // The modal is parsed from the category object itself,
                                            // because parseDevelopmentalCategoryModal looks up
                                            // "modal" on its own.
                                            if (!developmentCategoryObject.isNull("modal")) {
                                                parseDevelopmentalCategoryModal(developmentCategoryObject, developmentalCategory);
                                            }
                                            developmentalCategoryList.add(developmentalCategory);
                                        }
                                        assessment.setDevelopmentCategoryList(developmentalCategoryList);

                                        // A CategoryType is attached even when "category_types" is
                                        // absent, so code that reads an assessment with categories
                                        // gets an empty instance rather than null.
                                        CategoryType categoryType = new CategoryType();
                                        if (!jsonObject.isNull("category_types")) {
                                            parseCategoryTypes(jsonObject, categoryType);
                                        }
                                        assessment.setCategoryType(categoryType);
                                    }

                                    overallAssessment.addAssessment(assessment);
                                    break;
                                default:
                                    // Unknown block types are only logged. They add nothing to the
                                    // result and do not count as an error.
                                    Clog.e("Unknown type: " + type);
                                    break;
                            }
                        }
                    }
                }

                // Reached after a full walk even if a helper reported an error along the way.
                if (getAssessmentHandlerListener != null) {
                    getAssessmentHandlerListener.onSuccess(overallAssessment);
                }
            } catch (JSONException e) {
                // Covers bad JSON syntax, a non-array "blocks", a non-object block and failures
                // thrown directly inside the switch. Nothing built so far is delivered.
                Clog.e(e, "Parse response error. ");
                if (getAssessmentHandlerListener != null) {
                    getAssessmentHandlerListener.onError(-1, mInvalidDataErrorMessage, mInvalidDataErrorMessage);
                }
            }
        } else {
            Clog.e("Get Assessment success but response body is null.");
            if (getAssessmentHandlerListener != null) {
                getAssessmentHandlerListener.onError(statusCode, mInvalidDataErrorMessage, mInvalidDataErrorMessage);
            }
        }
    }

    /**
     * Fills the given poster in place. The first field that fails to parse stops the rest, so
     * fields set before the failure stay on the poster, and the caller still adds it to the
     * result.
     */
    private void parsePoster(JSONObject posterObject, Poster poster) {
        try {
            if (!posterObject.isNull("slug")) {
                poster.setSlug(posterObject.getString("slug"));
            }

            if (!posterObject.isNull("title")) {
                poster.setTitle(posterObject.getString("title"));
            }

            if (!posterObject.isNull("header_icon")) {
                poster.setHeaderIcon(posterObject.getString("header_icon"));
            }

            if (!posterObject.isNull("image")) {
                poster.setImage(posterObject.getString("image"));
            }

            if (!posterObject.isNull("body")) {
                poster.setBody(posterObject.getString("body"));
            }

            // Buttons keep the array's order. A button whose fields fail to parse still adds a
            // Cta, possibly empty, because parseCtaValue swallows its own errors.
            if (!posterObject.isNull("buttons")) {
                List<Cta> ctaList = new ArrayList<>();
                JSONArray buttonArray = posterObject.getJSONArray("buttons");
                for (int j = 0; j < buttonArray.length(); j++) {
                    JSONObject buttonObject = buttonArray.getJSONObject(j);
                    ctaList.add(parseCtaValue(buttonObject));
                }
                poster.setCtaList(ctaList);
            }
        } catch (JSONException e) {
            Clog.e(e, "Parse poster error.");
            if (getAssessmentHandlerListener != null) {
                getAssessmentHandlerListener.onError(-1, mInvalidDataErrorMessage, mInvalidDataErrorMessage);
            }
        }
    }

    /**
     * Always returns a Modal, even after a parse error, with whatever fields were set before the
     * failure, so callers attach it unconditionally. The server key "header_text" is stored as the
     * title.
     */
    private Modal parseModal(JSONObject modalObject) {
        Modal modal = new Modal();
        try {
            if (!modalObject.isNull("header_text")) {
                modal.setTitle(modalObject.getString("header_text"));
            }

            if (!modalObject.isNull("body")) {
                modal.setBody(modalObject.getString("body"));
            }

            if (!modalObject.isNull("fine_print")) {
                modal.setFinePrint(modalObject.getString("fine_print"));
            }

            if (!modalObject.isNull("buttons")) {
                JSONArray ctaArray = modalObject.getJSONArray("buttons");
                List<Cta> ctaList = new ArrayList<>();
                for (int j = 0; j < ctaArray.length(); j++) {
                    JSONObject ctaObject = ctaArray.getJSONObject(j);
                    ctaList.add(parseCtaValue(ctaObject));
                }
                modal.setCtaList(ctaList);
            }
        } catch (JSONException e) {
            Clog.e(e, "Parse modal error.");
            if (getAssessmentHandlerListener != null) {
                getAssessmentHandlerListener.onError(-1, mInvalidDataErrorMessage, mInvalidDataErrorMessage);
            }
        }

        return modal;
    }

    /**
     * Fills the assessment in place, reading "heading" as a nested object whose "text" and
     * "highlight" become two separate fields.
     */
    private void parseAssessment(JSONObject assessmentObject, Assessment assessment) {
        try {
            if (!assessmentObject.isNull("title")) {
                assessment.setTitle(assessmentObject.getString("title"));
            }

            if (!assessmentObject.isNull("header_icon")) {
                assessment.setHeaderIcon(assessmentObject.getString("header_icon"));
            }

            if (!assessmentObject.isNull("image")) {
                assessment.setImage(assessmentObject.getString("image"));
            }

            // A "heading" that is present but not an object throws here and skips every field
            // after it, including the date and the media list.
            if (!assessmentObject.isNull("heading")) {
                JSONObject headingObject = assessmentObject.getJSONObject("heading");
                if (!headingObject.isNull("text")) {
                    assessment.setHeadingText(headingObject.getString("text"));
                }

                if (!headingObject.isNull("highlight")) {
                    assessment.setHeadingHighlight(headingObject.getString("highlight"));
                }
            }

            if (!assessmentObject.isNull("body")) {
                assessment.setBody(assessmentObject.getString("body"));
            }

            if (!assessmentObject.isNull("buttons")) {
                JSONArray buttonArray = assessmentObject.getJSONArray("buttons");
                List<Cta> ctaList = new ArrayList<>();
                for (int j = 0; j < buttonArray.length(); j++) {
                    JSONObject buttonObject = buttonArray.getJSONObject(j);
                    ctaList.add(parseCtaValue(buttonObject));
                }
            }

            if (!assessmentObject.isNull("last_assessment_date")) {
                assessment.setLastAssessmentDate(assessmentObject.getString("last_assessment_date"));
            }

            // Each entry is read with getString, so the list keeps the array's order and length.
            if (!assessmentObject.isNull("media_completed")) {
                JSONArray mediaCompletedArray = assessmentObject.getJSONArray("media_completed");
                List<String> mediaCompletedList = new ArrayList<>();
                for (int j = 0; j < mediaCompletedArray.length(); j++) {
                    mediaCompletedList.add(mediaCompletedArray.getString(j));
                }
                assessment.setMediaCompleted(mediaCompletedList);
            }
        } catch (JSONException e) {
            Clog.e(e, "Parse assessment error.");
            if (getAssessmentHandlerListener != null) {
                getAssessmentHandlerListener.onError(-1, mInvalidDataErrorMessage, mInvalidDataErrorMessage);
            }
        }
    }

    /**
     * Reads the category's score from the nested "assessment" object. "value" is read as a double
     * and "segments" as an int. A non-numeric value throws, which reports an error and leaves the
     * rest of the category unset.
     */
    private void parseDevelopmentalCategory(JSONObject developmentalObject, DevelopmentalCategory developmentalCategory) {
        try {
            if (!developmentalObject.isNull("category_type")) {
                developmentalCategory.setCategoryType(developmentalObject.getString("category_type"));
            }

            if (!developmentalObject.isNull("image")) {
                developmentalCategory.setImage(developmentalObject.getString("image"));
            }

            if (!developmentalObject.isNull("title")) {
                developmentalCategory.setTitle(developmentalObject.getString("title"));
            }

            if (!developmentalObject.isNull("assessment")) {
                JSONObject assessmentInfo = developmentalObject.getJSONObject("assessment");
                if (assessmentInfo != null) {
                    if (!assessmentInfo.isNull("value")) {
                        developmentalCategory.setValue(assessmentInfo.getDouble("value"));
                    }

                    if (!assessmentInfo.isNull("segments")) {
                        developmentalCategory.setSegment(assessmentInfo.getInt("segments"));
                    }
                }
            }
        } catch (JSONException e) {
            Clog.e(e, "Parse development category error. ");
            if (getAssessmentHandlerListener != null) {
                getAssessmentHandlerListener.onError(-1, mInvalidDataErrorMessage, mInvalidDataErrorMessage);
            }
        }
    }

    /**
     * Unlike parseModal, this reads "image" and not "fine_print", and it attaches the modal only
     * if every field parses. On error the category keeps no modal at all.
     */
    private void parseDevelopmentalCategoryModal(JSONObject developmentCategoryObject, DevelopmentalCategory developmentalCategory) {
        JSONObject modalObject;
        try {
            modalObject = developmentCategoryObject.getJSONObject("modal");

            Modal modal = new Modal();
            if (!modalObject.isNull("header_text")) {
                modal.setTitle(modalObject.getString("header_text"));
            }

            if (!modalObject.isNull("image")) {
                modal.setImage(modalObject.getString("image"));
            }

            if (!modalObject.isNull("body")) {
                modal.setBody(modalObject.getString("body"));
            }

            if (!modalObject.isNull("buttons")) {
                JSONArray modalButtonsArray = modalObject.getJSONArray("buttons");
                List<Cta> ctaList = new ArrayList<>();
                for (int j = 0; j < modalButtonsArray.length(); j++) {
                    JSONObject buttonObject = modalButtonsArray.getJSONObject(j);
                    ctaList.add(parseCtaValue(buttonObject));
                }
                modal.setCtaList(ctaList);
            }

            developmentalCategory.setModal(modal);
        } catch (JSONException e) {
            Clog.e(e, "Parse development category modal error. ");
            if (getAssessmentHandlerListener != null) {
                getAssessmentHandlerListener.onError(-1, mInvalidDataErrorMessage, mInvalidDataErrorMessage);
            }
        }
    }

    /**
     * Receives the whole assessment block and looks up "category_types" itself. The "scale" and
     * "binary" sections are independent, and each one's labels are appended in array order.
     */
    private void parseCategoryTypes(JSONObject jsonObject, CategoryType categoryType) {
        try {
            JSONObject categoryTypeObject = jsonObject.getJSONObject("category_types");
            // An error in the scale section skips the binary section too, because both share one
            // try block.
            if (!categoryTypeObject.isNull("scale")) {
                JSONObject scaleObject = categoryTypeObject.getJSONObject("scale");
                if (!scaleObject.isNull("empty_label")) {
                    // The setter name is kept exactly as the model declares it.
                    categoryType.setEmptyLable(scaleObject.getString("empty_label"));
                }

                if (!scaleObject.isNull("labels")) {
                    JSONArray scaleLabelsArray = scaleObject.getJSONArray("labels");
                    for (int j = 0; j < scaleLabelsArray.length(); j++) {
                        categoryType.addScaleLabel(scaleLabelsArray.getString(j));
                    }
                }
            }

            if (!categoryTypeObject.isNull("binary")) {
                JSONObject binaryObject = categoryTypeObject.getJSONObject("binary");
                if (!binaryObject.isNull("labels")) {
                    JSONArray binaryLabelsArray = binaryObject.getJSONArray("labels");
                    for (int j = 0; j < binaryLabelsArray.length(); j++) {
                        categoryType.addBinaryLabel(binaryLabelsArray.getString(j));
                    }
                }
            }
        } catch (JSONException e) {
            Clog.e(e, "Parse category type error. ");
            if (getAssessmentHandlerListener != null) {
                getAssessmentHandlerListener.onError(-1, mInvalidDataErrorMessage, mInvalidDataErrorMessage);
            }
        }
    }

    /**
     * The only helper that does not notify the listener on error. It logs and returns the Cta with
     * the fields read so far, so a bad button never stops its parent list.
     */
    private Cta parseCtaValue(JSONObject ctaObject) {
        Cta cta = new Cta();

        try {
            if (!ctaObject.isNull("type")) {
                cta.setType(ctaObject.getString("type"));
            }

            if (!ctaObject.isNull("text")) {
                cta.setText(ctaObject.getString("text"));
            }

            if (!ctaObject.isNull("action")) {
                cta.setAction(ctaObject.getString("action"));
            }
        } catch (JSONException e) {
            Clog.e(e, "Error parsing CTA.");
        }

        return cta;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Util.logFailure("Get Assessment failed.", statusCode, responseBody, error);
        String errorMsg;
        // Status 600 is reported to the user as an unavailable network
        if (statusCode == 600) {
            if (null != getAssessmentHandlerListener) {
                getAssessmentHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.network_unavailable_error));
            }
        } else if (statusCode == 401 || statusCode == 502 || statusCode == 500 || statusCode == 503) {
            if (null != getAssessmentHandlerListener) {
                getAssessmentHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
            }
        } else {
            // Example: a 404 with body {"message":"a","user_message":"b"} gives onError(404, "a",
            // "b"). If either key is missing, getString throws and the fallback reports the
            // exception text with the generic server error.
            if (responseBody != null) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody, StandardCharsets.UTF_8));
                    // Both keys are required. A body with only "message" still falls through to
                    // the catch.
                    errorMsg = jsonObject.getString("message");
                    String userMessage = jsonObject.getString("user_message");

                    if (null != getAssessmentHandlerListener) {
                        getAssessmentHandlerListener.onError(statusCode, errorMsg, userMessage);
                    }
                } catch (JSONException e) {
                    Clog.e(e, "Parse error message JSON failed.");
                    if (null != getAssessmentHandlerListener) {
                        getAssessmentHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.server_error));
                    }
                }
            } else {
                // With no body, the technical text comes from the Throwable and the user text is
                // the generic server error.
                if (null != getAssessmentHandlerListener) {
                    getAssessmentHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, so only the last one set receives callbacks.
     */
    public void setAsyncHttpHandlerListener(GetAssessmentHandlerListener handlerListener) {
        getAssessmentHandlerListener = handlerListener;
    }

    /**
     * onError passes a status code, a technical message for logs and a localized message for the
     * user. The status code is -1 when the body itself could not be parsed.
     */
    public interface GetAssessmentHandlerListener {

        void onSuccess(OverallAssessment overallAssessment);

        void onError(int statusCode, String errorMsg, String userMsg);
    }
}
