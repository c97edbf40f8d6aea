/*
 * Owns the single AdConfigService instance. init must run before getApiService, which returns null
 * until then, and each init call builds a new OkHttp client and replaces the service. The client
 * applies the config timeout in seconds to connect, read and write, and retries on connection
 * failure. In debug mode it targets the debug host and logs full bodies. Calls subscribe on the
 * RxJava io scheduler, and bodies come back as plain Strings through the scalars converter.
 */
package com.minovex.adsdk;

import com.minovex.adsdk.common.util.Logger;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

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


    public AdConfigService getApiService() {
        return apiService;
    }

    public void init(final AdConfig adConfig) {

        // Interceptor output goes to the SDK Logger under the AdNetManager tag instead of the
        // interceptor's default logger.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                s -> Logger.warn("AdNetManager", "retrofitBack = " + s)
        );

        if (adConfig.isDebug()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.connectTimeout(adConfig.getTimeout(), TimeUnit.SECONDS);

        clientBuilder.readTimeout(adConfig.getTimeout(), TimeUnit.SECONDS);
        clientBuilder.writeTimeout(adConfig.getTimeout(), TimeUnit.SECONDS);
        clientBuilder.addInterceptor(loggingInterceptor);

        Retrofit.Builder builder = new Retrofit.Builder();
        // The endpoint paths in AdConfigService begin with '/', so only the scheme and host of
        // this base URL take effect, and any path it contains is dropped.
        builder.baseUrl(adConfig.isDebug() ? adConfig.getDebugHost() : adConfig.getHost());
        builder.client(clientBuilder.build());
        // createWithScheduler makes every Observable from the service subscribe on
        // Schedulers.io(), so callers need not add subscribeOn.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));
        builder.addConverterFactory(ScalarsConverterFactory.create());
        Retrofit retrofit = builder.build();
        apiService = retrofit.create(AdConfigService.class);
    }
}
