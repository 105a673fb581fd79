/*
 * Wraps any subclass screen's layout inside a navigation drawer whose menu is filled in by three
 * asynchronous requests. setContentView inflates the drawer shell, puts the subclass layout in its
 * content frame, starts the child-profile, locations and recommendations requests, and then wires
 * up the toolbar and drawer toggle. Each response adds menu items to the same Menu, using fixed
 * order slots for assessment, recommendations, legal docs, misc and child groups. A non-empty
 * child-profile result leads to a current-user request, whose success attaches
 * ArrowOnClickListener to the header button; that listener builds hidden child items and switches
 * between the main groups and the child group. Subclasses declare their screen through
 * setCurrentNavScreen, so tapping the item for the current screen only closes the drawer.
 */
package com.syravan.androidclient.core.navigationdrawer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.network.handlers.GetCurrentUserHandler;
import com.syravan.androidclient.authentication.shared.network.handlers.SaveCurrentProfileHandler;
import com.syravan.androidclient.carenavigation.CareNavigationMainActivity;
import com.syravan.androidclient.childactivities.ActivitiesV3MainActivity;
import com.syravan.androidclient.childactivities.goalselection.GoalSelectionActivity;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.cognoamodels.locations.LocationsModel;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.Profile;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;
import com.syravan.androidclient.core.legaldocs.PdfActivity;
import com.syravan.androidclient.expertadvice.AdviceMainActivity;
import com.syravan.androidclient.familyprofile.network.handlers.GetChildProfilesHandler;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaireutils.assessmentresults.AssessmentResultsActivity;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.syravan.androidclient.recommendations.main.handlers.GetRecommendationsV3Handler;
import com.syravan.androidclient.recommendations.main.models.Modal;
import com.syravan.androidclient.recommendations.main.models.Recommendation;
import com.syravan.androidclient.videoassessment.intro.VideoIntroActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The NavigationDrawerActivity makes use of the Material Design NavigationDrawer.
 * The drawer is displayed on the left-hand side of the screen as a list of user-navigable
 * menu items. The content inside the drawer changes based on user actions
 *
 */

public class NavigationDrawerActivity extends BaseActivity<NavigationDrawerViewModel> {

    /**
     * Identifies which destination is on screen; menu listeners compare it with their own target
     * to choose between closing the drawer and starting another activity.
     */
    public enum CurrentNavScreen {
        ASSESSMENT, RECOMMENDATIONS, ADD_VIDEO, ADVICE, CONTACT_US, MY_ACTIVITIES, GOAL_PICKER, CARE_NAV
    }
    // If the mIsMainMenu value is true, it shows the assessment, recommendation and other screen control list.
    // If the mIsMainMenu value is false, it shows the list of Children under current user.
    private boolean mIsMainMenu = true;
    /**
     * Assigned in initUI from mNavView; every dynamically added item goes into this menu, so any
     * callback that adds items needs initUI to have run first.
     */
    private Menu mNavMenu;
    private ActionBarDrawerToggle mDrawerToggle;
    protected DrawerLayout mNavDrawer;
    protected Toolbar mToolbar;
    protected NavigationView mNavView;
    private ImageView mBrowseChildrenButton;
    /**
     * Holds a copy of the last non-empty profile list; it stays null when the server returns no
     * profiles.
     */
    private ArrayList<Profile> mChildProfileList;
    private TextView mUserEmail;
    private TextView mDisplayChildName;
    /**
     * Written only through setCurrentNavScreen and read by onResume and the menu listeners; it is
     * null until a subclass sets it.
     */
    private CurrentNavScreen mCurrentNavScreen;

    /**
     * These values serve as the Menu order for added items and also as positions passed to getItem
     * in onResume and setupRecommendationsNavMenu. The static menu's items must therefore sit at
     * positions 0 to 2 to match, e.g. getItem(1) must be the recommendations header whose title is
     * replaced.
     */
    private static final int MENU_GROUP_ORDER_ASSESSMENT = 0;
    private static final int MENU_GROUP_ORDER_RECOMMENDATIONS = 1;
    private static final int MENU_GROUP_ORDER_LEGAL_DOCS = 2;
    private static final int MENU_GROUP_ORDER_MISC = 3;
    private static final int MENU_GROUP_ORDER_CHILD = 4;

    /**
     * Filled by injectDependencies; the view model request in onCreate reads it, so injection has
     * to come first.
     */
    @Inject
    SyravanViewModelFactory syravanViewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        injectDependencies();
        // The view model is created before super.onCreate, presumably because the base class
        // onCreate leads to setContentView, which reads mViewModel in getLocationsList; injection
        // has to come first so syravanViewModelFactory is set.
        mViewModel = ViewModelProviders.of(NavigationDrawerActivity.this, syravanViewModelFactory)
                .get(NavigationDrawerViewModel.class);
        super.onCreate(savedInstanceState);
    }

    private void injectDependencies() {
        buildSyravanActivityComponent().inject(this);
    }

    /**
     * Checks the static menu item that matches the resumed screen, so the highlight follows
     * whichever subclass is in front; screens without a case leave the checked state unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        switch (getCurrentNavScreen()) {
            case ASSESSMENT:
                mNavMenu.getItem(MENU_GROUP_ORDER_ASSESSMENT).setChecked(true);
                break;
            case CONTACT_US:
                // For CONTACT_US the legal-docs position is unchecked rather than checked.
                mNavMenu.getItem(MENU_GROUP_ORDER_LEGAL_DOCS).setChecked(false);
                break;
            case RECOMMENDATIONS:
                mNavMenu.getItem(MENU_GROUP_ORDER_RECOMMENDATIONS).setChecked(true);
                break;
        }
    }

    /**
     * Overrides the layout entry point so that every subclass calling setContentView gets the
     * drawer shell automatically. The shell must become the content before initUI looks up the
     * toolbar and navigation_view. The requests start before initUI, but their callbacks write to
     * mNavMenu and the header views that initUI assigns.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent because it becomes the activity's root view in
        // super.setContentView below.
        DrawerLayout navigationDrawerLayout = (DrawerLayout) getLayoutInflater().inflate(
                R.layout.activity_navigation_drawer, null);
        FrameLayout contentLayout = (FrameLayout) navigationDrawerLayout.findViewById(
                R.id.drawer_frame);
        // With attachToRoot true, the subclass layout is added straight into drawer_frame, so the
        // screen's own views live inside the drawer layout.
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
        super.setContentView(navigationDrawerLayout);
        getChildProfiles();
        getLocationsList();
        // On success the server title and cards fill the recommendations group; errors go to the
        // shared handleError.
        getRecommendations(new GetRecommendationsV3Handler.GetRecommendationsV3HandlerListener() {
            @Override
            public void onSuccess(String title, List<Recommendation> cardList, Modal modal) {
                // Each request turns progress on separately, so whichever callback finishes first
                // hides the indicator.
                showProgress(false);
                setupRecommendationsNavMenu(title);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                handleError(NavigationDrawerActivity.this, errorCode, errorMessage);
            }
        });
        initUI();
    }

    /**
     * Called only after child profiles load with at least one entry. On success it shows the
     * user's email in the header, attaches the child-switch listener for the given list, and
     * stores the first name of the profile whose id equals the current profile id.
     */
    private void getCurrentUser(final ArrayList<Profile> childProfileList) {
        GetCurrentUserHandler getCurrentUserHandler = new GetCurrentUserHandler(
                NavigationDrawerActivity.this);

        try {
            mApiClient.getCurrentUser(mSyravanManager.getAuthToken(), getCurrentUserHandler);
        } catch (Exception e) {
            showProgress(false);
            showAlertDialogAndClose("Error in get user info in nav.");
        }
        getCurrentUserHandler.setAsyncHttpHandlerListener(new GetCurrentUserHandler.GetCurrentUserHandlerListener() {
                    @Override
                    public void onSuccess(int childCount, int childAge, Submission lastSubmission) {
                        // User is logged in, display the user email in nav menu.
                        mUserEmail.setText(mSyravanManager.getUser().getEmail());
                        // Constructing the listener is what adds the hidden child menu items, so
                        // this line, not the later tap, builds the child list.
                        mBrowseChildrenButton.setOnClickListener(new ArrowOnClickListener(childProfileList));
                        for (final Profile child : childProfileList) {
                            // Displays the first name on the nav menu, based
                            // on the current child profile id
                            if (child.getId() == mSyravanManager.getCurrentProfileId()) {
                                // Stores the name first, because updateChildName reads the display
                                // name back from the manager rather than from the profile.
                                mSyravanManager.setChildName(NavigationDrawerActivity.this,
                                        child.getFirstName());
                                updateChildName();
                            }
                        }
                    }

                    @Override
                    public void onError(int serverCode, String title, String message) {
                        handleError(NavigationDrawerActivity.this, serverCode, message);
                    }
                });
    }


    public CurrentNavScreen getCurrentNavScreen() { return mCurrentNavScreen; }

    /**
     * A switch on a null enum throws NullPointerException in Java, so subclasses must set this
     * before onResume runs its switch.
     */
    public void setCurrentNavScreen(CurrentNavScreen scr) { mCurrentNavScreen = scr; }


    /**
     * Loads the user's child profiles. A non-empty result replaces mChildProfileList, is stored on
     * the user object and starts getCurrentUser. An empty list only hides progress, so in that
     * case the header email and child switcher are never set up.
     */
    private void getChildProfiles() {
        showProgress(true);
        GetChildProfilesHandler getChildProfilesHandler = new GetChildProfilesHandler(this);
        getChildProfilesHandler.setAsyncHttpHandlerListener(new GetChildProfilesHandler
                .GetChildProfilesHandlerListener() {
            @Override
            public void onSuccess(List<Profile> profileList) {
                showProgress(false);
                if (profileList.size() > 0) {
                    mChildProfileList = new ArrayList<>(profileList);
                    mSyravanManager.getUser().setProfileList(mChildProfileList);
                    getCurrentUser(mChildProfileList);
                }
            }

            @Override
            public void onError(int serverCode, byte[] response, String errorMessage) {
                Clog.e("In response error " +  errorMessage);
                showProgress(false);
                // Any server error shows a dialog and closes the screen, since the drawer cannot
                // be built without profiles.
                showAlertDialogAndClose("Oops! Something went wrong, please try again later");
            }
        });
        try {
            mApiClient.getChildProfiles(mSyravanManager.getAuthToken(), getChildProfilesHandler);
        } catch (Exception e) {
            // An exception while sending only hides progress; unlike the recommendations request,
            // it shows no dialog.
            showProgress(false);
        }
    }


    /**
     * Registers the observer with this activity as owner before asking the view model to load.
     * LiveData delivers only while the owner is at least started, so results reach handleDataState
     * after setContentView and initUI have finished.
     */
    private void getLocationsList() {
        NavigationDrawerViewModel navigationDrawerViewModel = mViewModel;
        navigationDrawerViewModel.getLocationsListLiveData().observe(this, response -> handleDataState(response));
        navigationDrawerViewModel.getLocationsList(mSyravanManager.getAuthToken());
    }


    /**
     * Turns each location entry into a menu item according to its icon type. DOC and SHIELD become
     * legal-docs items, PLUS reveals the header's child button and adds a hidden Add Child item,
     * and SIGNOUT adds a logout item to the misc group. Any status other than SUCCESS or LOADING
     * reaches default, which hides progress and logs.
     */
    private void handleDataState(SyravanResource<List<LocationsModel>> locationsModelResource) {
        switch (locationsModelResource.status) {
            case SUCCESS:
                showProgress(false);
                List<LocationsModel> locationsList = locationsModelResource.data;

                // Locations API should not return a null object.
                if (locationsList == null) {
                    Clog.w("Location list is null! No remaining menu items to" +
                            " render on Navigation Drawer.");
                    return;
                }

                Clog.d("Location list size: " + locationsList.size());
                // An empty list adds no items, but progress has already been hidden above.
                for (LocationsModel locationInfoModel : locationsList) {
                    switch (locationInfoModel.getLocationIcon()) {
                        case DOC:
                            setLegalDocsMenuGroupMenuItemProperties(locationInfoModel, ContextCompat
                                    .getDrawable(NavigationDrawerActivity.this, R.drawable
                                            .nav_doc_icon));
                            break;
                        case SHIELD:
                            setLegalDocsMenuGroupMenuItemProperties(locationInfoModel,
                                    ContextCompat.getDrawable(NavigationDrawerActivity.this,
                                            R.drawable.nav_shield_icon));
                            break;
                        case PLUS:
                            // The button becomes visible only when the response includes a PLUS
                            // entry; its click listener is attached separately, in getCurrentUser.
                            mBrowseChildrenButton.setVisibility(View.VISIBLE);
                            final String addChildFragmentDestination =
                                    locationInfoModel.getLocationValue(); // Adding child endpoint
                            // Added only while the main menu is showing; if the child list is
                            // open, a PLUS entry adds no item.
                            if (mIsMainMenu) {
                                // Adds the "Add Child" menu item in the navigation drawer
                                final MenuItem addChild = mNavMenu.add(
                                        R.id.child_group, 0,
                                        MENU_GROUP_ORDER_CHILD,
                                        getString(R.string.nav_add_child));
                                // Hidden at first because the child group is revealed only by
                                // switchMenus, whose setGroupVisible call shows it together with
                                // the child items.
                                addChild.setVisible(false);
                                addChild.setIcon(R.drawable.nav_add_child);

                                addChild.setOnMenuItemClickListener(item -> {
                                    mSyravanManager.setIsAddChildProfile(true);
                                    redirectToDestination(NavigationDrawerActivity.this,
                                            addChildFragmentDestination);
                                    // Returning false leaves the click unconsumed, so the menu's
                                    // default handling continues; every listener in this class
                                    // does the same.
                                    return false;
                                });
                            }
                            break;
                        case SIGNOUT:
                            // Logout takes its title from the server entry, and its icon from a
                            // local drawable.
                            final MenuItem logout = mNavMenu.add(R.id.misc_group, 0,
                                    MENU_GROUP_ORDER_MISC, locationInfoModel.getLocationTitle());
                            logout.setIcon(ContextCompat.getDrawable(NavigationDrawerActivity.this,
                                    R.drawable.nav_logout));
                            logout.setOnMenuItemClickListener(onLogoutMenuItemClick());
                            break;
                        default:
                            Clog.e("Unknown Action type for locations API: do nothing");
                            break;
                    }
                }
                break;
            case LOADING:
                showProgress(true);
                break;
            default:
                showProgress(false);
                Clog.e("Something went horribly wrong, LiveData returned a state other than" +
                        " SUCCESS, ERROR or LOADING");
                break;
        }
    }

    /**
     * Adds one legal-docs item with the given icon; its listener is built from the same location
     * entry, so the title and the target always come from one source.
     */
    private void setLegalDocsMenuGroupMenuItemProperties(final LocationsModel locationInfoModel,
                                                         Drawable menuItemIcon) {

        MenuItem menuItem = mNavMenu.add(R.id.legal_docs_group, 0,
                MENU_GROUP_ORDER_LEGAL_DOCS, locationInfoModel.getLocationTitle());
        menuItem.setIcon(menuItemIcon);
        menuItem.setOnMenuItemClickListener(createLegalDocListener(locationInfoModel));
    }


    /**
     * Protected so that subclasses can request the list with their own listener. The listener is
     * set on the handler before the call, and progress is shown before sending. A failure to send
     * shows a dialog that closes the screen.
     */
    protected void getRecommendations(GetRecommendationsV3Handler
                                              .GetRecommendationsV3HandlerListener listener) {
        Clog.d("getRecommendationsFromServer");
        GetRecommendationsV3Handler getRecommendationsV3Handler =
                new GetRecommendationsV3Handler(NavigationDrawerActivity.this);
        getRecommendationsV3Handler.setAsyncHttpHandlerListener(listener);

        try {
            showProgress(true);
            mApiClient.getRecommendationsV3(mSyravanManager.getAuthToken(), getRecommendationsV3Handler);
        } catch (Exception ex) {
            Clog.e(ex, "Error calling Get Recommendations API: ");
            showAlertDialogAndClose("Error calling Get Recommendations API: " +
                    getString(R.string.server_error));
        }
    }


    /**
     * Looks up views in the drawer shell, so it must run after super.setContentView. The toolbar's
     * title is blanked and it becomes the action bar before setupDrawer, because the toggle is
     * built against the activity's action bar.
     */
    private void initUI() {
        mToolbar =  findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mNavDrawer =  findViewById(R.id.drawer_layout);
        setupDrawer();

        mNavView = findViewById(R.id.navigation_view);
        mNavMenu = mNavView.getMenu();
        // Runs after mNavView is assigned, since it reads the navigation view's header.
        setDisplayPropertiesForNavigationViews();

        // Enable the Up arrow button on the ActionBar/Toolbar
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar the drawer still works by swipe, but the home button cannot open
        // it through onOptionsItemSelected.
        if (actionBar == null) {
            Clog.w("Couldn't configure the toolbar as it wasn't found!");
        }
        else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * All three header views come from the navigation view's first header. updateChildName runs at
     * once so the stored display name appears before any network result arrives.
     */
    private void setDisplayPropertiesForNavigationViews() {
        mUserEmail =  mNavView.getHeaderView(0).findViewById(R.id.email_address);
        mDisplayChildName =  mNavView.getHeaderView(0).findViewById(R.id.child_name);
        updateChildName();
        mBrowseChildrenButton =  mNavView.getHeaderView(0).findViewById(R.id.add_child_button);
    }

    // Update the display name
    private void updateChildName() {
        // Shows the manager's stored display name, so setChildName must be called first whenever
        // the current child changes.
        mDisplayChildName.setText(mSyravanManager.getChildDisplayName());
    }

    /**
     * Initializes all the dynamic menu items to their appropriate texts.
     * @param recommendationsTitle The header of the recommendations list
     */
    protected void setupRecommendationsNavMenu(final String recommendationsTitle) {
        // Replaces the title of the static item at position 1 with the server's header text.
        mNavMenu.getItem(MENU_GROUP_ORDER_RECOMMENDATIONS).setTitle(recommendationsTitle);
        // Counts schedule cards so each gets a numbered label; e.g. two schedule cards produce
        // nav_video_visit formatted with 1 and then 2.
        int scheduleCardCount = 0;
        String cardTitle = "";
        // This reads the list held by mSyravanManager, not the cardList from the callback. It
        // relies on the handler having stored that list before onSuccess runs.
        for (final Recommendation recommendationItem : mSyravanManager.getRecommendationList()) {
            String cardKind = recommendationItem.getKind();
            cardTitle = recommendationItem.getLabel();

            // Each known kind adds one item at the recommendations order, labelled with a fixed
            // local string; the server label goes only to the listener, for analytics. Schedule
            // and assessment both lead to the recommendations screen. Opt-in, not-eligible,
            // third-party and unknown kinds add nothing.
            switch (cardKind) {
                case "schedule":
                    MenuItem scheduleCard = mNavMenu.add(R.id.recommendations_group, 0,
                            MENU_GROUP_ORDER_RECOMMENDATIONS,
                            getString(R.string.nav_video_visit, ++scheduleCardCount));
                    scheduleCard.setOnMenuItemClickListener(
                            createRecommendationsListener(cardKind, cardTitle));
                    break;
                case "activity":
                    MenuItem activityCard = mNavMenu.add(R.id.recommendations_group, 0,
                            MENU_GROUP_ORDER_RECOMMENDATIONS, getString(R.string.nav_activities));
                    activityCard.setOnMenuItemClickListener(createActivitiesListener(recommendationItem));
                    break;
                case "carenav":
                    MenuItem careNavCard = mNavMenu.add(R.id.recommendations_group, 0,
                            MENU_GROUP_ORDER_RECOMMENDATIONS, getString(R.string.nav_care_nav));
                    careNavCard.setOnMenuItemClickListener(createCareNavListener(cardKind, cardTitle));
                    break;
                case "advice":
                    MenuItem adviceCard = mNavMenu.add(R.id.recommendations_group, 0,
                            MENU_GROUP_ORDER_RECOMMENDATIONS,  getString(R.string.nav_advice));
                    adviceCard.setOnMenuItemClickListener(
                            createAdviceListener(cardKind, cardTitle));
                    break;
                case "assessment":
                    MenuItem assessmentCard = mNavMenu.add(R.id.recommendations_group, 0,
                            MENU_GROUP_ORDER_RECOMMENDATIONS, getString(R.string.nav_study));
                    assessmentCard.setOnMenuItemClickListener(
                            createRecommendationsListener(cardKind, cardTitle));
                    break;
                // Both spellings of the kind produce the same contact item.
                case "contact-us":
                case "contact":
                    MenuItem contactUsCard = mNavMenu.add(R.id.recommendations_group, 0,
                            MENU_GROUP_ORDER_RECOMMENDATIONS, getString(R.string.nav_contact_us));
                    contactUsCard.setOnMenuItemClickListener(
                            createContactUsListener(cardKind, cardTitle));
                    break;
                case "opt-in":
                    Clog.e("Recommendation Item kind => opt-in. No MenuItem shown.");
                    break;
                case "video":
                    MenuItem addVideo = mNavMenu.add(R.id.recommendations_group, 0,
                            MENU_GROUP_ORDER_RECOMMENDATIONS,
                            getString(R.string.nav_submit_video));
                    addVideo.setOnMenuItemClickListener(
                            createVideoAssessmentListener(cardKind, cardTitle));
                    break;
                case "not-eligible":
                    Clog.e("Recommendation Item kind => not-eligible. No MenuItem shown.");
                    break;
                case "third-party":
                    Clog.e("Recommendation Item kind => speech-bubble/third-party. No MenuItem shown.");
                    break;
                default:
                    Clog.e("Recommendation Item kind not recognized. Default switch case executed.");
                    break;
            }
        }
    }


    /**
     * Has the public void (MenuItem) signature that a menu resource's onClick attribute requires.
     * Unlike the card listeners it does not call finish, so the current screen stays on the back
     * stack.
     */
    public void onAssessmentMenuItemClick(MenuItem item) {
        if (getCurrentNavScreen() == CurrentNavScreen.ASSESSMENT) {
            // Close the menu drawer
            mNavDrawer.closeDrawers();
        } else {
            startActivity(new Intent(NavigationDrawerActivity.this, AssessmentResultsActivity.class));
        }
    }

    public void onRecommendationsMenuItemClick(MenuItem item) {
        if (getCurrentNavScreen() == CurrentNavScreen.RECOMMENDATIONS) {
            // Close the menu drawer
            mNavDrawer.closeDrawers();
        } else {
            startActivity(new Intent(NavigationDrawerActivity.this, RecommendationsActivity.class));
        }
    }

    /**
     * Chooses between goal selection and the activities screen using the card's isShowGoalPicker
     * flag. Both paths finish this activity, while tapping the item on MY_ACTIVITIES only closes
     * the drawer.
     */
    private MenuItem.OnMenuItemClickListener createActivitiesListener(final Recommendation cardContent) {
        return item -> {
            // The analytics event is sent before the screen check, so it is recorded even when the
            // tap only closes the drawer.
            postMixpanelCardClickedEvent(cardContent.getKind(), cardContent.getLabel());
            if (getCurrentNavScreen() == CurrentNavScreen.MY_ACTIVITIES) {
                // Close the menu drawer
                mNavDrawer.closeDrawers();
            } else if (cardContent.isShowGoalPicker()) {
                startActivity(new Intent(NavigationDrawerActivity.this, GoalSelectionActivity.class));
                finish();
            } else {
                startActivity(new Intent(NavigationDrawerActivity.this, ActivitiesV3MainActivity.class));
                finish();
            }
            return false;
        };
    }

    private MenuItem.OnMenuItemClickListener createAdviceListener(final String cardKind, final String cardTitle) {
        return item -> {
            postMixpanelCardClickedEvent(cardKind, cardTitle);
            if (getCurrentNavScreen() == CurrentNavScreen.ADVICE) {
                // Close the menu drawer
                mNavDrawer.closeDrawers();
            } else {
                startActivity(new Intent(NavigationDrawerActivity.this, AdviceMainActivity.class));
                finish();
            }
            return false;
        };
    }

    private MenuItem.OnMenuItemClickListener createCareNavListener(final String cardKind, final String cardTitle) {
        return item -> {
            postMixpanelCardClickedEvent(cardKind, cardTitle);
            if (getCurrentNavScreen() == CurrentNavScreen.CARE_NAV) {
                // Close the menu drawer
                mNavDrawer.closeDrawers();
            } else {
                startActivity(new Intent(NavigationDrawerActivity.this, CareNavigationMainActivity.class));
                finish();
            }
            return false;
        };
    }


    /**
     * Never checks the current screen: it always closes the drawer and calls goToContactUs, and it
     * does not finish this activity.
     */
    private MenuItem.OnMenuItemClickListener createContactUsListener(final String cardKind, final String cardTitle) {
        return item -> {
            postMixpanelCardClickedEvent(cardKind, cardTitle);
            mNavDrawer.closeDrawers();
            goToContactUs();
            return false;
        };
    }

    /**
     * Always starts the video intro and finishes this activity, even when the current screen is
     * ADD_VIDEO.
     */
    private MenuItem.OnMenuItemClickListener createVideoAssessmentListener(String cardKind, String cardTitle) {
        return item -> {
            postMixpanelCardClickedEvent(cardKind, cardTitle);
            mNavDrawer.closeDrawers();
            startActivity(new Intent(NavigationDrawerActivity.this,
                    VideoIntroActivity.class));
            finish();
            return false;
        };
    }


    /**
     * Shared by schedule and assessment cards; on the recommendations screen it only closes the
     * drawer.
     */
    private MenuItem.OnMenuItemClickListener createRecommendationsListener(String cardKind, String cardTitle) {
        return item -> {
            postMixpanelCardClickedEvent(cardKind, cardTitle);
            if (getCurrentNavScreen() == CurrentNavScreen.RECOMMENDATIONS) {
                // Close the menu drawer
                mNavDrawer.closeDrawers();
            } else {
                startActivity(new Intent(NavigationDrawerActivity.this, RecommendationsActivity.class));
                finish();
            }
            return false;
        };
    }


    /**
     * Opens a location's value as a PDF screen or as a web URL, depending on its action type.
     * Consent documents get a filename built from the child's display name and the CONSENT type,
     * with no pdf_url. Other PDFs pass the URL and a filename taken from the last slash onward;
     * e.g. a value ending in docs/terms.pdf gives /terms.pdf, with the slash kept.
     */
    private MenuItem.OnMenuItemClickListener createLegalDocListener(final LocationsModel legalDoc) {
        return item -> {
            String documentName = legalDoc.getLocationValue();
            // An empty or null value only logs, but the drawer still closes below.
            if (TextUtils.isEmpty(documentName)) {
                Clog.e("No document to open!");
            } else {
                final LocationsModel.LocationActionType actionType = legalDoc.getLocationAction();
                if (actionType.equals(LocationsModel.LocationActionType.PDF)) {
                    final Intent intent = new Intent(NavigationDrawerActivity.this, PdfActivity.class);
                    // Matched by substring, so any value that contains this path takes the consent
                    // branch.
                    if (documentName.contains("api/v3/legal_documents/signed_consent")) {
                        intent.putExtra("pdf_filename", "Examplco Clinical Trial Consent Form - " +
                                mSyravanManager.getChildDisplayName() + ".pdf");
                        intent.putExtra("pdf_type", PdfActivity.PdfType.CONSENT);
                    } else {
                        intent.putExtra("pdf_filename",
                                documentName.substring(documentName.lastIndexOf('/')));
                        intent.putExtra("pdf_type", PdfActivity.PdfType.GENERIC);
                        intent.putExtra("pdf_url", documentName);
                    }
                    startActivity(intent);
                } else {
                    // Any non-PDF action type is handed to openWebURL from the base class.
                    openWebURL(documentName,
                            true);
                }
            }
            // Runs in every branch, so the drawer closes whether a document opened or not.
            mNavDrawer.closeDrawers();
            return false;
        };
    }


    private MenuItem.OnMenuItemClickListener onLogoutMenuItemClick() {
        return item -> {
            logout();
            return false;
        };
    }

    /**
     * Sets enabled and visible together, so hidden groups also ignore clicks.
     */
    private void setMenuGroupVisibility(int mMenuGroupId, boolean isVisible) {
        mNavMenu.setGroupEnabled(mMenuGroupId, isVisible);
        mNavMenu.setGroupVisible(mMenuGroupId, isVisible);
    }


    /**
     * Every card listener calls this before navigating, passing the card's kind and label to the
     * analytics helper along with the manager's analytics client.
     */
    private void postMixpanelCardClickedEvent(final String cardType, final String cardTitlePosted) {
        SyravanAnalytics.trackRecommendationsCardClicked(mSyravanManager.getMixpanel(), cardType,
                cardTitlePosted);
    }


    /**
     * This method initializes the DrawerLayout and ActionBarDrawerToggle, which
     * provides the ability to open/close the Nav Drawer by tapping the Toolbar's
     * Action Bar item.
     */
    private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mNavDrawer,
                R.string.drawer_open, R.string.drawer_close) {
            /**
             * Called when a drawer has settled in a completely open state.
             * The drawer is interactive at this point.
             *
             * @param drawerView Drawer view that is now open
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Dismissing the keyboard needs the focused view's window token; when no view has
                // focus this step is skipped.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Invalidate menu to inflate the options menu
                invalidateOptionsMenu();
            }

            /**
             * Called when a drawer has settled in a completely closed state.
             *
             * @param drawerView Drawer view that is closed
             */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // Invalidate menu to reset the options menu
                invalidateOptionsMenu();
            }
        };

        // Registering the toggle as the drawer's listener makes the onDrawerOpened and
        // onDrawerClosed overrides above run and the indicator follow the slide.
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mNavDrawer.setDrawerListener(mDrawerToggle);
        // Syncs the indicator right away; onPostCreate syncs it again once any restored drawer
        // state has been applied.
        mDrawerToggle.syncState();
    }


    /**
     * Syncs the drawer toggle state after the activity has been created.
     * */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the toggle so its indicator is updated.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is ignored and true is always returned, so every options item counts as
        // handled; only home opens the drawer.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            // Open the menu drawer
            mNavDrawer.openDrawer(Gravity.START);
        } else {
            Clog.i("New item Id: " + item.getItemId());
        }
        return true;
    }

    // Saves the current profile id whenever an OnClick event occurs on one of the children names
    private class ArrowOnClickListener implements View.OnClickListener {
        /**
         * One handler is shared by every child item. Each tap sets that child's name and id on it
         * before sending, so the response acts on the most recent tap's values.
         */
        private final SaveCurrentProfileHandler mSaveCurrentProfileHandler;

        /**
         * Builds the hidden child items when it is constructed, not when tapped. The current
         * profile only updates the header name; every other profile gets an item through
         * createMenuButtonForProfile, with childButtonIndex passed along so that icons cycle.
         * Items are built only while the main menu is showing.
         */
        ArrowOnClickListener(List<Profile> childProfileList) {
            // The network callback redirects once the selected profile has been saved.
            mSaveCurrentProfileHandler = new SaveCurrentProfileHandler(NavigationDrawerActivity.this);
            mSaveCurrentProfileHandler.setAsyncHttpHandlerListener(new SaveCurrentProfileHandler.SaveCurrentProfileHandlerListener() {
                        @Override
                        public void onSuccess(String redirectDestination) {
                            if(!TextUtils.isEmpty(redirectDestination)) {
                                redirectToDestination(NavigationDrawerActivity.this,
                                        redirectDestination);
                            } else {
                                // Default redirection action on Switching profiles is the
                                // RecommendationsActivity
                                startActivity(new Intent(NavigationDrawerActivity.this,
                                        RecommendationsActivity.class));
                                finish();
                            }
                        }

                        @Override
                        public void onError(int serverCode, String redirectDestination, String message) {
                            handleError(NavigationDrawerActivity.this, serverCode, message);
                        }
                    });
            if (mIsMainMenu) {
                TypedArray childNavButtons = getResources().obtainTypedArray(R.array.nav_child_avatars);
                int childButtonIndex = 0;
                for (final Profile child : childProfileList) {
                    // Set the first name of the current child on top part
                    if (child.getId() == mSyravanManager.getCurrentProfileId()) {
                        mSyravanManager.setChildName(NavigationDrawerActivity.this,
                                child.getFirstName());
                        updateChildName();
                    } else {
                        childButtonIndex = createMenuButtonForProfile(childNavButtons,
                                childButtonIndex, child);
                    }
                }
                // Recycled after the loop, as the resources API requires; all the icon ids have
                // already been read.
                childNavButtons.recycle();
            }
        }

        /**
         * Sets the arrow icon and its accessibility description for the state the tap leads to,
         * then switches groups. E.g. from the main menu it shows the up arrow and the main_menu
         * description, because the child list is about to appear. The flag is read before
         * switchMenus flips it.
         */
        @Override
        public void onClick(View v) {
            if (mIsMainMenu) {
                mBrowseChildrenButton.setImageResource(R.drawable.ic_arrow_drop_down_up);
                mBrowseChildrenButton.setContentDescription(getString(R.string.main_menu));
            } else {
                mBrowseChildrenButton.setImageResource(R.drawable.ic_arrow_drop_down);
                mBrowseChildrenButton.setContentDescription(getString(R.string.add_child_menu));
            }
            switchMenus();
        }


        /**
         * Helper method to create a navigation drawer menu item for a given child
         * @param childNavButtons A type-array containing all navigation drawer icon IDs
         * @param childButtonIndex Integer used to cycle through the navigation drawer icon IDs
         * @param child The child for whom the navigation drawer menu item is being created
         * @return The index passed in, incremented when the child can be selected.
         */
        private int createMenuButtonForProfile(TypedArray childNavButtons, int childButtonIndex,
                                               Profile child) {
            final String childName = child.getFirstName();
            final int childId = child.getId();
            final MenuItem item = mNavMenu.add(R.id.child_group, 0,
                    MENU_GROUP_ORDER_CHILD, child.getFirstName());
            // Hidden because the child group is revealed only through switchMenus.
            if (mIsMainMenu) {
                item.setVisible(false);
            }
            // The icon index wraps with modulo; e.g. with 3 avatars, the fourth selectable child
            // (index 3) reuses the first. Out-of-range children do not advance the index, so the
            // next child takes the same icon. If the array entry has no resource id, the default
            // avatar is used.
            item.setIcon(childNavButtons.getResourceId(
                    childButtonIndex % childNavButtons.length(),
                    R.drawable.nav_child_avatar_1));
            boolean out_of_range = child.isChildAgeOutOfRange();
            Clog.d("is child out of range" + out_of_range);

            // Out-of-range children are disabled, greyed with a colour span over the whole title
            // and given no click listener.
            if(out_of_range) {
                item.setTitle(child.getFirstName());
                item.setEnabled(false);

                SpannableString spannableString = new SpannableString(item.getTitle());
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        getApplicationContext(), R.color.grey_goal_pick_text)), 0,
                        spannableString.length(), 0);
                item.setTitle(spannableString);
            } else {
                childButtonIndex += 1;
                // childName and childId are captured per item, so each item saves its own child
                // even though the handler is shared.
                item.setOnMenuItemClickListener(itemVal -> {
                    try {
                        // Save necessary parts to response handler for when we receive the server response
                        mSaveCurrentProfileHandler.setCurrentChildFirstName(childName);
                        mSaveCurrentProfileHandler.setCurrentChildProfileId(childId);

                        // Save the selected profile on the server
                        mApiClient.saveCurrentProfile(com.syravan.androidclient.core.navigationdrawer.NavigationDrawerActivity.this,
                                mSyravanManager.getAuthToken(), childId, mSaveCurrentProfileHandler);
                    } catch (Exception e) {
                        // A failure to send shows a server-error dialog that closes the screen.
                        showAlertDialogAndClose(getString(R.string.server_error));
                    }
                    return false;
                });
            }
            return childButtonIndex;
        }


        // Method used to switch between viewing a list of children and an assessment list
        private void switchMenus() {
            // Toggles all five groups together, then flips mIsMainMenu. onClick reads the flag
            // before calling this method, so the flip must stay last.
            if (mIsMainMenu) {
                setMenuGroupVisibility(R.id.assessment_group, false);
                setMenuGroupVisibility(R.id.recommendations_group, false);
                setMenuGroupVisibility(R.id.legal_docs_group, false);
                setMenuGroupVisibility(R.id.misc_group, false);
                setMenuGroupVisibility(R.id.child_group, true);
            } else {
                setMenuGroupVisibility(R.id.assessment_group, true);
                setMenuGroupVisibility(R.id.recommendations_group, true);
                setMenuGroupVisibility(R.id.legal_docs_group, true);
                setMenuGroupVisibility(R.id.misc_group, true);
                setMenuGroupVisibility(R.id.child_group, false);
            }
            mIsMainMenu = !mIsMainMenu;
        }
    }

}
