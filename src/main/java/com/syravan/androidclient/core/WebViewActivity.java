package com.syravan.androidclient.core;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.syravan.androidclient.R;
import com.syravan.androidclient.cognoamodels.timeline.SyravanButtonModel;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.core.ui.buttons.SyravanButtonClickListener;
import com.syravan.androidclient.core.ui.buttons.SyravanPrimaryButton;
import com.syravan.androidclient.core.ui.buttons.SyravanSecondaryButton;
import com.syravan.androidclient.core.utils.ServerUtils;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Some specific content in the app is retrieved from a server.
 * This Activity is a generic webview for that content.
 * While it is a webview, it must be tightly managed; it is not
 * a generic web viewer.
 */

public class WebViewActivity extends ToolbarActivity {

    public static final String QUERY_PARAM_WEBVIEW_URL = "webview_url";
    public static final String QUERY_PARAM_TOOLBAR_VISIBLE = "navigation_bar";
    public static final String QUERY_PARAM_TOOLBAR_TITLE = "navigation_bar_title";
    public static final String QUERY_PARAM_NAVIGATION_STACK = "navigation_stack";

    private SyravanWebView mWebView;
    private String mUriString;

    private SyravanSecondaryButton mSecondaryButton;
    private SyravanPrimaryButton mPrimaryButton;

    private Boolean mAllowBack = true; // whether the hardware back event may leave the activity

    private DownloadManager.Request mDownloadRequest = null;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflate
        setContentView(R.layout.activity_webview);

        // setup buttons
        mPrimaryButton = (SyravanPrimaryButton) findViewById(R.id.btn_syravan_primary);
        mPrimaryButton.setVisibility(View.GONE);

        mSecondaryButton = (SyravanSecondaryButton) findViewById(R.id.btn_syravan_secondary);
        mSecondaryButton.setVisibility(View.GONE);

        //enable web debugging for non prod environment
        if (ServerUtils.ServerEnvType.PRODUCTION != ServerUtils.getServerEnv()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView = (SyravanWebView) findViewById(R.id.about_webview);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // allow JS to communicate with the app
        mWebView.addJavascriptInterface(new SyravanAndroidBridge(), SyravanAndroidBridge.EXPORTED_NAME);

        // enable javascript in the webview
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new SyravanWebViewClient());
        mWebView.getSettings().setSupportMultipleWindows(true);

        /**
         * Override web view window function
         * for _target -> _blank
         */
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view,
                                          boolean isDialog, boolean isUserGesture, Message resultMsg) {

                WebView.HitTestResult result = view.getHitTestResult();
                Clog.d("HitTest result: " + result.toString());
                String data = result.getExtra();
                if (TextUtils.isEmpty(data)) {
                    Clog.e(true, "Can't open a null URL");
                    return false;
                }
                openWebURL(data, false);
                return true;
            }
        });

        // setup downloader
        initDownloadListener();

        // handle the deep link that started this activity
        handleDeepLinkIntent(getIntent());
    }

    /**
     * Called when a new deep link intent arrives for this activity. In this case,
     * we need to handle the new data from the intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Clog.d("onNewIntent, intent: " + intent);
        setIntent(intent);
        handleDeepLinkIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Clog.d("Received permission request result");

        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Clog.d("Permission granted");
                    startDownload();
                } else {
                    Clog.e("Did not get permission, abort download");
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Clog.d("onBackPressed");
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mAllowBack) {
            super.onBackPressed();
        } else {
            showSnackbar(findViewById(R.id.about_webview), getString(R.string.webview_complete_action));

        }
    }

    private void startDownload() {
        if (mDownloadRequest != null) {
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(mDownloadRequest);
            Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
                    Toast.LENGTH_LONG).show();
            mDownloadRequest = null;
        }
    }

    public void handleDeepLinkIntent(Intent intent) {
        mUriString = null;
        if (intent.hasExtra("android.intent.extra.REFERRER")) {
            mUriString = getReferrer().toString();
        }
        if (TextUtils.isEmpty(mUriString)) {
            mUriString = intent.getStringExtra("webview_link");
        }
        if (TextUtils.isEmpty(mUriString)) {
            Exception e = new Exception("Did not get a URI as part of the intent.");
            Clog.e(true, e, "Unable to get redirect link from webview deep link");
            return;
        }
        initContent();
    }

    private void initDownloadListener() {
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (!isFinishing())
                showProgress(false);
            mDownloadRequest = new DownloadManager.Request(Uri.parse(url));
            String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
            if (TextUtils.isEmpty(filename))
                filename = "AppDownload.bin";
            String cookies = CookieManager.getInstance().getCookie(url);
            mDownloadRequest.addRequestHeader("cookie", cookies);
            mDownloadRequest.allowScanningByMediaScanner();
            mDownloadRequest.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            mDownloadRequest.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, filename);

            if (checkForStoragePermission()) {
                // we already have permission, proceed with download
                Clog.d("Already have permission, proceed with download. " + url);
                startDownload();
            }
        });
    }

    private void initContent() {
        // parse out the uri
        Clog.d("uriString: " + mUriString);

        //parse out any additional query parameters
        Uri uri = Uri.parse(mUriString);
        Set<String> queryParams = uri.getQueryParameterNames();
        Clog.d("webview params");
        for (String queryParam : queryParams) {
            Clog.d(queryParam + ": " + uri.getQueryParameter(queryParam));
        }

        String url = uri.getQueryParameter(QUERY_PARAM_WEBVIEW_URL);
        String navigationBarVisible = uri.getQueryParameter(QUERY_PARAM_TOOLBAR_VISIBLE);
        String toolbarTitle = uri.getQueryParameter(QUERY_PARAM_TOOLBAR_TITLE);

        String navigationStack = uri.getQueryParameter(QUERY_PARAM_NAVIGATION_STACK);

        SyravanButtonModel syravanButtonModel = parseButtonData(uri);

        //set up the toolbar
        if (toolbarTitle != null) {
            mToolbar.setTitle(toolbarTitle);
        }
        if (navigationBarVisible != null && (navigationBarVisible.equalsIgnoreCase("true") || navigationBarVisible.equals("1"))) {
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setVisibility(View.GONE);
        }

        // back press is allowed only when no navigation stack is given
        mAllowBack = TextUtils.isEmpty(navigationStack);

        // verify we got a webview link to load
        if (url == null) {
            Clog.e("Got a webview redirect without URL");
            return;
        }
        loadWebViewUrl(url);


        // set the buttons (if any)
        // all three of these parameters are needed
        // to configure a button.
        if (syravanButtonModel.getCtaButtonAction() == null ||
                syravanButtonModel.getCtaButtonText() == null ||
                syravanButtonModel.getCtaButtonType() == null) {
            Clog.d("Not enough button data, don't configure buttons.");
        } else {
                // set the button details
            switch (syravanButtonModel.getCtaButtonType()) {
                case "primary":
                    mPrimaryButton.setVisibility(View.VISIBLE);
                    mPrimaryButton.setButtonData(syravanButtonModel);
                    mPrimaryButton.setTag(syravanButtonModel);
                    mPrimaryButton.setOnClickListener(new SyravanButtonClickListener(this));
                    break;
                default:
                    Clog.e("Button type " + syravanButtonModel.getCtaButtonType() + " is not supported");
                    break;
            }
        }
    }

    /**
     * Append additional headers and load the webview
     *
     * @param url URL to load.
     */
    private void loadWebViewUrl(String url) {
        String token = mSyravanManager.getAuthToken();
        String clientId = "Android " + Util.getAppVersionName(this);

        Map<String, String> additionalHeaders = new HashMap<>();
        additionalHeaders.put("ClientId", clientId);

        // the token goes only to pages of the app's own server
        String serverHost = Uri.parse(ServerUtils.getServerURL()).getHost();
        if (!TextUtils.isEmpty(token) && serverHost != null
                && serverHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
            // build the Authorization header
            String authorizationHeader = "Token token=\"" + token + "\"";
            additionalHeaders.put("Authorization", authorizationHeader);
        }
        Clog.d("has token: " + !TextUtils.isEmpty(token));
        mWebView.loadUrl(url, additionalHeaders);
    }

    /**
     * Parse out the supported button data
     *
     * @param uri the supplied deep link uri to be parsed
     * @return SyravanButtonModel with given data
     */
    private SyravanButtonModel parseButtonData(Uri uri) {

        String buttonType = uri.getQueryParameter("button_type");
        String imageName = null; // images are not supported for buttons inside the webview
        String buttonText = uri.getQueryParameter("button_text");
        String buttonBackgroundColor = null;
        String buttonAction = uri.getQueryParameter("button_action");
        String buttonUrl = uri.getQueryParameter("button_url");

        return new SyravanButtonModel(buttonType, imageName, buttonText, buttonBackgroundColor, buttonAction, buttonUrl);
    }

    /**
     * Called by external JS running in the web page with code to
     * interact with the Android app.
     */
    class SyravanAndroidBridge {

        // this is how this client will be referenced from the JS
        public static final String EXPORTED_NAME = "SyravanAndroidBridge";

        public SyravanAndroidBridge() {}

        @JavascriptInterface
        public void postMessage(String json) {
            Clog.d("received message from JS: " + json);
            try {
                JSONObject jobj = new JSONObject(json);
                String redirectUrl = jobj.getString("redirect");

                redirectToDestination(WebViewActivity.this, redirectUrl);
            } catch (Exception e) {
                Clog.e(e, "unable to parse JS message");
            }
        }

    }

    /**
     * WebViewClient that will know how to handle
     * mailto: links and tel: links
     */
    class SyravanWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String uri = request.getUrl().toString();
            Clog.d("shouldOverrideUrlLoading: " + uri);

            if (URLUtil.isNetworkUrl(uri)) {
                // handle http & https normally
                return false;
            } else if (uri.startsWith("mailto:")) {
                // email
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Clog.e(e, "No activity found to handle URL: " + uri);
                }
            } else if (uri.startsWith("tel:")) {
                // phone call
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse(uri));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Clog.e(e, "No activity found to handle URL: " + uri);
                }
            } else {
                // we don't know how to process this
                Clog.e("Unsupported URL");
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            Clog.d("onPageStarted");
            if (!isFinishing())
                showProgress(true);
            super.onPageStarted(view, url, icon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isFinishing())
                showProgress(false);

            // add auth token back to headers so profile info pulls work.
            Map<String, String> extraHeaders = new HashMap<>();

            // auth header
            String token = mSyravanManager.getAuthToken();

            // clientId header
            String clientId = "Android " + Util.getAppVersionName(WebViewActivity.this);

            // cookie header - the cookie should have been saved from the JS
            String cookie = CookieManager.getInstance().getCookie(url);

            extraHeaders.put("ClientId", clientId);

            Clog.d("onPageFinished: " + url + "\n has token: " + !TextUtils.isEmpty(token));
            if (!TextUtils.isEmpty(token)) {
                // build the Authorization header
                String authorizationHeader = "Token token=\"" + token + "\"";
                extraHeaders.put("Authorization", authorizationHeader);
            }

            // add cookie to headers
            extraHeaders.put("cookie", cookie);

            // inject a style section hiding some action buttons of the page
            String jsJSONString = "javascript:" +
                    "(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    // Tell the browser to BEGIN our style section
                    // Tell 'sign' css to disable the data-sign button
                    "style.innerHTML = '#sign-mobile-other-button-callout { display: none !important; }" +
                    // disable print action button
                    "button[data-action=\"print:consumer-disclosure\"] { display: none !important; }" +
                    // disable download action button
                    "button[data-action=\"download:consumer-disclosure\"] { display: none !important; }" +
                    "';" +
                    // Tell the browser to END our style section
                    "parent.appendChild(style);" +
                    "})()";
            mWebView.loadUrl(jsJSONString, extraHeaders);

            // clear the webview cache after each page load
            view.clearCache(true);
        }
    }
}
