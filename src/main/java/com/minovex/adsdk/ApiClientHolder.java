package com.minovex.adsdk;

import com.minovex.adsdk.common.util.Logger;

import io.reactivex.x.a_2;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.x;

import retrofit2.adapter.rxjava2.g;
import retrofit2.r;
import retrofit2.u.a.k;

/**
 * Process-wide holder for the Retrofit config service. The instance is volatile, so the
 * double-checked lock in getInstance never hands out a half-built object.
 */
class ApiClientHolder {
    private volatile static ApiClientHolder instance;
    private AdConfigService apiService;

    private ApiClientHolder() {

    }

    public static ApiClientHolder getInstance() {
        if (instance == null) {
            synchronized (ApiClientHolder.class) {
                if (instance == null) {
                    instance = new ApiClientHolder();
                }
            }
        }
        return instance;
    }


    /**
     * Returns null until init has run. Each later init call replaces the service.
     */
    public AdConfigService getApiService() {
        return apiService;
    }

    public void init(final AdConfig adConfig) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                s -> Logger.warn("AdNetManager", "retrofitBack = " + s)
        );

        // The full request and response bodies go to the warn log only in debug. Release builds
        // log nothing.
        if (adConfig.isDebug()) {
            loggingInterceptor.e(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.e(HttpLoggingInterceptor.Level.NONE);
        }
        x.b_2 clientBuilder = new x.b_2();
        clientBuilder.g(true);
        // The same adConfig timeout, in seconds, is applied by all three builder calls.
        clientBuilder.d(adConfig.getTimeout(), TimeUnit.SECONDS);

        clientBuilder.f(adConfig.getTimeout(), TimeUnit.SECONDS);
        clientBuilder.h(adConfig.getTimeout(), TimeUnit.SECONDS);
        clientBuilder.a(loggingInterceptor);

        r.b_2 builder = new r.b_2();
        // Debug mode switches the base URL to the debug host.
        builder.c(adConfig.isDebug() ? adConfig.getDebugHost() : adConfig.getHost());
        builder.g(clientBuilder.b());
        builder.a(g.d(a_2.b()));
        builder.b(k.f());
        r retrofit = builder.e();
        apiService = retrofit.b(AdConfigService.class);
    }
}
