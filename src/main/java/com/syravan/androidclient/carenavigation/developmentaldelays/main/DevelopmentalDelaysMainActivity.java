/*
 * Shows the developmental delays main screen: it starts an authenticated request for the content,
 * then puts the returned title in the toolbar and hands the result to a list adapter. onCreate
 * starts the request before initUI sets up the toolbar and the list's layout manager. The success
 * callback writes to the list view that initUI assigns, so it relies on the response arriving
 * after onCreate has finished. Errors from the handler go to the base class's handleError, and an
 * exception while starting the call shows an alert that closes the screen.
 */
package com.syravan.androidclient.carenavigation.developmentaldelays.main;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.adapters.DevelopmentalDelaysMainAdapter;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.handlers.GetDevDelaysMainHandler;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.models.DevDelaysMain;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.logger.Clog;

public class DevelopmentalDelaysMainActivity extends ToolbarActivity {

  /**
   * Assigned in initUI and given its adapter only in the request's success callback, so the list
   * stays empty until data arrives.
   */
  private RecyclerView mDevDelayListView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_developmental_delays_main);

    fetchDevelopmentalDelays();
    initUI();
  }

  private void fetchDevelopmentalDelays() {
    GetDevDelaysMainHandler handler = new GetDevDelaysMainHandler(this);
    // On success the toolbar title and adapter are set and the spinner hidden. On error, only the
    // code and the technical message reach handleError; the userMessage argument is not passed on.
    handler.setAsyncHttpHandlerListener(
        new GetDevDelaysMainHandler.GetDevDelaysMainHandlerListener() {
          @Override
          public void onSuccess(DevDelaysMain devDelaysMain) {
            mToolbar.setTitle(devDelaysMain.getTitle());
            DevelopmentalDelaysMainAdapter developmentalDelaysMainAdapter =
                new DevelopmentalDelaysMainAdapter(DevelopmentalDelaysMainActivity.this,
                        devDelaysMain);
            mDevDelayListView.setAdapter(developmentalDelaysMainAdapter);
            showProgress(false);
          }

          @Override
          public void onError(int errorCode, String message, String userMessage) {
            handleError(DevelopmentalDelaysMainActivity.this, errorCode, message);
          }
        });

    try {
      // The spinner is shown before the call, and only the success path turns it off.
      showProgress(true);
      // The auth token comes from the session manager on each call, and the handler receives the
      // response callbacks.
      mApiClient.getDevelopmentalDelaysMain(mSyravanManager.getAuthToken(), handler);
    } catch (Exception e) {
      // Only exceptions thrown while starting the request land here; HTTP and parse failures
      // arrive later through onError.
      Clog.e(e, "Error calling Get Developmental Delays Main API: ");
      showAlertDialogAndClose("Error calling Get Developmental Delays Main API: " + getString(R.string.server_error));
    }
  }

  private void initUI() {
    // Making the toolbar the support action bar and enabling home-as-up makes the back arrow send
    // android.R.id.home, which onOptionsItemSelected answers with finish().
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mDevDelayListView = findViewById(R.id.delay_list);
    mDevDelayListView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the up arrow is handled here; any other item goes to the superclass.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
