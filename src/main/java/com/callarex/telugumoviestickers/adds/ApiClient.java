/*
 * Lazily builds one shared Retrofit instance and the OkHttp client under it, both kept in static
 * fields. getClient builds the client first, so the Retrofit builder never gets a null client.
 * Every request then passes through body-level logging and an interceptor that adds JSON headers
 * and can redirect the request. resetApiClient drops both, so the next getClient builds them
 * again.
 */
package com.callarex.telugumoviestickers.adds;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static String TAG = ApiClient.class.getSimpleName();

    /**
     * Both stay null until the first getClient call.
     */
    private static Retrofit retrofit = null;
    private static OkHttpClient okHttpClient;

    /**
     * In seconds, so any one of the three timeouts can wait up to a minute.
     */
    private static int REQUEST_TIMEOUT = 60;

    public static Retrofit getClient() {
        if (okHttpClient == null)
            initOkHttp();

        // resetApiClient clears this field together with okHttpClient, so a rebuilt client always
        // comes with a rebuilt Retrofit.
        if (retrofit == null) {
            // Relative paths resolve against this base; an absolute URL passed through @Url, as
            // ApiService does, replaces it.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://functions.example/apps/")
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static void initOkHttp() {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        // All three client timeouts use REQUEST_TIMEOUT seconds
        httpClient.connectTimeout(REQUEST_TIMEOUT, unit);
        httpClient.readTimeout(REQUEST_TIMEOUT, unit);
        httpClient.writeTimeout(REQUEST_TIMEOUT, unit);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs the headers and full bodies of both requests and responses.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The logger is added before the header interceptor, so the request it logs shows neither
        // the added headers nor a redirected URL.
        httpClient.addInterceptor(interceptor);

        // Rebuilds every request with JSON Accept and Content-Type headers added
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder rebuilt = original.newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "application/json");
                // The api.redirect setting sends every request to that scheme, host and port.
                String redirect = System.getProperty("api.redirect");
                if (redirect != null && !redirect.isEmpty()) {
                    // HttpUrl.get throws IllegalArgumentException when the setting is not a valid
                    // http or https URL.
                    HttpUrl target = HttpUrl.get(redirect);
                    rebuilt.url(original.url().newBuilder().scheme(target.scheme())
                            .host(target.host()).port(target.port()).build());
                }
                return chain.proceed(rebuilt.build());
            }
        });
        okHttpClient = httpClient.build();
    }

    /**
     * Callers must call getClient again afterwards; services created from the old Retrofit keep
     * using the old client.
     */
    public static void resetApiClient() {
        retrofit = null;
        okHttpClient = null;
    }
}
