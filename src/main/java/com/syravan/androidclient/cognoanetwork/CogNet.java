/*
 * Builds Retrofit services for a server whose base URL is shared across the process.
 * provideService chooses an OkHttp client: one token-less client is reused per instance, and a new
 * client is built for each non-empty token. Each client runs a headers interceptor, which stamps
 * the identity values given to the constructor onto every request, then a logging interceptor.
 * setServerUrl must be called before provideService, since the URL is read at each call and handed
 * to Retrofit's baseUrl.
 */
package com.syravan.androidclient.cognoanetwork;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Configuration object for Server URL and all HTTP interfacing to CogNet.
 */
public class CogNet
{
    // Timeout set for Retrofit calls
    private static final int NETWORK_CALL_TIMEOUT = 60;

    // HTTP request headers
    private static final String HEADER_AUTH_TOKEN = "Authorization";
    private static final String HEADER_CLIENT_ID = "X-Syravan-Client-ID";
    private static final String HEADER_APP_VARIANT = "X-Syravan-App-Variant";
    private static final String HEADER_ANDROID_OS_VERSION = "X-Syravan-OS-Version";
    private static final String HEADER_ACCEPT = "Accept";
    /**
     * Used only as the Accept value; no Content-Type header is set here.
     */
    private static final String HEADER_CONTENT_VALUE = "application/json";
    private static final String HEADER_USER_AGENT = "User-Agent";

    // OkHttp client(s)
    private OkHttpClient mPlainClient;

    /**
     * Sent on every request as a header and also embedded in the User-Agent, e.g. clientId "abc"
     * gives "Syravan/abc".
     */
    private final String mClientId;
    private final String mAppVariant;
    private final String mClientOSVersion;

    /**
     * Static, so one URL is shared by every CogNet instance; a later setServerUrl affects only
     * services built after it.
     */
    private static String sServerUrl;
    private OkHttpClient mAuthenticatedClient;

    /**
     * The three values are stored unchecked and read by the headers interceptor on every request.
     */
    public CogNet(String clientId, String appVariant, String clientOSVersion)
    {
        mClientId = clientId;
        mAppVariant = appVariant;
        mClientOSVersion = clientOSVersion;
    }

    public static void setServerUrl(String serverUrl)
    {
        sServerUrl = serverUrl;
    }

    public static String getServerUrl()
    {
        return sServerUrl;
    }

    // Adds the client id, accept, app variant, OS version, user agent and optional auth headers.
    private Interceptor provideHeadersInterceptor(final String authToken)
    {
        return new Interceptor()
        {
            @Override
            public Response intercept(Chain chain) throws IOException
            {
                String userAgent = "Syravan/" + mClientId;

                Request request = chain.request();
                // addHeader appends rather than replaces, so a header the caller already set, such
                // as Accept or User-Agent, ends up sent twice.
                Request.Builder builder = request.newBuilder()
                        .addHeader(HEADER_CLIENT_ID, mClientId)
                        .addHeader(HEADER_ACCEPT, HEADER_CONTENT_VALUE)
                        .addHeader(HEADER_APP_VARIANT, mAppVariant)
                        .addHeader(HEADER_ANDROID_OS_VERSION, mClientOSVersion)
                        .addHeader(HEADER_USER_AGENT, userAgent);

                // Some APIs have no auth token, so guard against null
                if (authToken != null)
                {
                    // With token abc the header reads Authorization: Token token="abc", quotes
                    // included in the value.
                    builder.addHeader(HEADER_AUTH_TOKEN, "Token token=\"" + authToken + "\"");
                }

                // Build Request with updated headers
                request = builder.build();

                return chain.proceed(request);
            }
        };
    }

    public OkHttpClient provideLoggingCapableHttpClient(Interceptor interceptor)
    {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE lets requests pass without logging anything; because this interceptor is
        // added after the headers interceptor, raising the level would show the added headers.
        logging.level(HttpLoggingInterceptor.Level.NONE);
        // Each of the three timeouts is 60 seconds, applied separately to connecting, reading and
        // writing.
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(logging)
                .connectTimeout(NETWORK_CALL_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(NETWORK_CALL_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(NETWORK_CALL_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    // Builds a Retrofit service; the unauthenticated client is cached and reused.
    public <T> T provideService(final String authToken, Class<T> type)
    {
        OkHttpClient client;
        // A null token and an empty token both count as none and take the shared plain client.
        if (TextUtils.isEmpty(authToken))
        {
            if (mPlainClient == null)
            {
                mPlainClient = provideLoggingCapableHttpClient( provideHeadersInterceptor( null ) );
            }
            client = mPlainClient;
        }
        else
        {
            // With a token, a new client, with its own connection pool, is built on every call;
            // only the latest is kept in mAuthenticatedClient.
            client = provideLoggingCapableHttpClient( provideHeadersInterceptor( authToken ) );
            mAuthenticatedClient = client;
        }

        // Read at every call; Retrofit rejects a null base URL and requires it to end in a slash,
        // which the endpoint paths rely on since none starts with one.
        String serverURL = getServerUrl();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl( serverURL )
                .addConverterFactory( GsonConverterFactory.create() )
                .addCallAdapterFactory( RxJava3CallAdapterFactory.create() )
                .client( client )
                .build();

        // Returns a proxy whose annotated methods yield RxJava 3 types such as Single, with
        // request and response bodies converted by Gson.
        return retrofit.create( type );
    }
}
