package com.minovex.adsdk;

import io.reactivex.j;

import java.util.Map;

import retrofit2.v.d_2;
import retrofit2.v.h;
import retrofit2.v.r;

/**
 * Retrofit API access
 */
interface AdConfigService {
    /**
     * Both endpoints take a header map and a second map. The response body stays a String for
     * callers to parse.
     */
    @d_2("/matrix/v4/adconfig/getADPrice")
    j<String> getAdPrice(@h Map<String,String> header,
                            @r Map<String, String> map
    );
    @d_2("/matrix/v4/adconfig/getADConfig")
    j<String> getAdConfig(@h Map<String,String> header,
                         @r Map<String, String> map
    );

}
