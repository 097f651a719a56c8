package com.callarex.telugumoviestickers.adds;

import d.f.a.a.a.f_2;

import f.j.i_2;

import g.a0;
import g.b0;
import g.c0;
import g.f0;
import g.h0;
import g.k0;
import g.l0;
import g.p0.c_2;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one lazily built HTTP client and Retrofit for the whole process. resetApiClient clears
 * both so that the next getClient rebuilds them.
 */
public class ApiClient {

    private static String TAG = ApiClient.class.getSimpleName();

    private static Retrofit retrofit = null;
    private static f0 okHttpClient;

    private static int REQUEST_TIMEOUT = 60;

    public static Retrofit getClient() {
        // The client must exist first, because Retrofit captures okHttpClient when it is built.
        if (okHttpClient == null)
            initOkHttp();

        // Once built, retrofit keeps its client. Replacing okHttpClient alone has no effect until
        // resetApiClient is called.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://functions.example/apps/")
                    .client(okHttpClient)
                    .addCallAdapterFactory(new f_2())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static void initOkHttp() {
        f0.a_2 httpClient = new f0().b();
        TimeUnit unit = TimeUnit.SECONDS;
        // All three client timeouts use REQUEST_TIMEOUT seconds
        httpClient.x = c_2.b("timeout", REQUEST_TIMEOUT, unit);
        httpClient.y = c_2.b("timeout", REQUEST_TIMEOUT, unit);
        httpClient.z = c_2.b("timeout", REQUEST_TIMEOUT, unit);

        g.q0.a_2 interceptor = new g.q0.a_2();
        interceptor.b = g.q0.a_2.a_3.BODY;
        httpClient.a(interceptor);

        // Rebuilds every request with JSON Accept and Content-Type headers added
        httpClient.a(new c0() {
            @Override
            public l0 intercept(c0.a_2 chain) throws IOException {
                h0 original = chain.request();

                b0 url = original.b;
                String method = original.c;
                k0 body = original.e;
                Map tags;
                // The original request's tags are copied so that the rebuilt request keeps them.
                if (original.f_3.isEmpty()) {
                    tags = new LinkedHashMap<>();
                } else {
                    tags = new LinkedHashMap<>(original.f_3);
                }
                a0.a_2 headersBuilder = original.d_4.d();
                headersBuilder.a("Accept", "application/json");
                headersBuilder.a("Content-Type", "application/json");

                if (url == null) {
                    throw new IllegalStateException("url == null");
                }
                a0 headers = headersBuilder.c();
                Map immutableTags;
                // Empty tags reuse the shared i_2.a. Otherwise a fresh unmodifiable copy is made,
                // so later edits to tags cannot reach the request.
                if (tags.isEmpty()) {
                    immutableTags = i_2.a;
                } else {
                    immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
                }

                // Only the headers differ from the original; URL, method and body pass through
                // unchanged.
                return chain.a(new h0(url, method, headers, body, immutableTags));
            }
        });

        okHttpClient = new f0(httpClient);
    }

    public static void resetApiClient() {
        retrofit = null;
        okHttpClient = null;
    }
}
