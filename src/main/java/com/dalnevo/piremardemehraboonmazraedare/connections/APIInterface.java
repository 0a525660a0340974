/*
 * Declares one Retrofit GET call whose full URL and headers are given on each call, with the
 * package name sent as the "package" query parameter; the raw ResponseBody is returned without
 * parsing.
 */
package com.dalnevo.piremardemehraboonmazraedare.connections;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface
{
    @GET
    Call<ResponseBody> getAdInfo(
            @Url String url ,
            @HeaderMap Map<String, String> map,
            @Query("package") String packageName) ;
}
