package com.syravan.androidclient.core.api;

import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.core.utils.OSInfoUtils;
import com.syravan.androidclient.core.utils.ServerUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the singleton design pattern on the factory which allows only one instance
 * of the factory itself to be created and used.
 *
 * The singleton design pattern is implemented in a "lazy" fashion,
 * where the single instance is not instantiated until the first use.
 */
public final class SyravanApiServiceFactory {
    /**
     * These header names and values match those used by SyravanApiClient, so requests from either
     * stack identify the client the same way.
     */
    private static final String HEADER_ACCEPT = "Accept";
    private static final String HEADER_AUTH_TOKEN = "Authorization";
    private static final String HEADER_CLIENT_ID = "X-Syravan-Client-ID";
    private static final String HEADER_APP_VARIANT = "X-Syravan-App-Variant";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_ANDROID_OS_VERSION = "X-Syravan-OS-Version";

    private static final String HEADER_CONTENT_VALUE = "application/json";

    // reference to self, to create with lazy instantiation
    private static volatile SyravanApiServiceFactory mApiServiceInstance;

    /**
     * The method is synchronized, so concurrent first calls still create only one instance. Apart
     * from this, the factory keeps no state, and the provide methods are static.
     */
    public static synchronized SyravanApiServiceFactory getInstance() {
        if (mApiServiceInstance == null) {
            mApiServiceInstance = new SyravanApiServiceFactory();
        }
        return mApiServiceInstance;
    }

    /* Private constructor so that this class cannot be instantiated by other classes.
     */
    private SyravanApiServiceFactory() {
    }

    // Return an interceptor that adds the common client headers
    private static Interceptor provideHeadersInterceptor(String clientId) {
        // The app variant, User-Agent and OS version are read on every request, while the client
        // id stays fixed when the interceptor is made. Note that User-Agent comes from
        // BuildConfigUtils rather than from the clientId parameter.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader(HEADER_CLIENT_ID, clientId)
                        .addHeader(HEADER_ACCEPT, "application/json")
                        .addHeader(HEADER_APP_VARIANT, BuildConfigUtils.getAppVariant())
                        .addHeader(HEADER_USER_AGENT,
                                "Syravan/" + BuildConfigUtils.getClientIdForNetworkRequest())
                        .addHeader(HEADER_ANDROID_OS_VERSION,
                                OSInfoUtils.getAndroidOSVersionForNetworkRequest())
                        .build();
                return chain.proceed(request);
            }
        };
    }

    // Return an interceptor with headers for authentication
    private static Interceptor provideHeadersInterceptor(String authToken, String clientId) {
        // The token is formatted once and reused for every request. A new token needs a new
        // Retrofit instance built through provideRetrofitWithAuth.
        final String tokenString = String.format("Token token=\"%s\"", authToken);
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader(HEADER_AUTH_TOKEN, tokenString)
                        .addHeader(HEADER_CLIENT_ID, clientId)
                        .addHeader(HEADER_ACCEPT, "application/json")
                        .addHeader(HEADER_APP_VARIANT, BuildConfigUtils.getAppVariant())
                        .addHeader(HEADER_USER_AGENT,
                                "Syravan/" + BuildConfigUtils.getClientIdForNetworkRequest())
                        .addHeader(HEADER_ANDROID_OS_VERSION,
                                OSInfoUtils.getAndroidOSVersionForNetworkRequest())
                        .build();
                return chain.proceed(request);
            }
        };
    }

    private static OkHttpClient provideLoggingCapableHttpClient(Interceptor authInterceptor) {
        // Define the interceptor for logging request / response information
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Full bodies are logged only in debug builds, including Authorization headers and
        // payloads; release builds log nothing.
        interceptor.setLevel(BuildConfigUtils.isDebug() ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // The header interceptor is added before the logging interceptor, so the logged requests
        // show the added headers.
        return new OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .addInterceptor(interceptor)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit instance, and nothing is cached.
     */
    public static Retrofit provideRetrofit(String clientId) {
        Interceptor interceptor = provideHeadersInterceptor(clientId);
        OkHttpClient okHttpClient = provideLoggingCapableHttpClient(interceptor);

        // Build the Retrofit instance configured for the API server.
        return new Retrofit.Builder()
                .baseUrl(ServerUtils.getServerURL()) //base URL for all backend API calls
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    public static Retrofit provideRetrofitWithAuth(String authToken, String clientId) {
        Interceptor interceptor = provideHeadersInterceptor(authToken, clientId);
        OkHttpClient okHttpClient = provideLoggingCapableHttpClient(interceptor);

        return new Retrofit.Builder()
                .baseUrl(ServerUtils.getServerURL()) //base URL for all backend API calls
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

}
