/*
 * Shows the recommendations screen: a RecyclerView backed by one shared list that is filled from
 * the recommendations API, with the toolbar title and an optional modal dialog taken from the same
 * response. onCreate wires the adapter to mRecommendationList, then either closes with an error
 * when the user has no profiles or fetches recommendations. The listener's success path records
 * analytics, replaces the list contents in place and shows the modal. The adapter calls back for
 * opt-in, which posts to the API and refetches on success, and for opening web pages.
 */
package com.syravan.androidclient.recommendations;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerActivity;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.recommendations.main.adapters.RecommendationAdapter;
import com.syravan.androidclient.recommendations.main.handlers.GetRecommendationsV3Handler;
import com.syravan.androidclient.recommendations.main.models.Modal;
import com.syravan.androidclient.recommendations.main.models.ModalButton;
import com.syravan.androidclient.recommendations.main.models.Recommendation;
import com.syravan.androidclient.recommendations.main.utils.LinearLayoutManager;
import com.syravan.androidclient.recommendations.optin.handlers.OptInHandler;
import com.syravan.androidclient.recommendations.thirdpartyweb.ThirdPartyWebPageActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationsActivity
       extends NavigationDrawerActivity
    implements RecommendationAdapter.RecommendationAdapterListener {

  /** List of recommendations to view. */
  private List<Recommendation> mRecommendationList = new LinkedList<>();

  /** Adapter responsible for showing the list of recommendations. */
  private RecommendationAdapter mRecommendationAdapter;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_recommendations);
    Clog.d("onCreate");

    RecyclerView recyclerView = findViewById(R.id.recommendation_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    // The adapter receives this same list object, so updateRecommendations has to change it in
    // place with clear and addAll; assigning a new list would leave the adapter showing the old
    // one.
    mRecommendationAdapter = new RecommendationAdapter(this, mRecommendationList);
    recyclerView.setAdapter(mRecommendationAdapter);
    // Only a known user with zero profiles is rejected; a null user falls through and still
    // fetches recommendations.
    if ((mSyravanManager.getUser() != null && mSyravanManager.getUser().getProfileSize() == 0) ) {
        showAlertDialogAndClose("Error entering recommendations: no profile.");
    } else {
        getRecommendations(mRecommendationsListener);
    }
  }

  @Override
  protected void onResume() {
      // The current screen is set before super.onResume, so it is already in place when the base
      // class's resume logic runs.
      setCurrentNavScreen(CurrentNavScreen.RECOMMENDATIONS);
      super.onResume();
  }

  /**
   * Because super is never called, the back key never finishes this activity.
   */
  @Override
  public void onBackPressed() {
      // disables back button.
      // No-op, instead of calling super.onBackPressed()
  }

  /**
   * Returning true with nothing inflated adds no menu items here and skips the base class's menu
   * setup.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // No-op, instead of calling super.onCreateOptionsMenu(menu)
      return true;
  }

  ////////////////////////////////////////////////////////////
  // RecommendationsHandlerListener
  ////////////////////////////////////////////////////////////
  private GetRecommendationsV3Handler.GetRecommendationsV3HandlerListener mRecommendationsListener =
      new GetRecommendationsV3Handler.GetRecommendationsV3HandlerListener() {
        // Order matters: analytics first, then the title, then the list, whose update also hides
        // the progress indicator, and the modal last.
        @Override
        public void onSuccess(String   title,
                              List<Recommendation> recommendationList,
                              Modal    modal) {

            // Pull out card kinds for development / analytics.
            SyravanAnalytics.trackRecommendationsViewed(
                    mMixpanel,
                    genCardsWithKindAndLabel(recommendationList)
            );

            /** Update title */
            mToolbar.setTitle(title);

            updateRecommendations(recommendationList);

            showModal(modal);
        }

        @Override
        public void onError(int error, String message) {
          // Error handling goes to the inherited handleError, unlike the opt-in path below, which
          // branches on the status code itself.
          handleError(RecommendationsActivity.this, error, message);
        }
      };

    ////////////////////////////////////////////////////////////
    // RecommendationsAnalytics
    ////////////////////////////////////////////////////////////
    private List<JSONObject> genCardsWithKindAndLabel (final List<Recommendation> recommendationList)
    {
        // Builds one JSON object with kind and label per recommendation for analytics, so two
        // recommendations give two objects. A card whose put throws is logged and skipped, making
        // the output shorter than the input, and org.json drops a key whose value is null.
        List<JSONObject> outputList = new ArrayList<>();
        for (Recommendation r: recommendationList) {
            try {
                JSONObject card = new JSONObject();
                card.put("kind", r.getKind());
                card.put("label", r.getLabel());
                outputList.add(card);
            } catch (JSONException e) {
                Clog.e(e, "Error generating card info.");
            }
        }
        return outputList;
    }

  ////////////////////////////////////////////////////////////
  // Recommendations
  ////////////////////////////////////////////////////////////

  /**
   * Clear out old recommendations and replace with new ones.
   * @param recommendations
   */
  private void updateRecommendations(List<Recommendation> recommendations) {

    // Remove old recommendations
    mRecommendationList.clear();
    // A null list would make addAll throw after the clear has already emptied the shared list.
    mRecommendationList.addAll(recommendations);
    // Every row is redrawn because the whole list was replaced; hiding progress afterwards also
    // ends the spinner that onOptIn shows.
    mRecommendationAdapter.notifyDataSetChanged();

    showProgress(false);
  }

  /**
   * Display a modal.
   */
  private void showModal(Modal modal) {

    Clog.d("showModal");

    // A null modal means the response carried no dialog, and nothing is shown.
    if (modal != null) {

        // Inflate / set layout.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_recommendations_modal, null);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(RecommendationsActivity.this,
                        R.style.SyravanDialogTheme);

        // Set title.
        String title = modal.getTitle();
        // Title and body are each optional; null or empty values are left off the builder rather
        // than shown blank.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        // Set body.
        String body = modal.getBody();
        if (!TextUtils.isEmpty(body)) {
            builder.setMessage(body);
        }

        // Set image.
        String image = modal.getImage();
        if (!TextUtils.isEmpty(image)) {
            ImageView imageView = dialogView.findViewById(R.id.image);
            // Every non-empty image name, listed or not, selects the data_collection_modal
            // drawable.
            switch (image) {
                case "data-collection-modal":
                default:
                    imageView.setImageResource(R.drawable.data_collection_modal);
                    break;
            }
        }

        // Add buttons.
        List<ModalButton> buttons = modal.getButtons();
        // Only the first button is used, as the positive button; extra buttons are ignored, and
        // with none the dialog has no button.
        if (buttons != null && buttons.size() > 0) {

            // Get button.
            ModalButton button = buttons.get(0);

            // Add button.
            builder.setPositiveButton(button.getText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Get action.
                    String action = button.getAction();

                    // Every action, not only dismiss, closes the dialog; a null action would throw
                    // a NullPointerException in this switch on a String.
                    switch (action) {
                        case "dismiss":
                        default:
                            // Dismiss dialog.
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }

        // Set view.
        builder.setView(dialogView);

        // Show
        builder.show();
    }
  }

  ////////////////////////////////////////////////////////////
  // RecommendationAdapterListener
  ////////////////////////////////////////////////////////////

  @Override
  public void onOptIn() {
    // Progress is shown before the request and hidden on error, or on success by
    // updateRecommendations once the refetch returns through mRecommendationsListener.
    OptInHandler handler = new OptInHandler(this);

    OptInHandler.OptInHandlerListener myListener = new OptInHandler.OptInHandlerListener() {
      @Override
      public void onSuccess() {

        SyravanAnalytics.trackAppOptIn(mMixpanel);

        // Reload recommendations after opting in.
        getRecommendations(mRecommendationsListener);
      }

      @Override
      public void onError(int error, String message) {

        // Progress is hidden before branching so no error path leaves the spinner running; a 500,
        // for example, reaches the last branch and closes the screen with the server's message.
        showProgress(false);

        // If the service is unavailable, show maintenance dialog.
        if (error == 503) {
          Util.showServiceUnavailableDialog(RecommendationsActivity.this);

        // If the error is caused by anything with the authentication token,
        // prompt the user to relogin.
        } else if (error == 401) {
          showReloginDialog();

        // If it's a different server error, show error dialog.
        } else {
          showAlertDialogAndClose("Error on opt-in: " + message);
        }
      }
    };
    // The listener is attached before optIn is called so the handler has somewhere to report the
    // result.
    handler.setAsyncHttpHandlerListener(myListener);

    // An exception thrown while starting the request reaches neither listener callback, so this
    // catch is the only place that reports it.
    try {
      showProgress(true);
      mApiClient.optIn(
        this,
        mSyravanManager.getAuthToken(),
        handler);

    } catch (Exception e) {
      Clog.e(e, "Error calling Opt In API: ");
      showAlertDialogAndClose("Error calling Opt In API: " + getString(R.string.server_error));
    }
  }

  @Override
  public void launchProfectum(String url) {
    // Opens the URL in the third-party web activity with the isProfectum extra set, then finishes
    // this activity so it is removed from the back stack.
    Intent intent = new Intent(this, ThirdPartyWebPageActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("isProfectum", true);
    startActivity(intent);
    finish();
  }

    @Override
    public void launchThirdPartyWebPage(String url) {
        // Unlike launchProfectum, this keeps the activity open and hands the URL to the inherited
        // openWebURL with its flag set to true.
        openWebURL(url, true);
    }
}
