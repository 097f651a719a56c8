/*
 * Retrofit call that fetches and converts a Kavitha from a caller-supplied URL.
 */
package com.callarex.telugumoviestickers.lorbelix.Response;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<Kavitha> profilePicture(@Url String url);
}
