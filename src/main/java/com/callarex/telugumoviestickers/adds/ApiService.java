/*
 * Declares one Retrofit GET call that parses the response at any given full URL into IconAdds.
 */
package com.callarex.telugumoviestickers.adds;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<IconAdds> getIcons(@Url String url);
}
