/*
 * Declares the two GET calls, for ad price and for ad config, each taking caller-built header and
 * query maps and emitting the raw response body as a String Observable, which the scalars
 * converter set up in ApiClientHolder supplies.
 */
package com.minovex.adsdk;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * Retrofit API access
 */
interface AdConfigService {
    @GET("/matrix/v4/adconfig/getADPrice")
    Observable<String> requestPrice(@HeaderMap Map<String,String> header,
                            @QueryMap Map<String, String> map
    );
    @GET("/matrix/v4/adconfig/getADConfig")
    Observable<String> requestConfig(@HeaderMap Map<String,String> header,
                         @QueryMap Map<String, String> map
    );

}
