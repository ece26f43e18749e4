/*
 * Builds the Retrofit ApiInterface proxy once and returns that same instance to every later
 * caller. The proxy sends Gson-encoded bodies over an OkHttp client that logs each call at BASIC
 * level and applies the read and write timeouts from Constants, in seconds.
 */
package com.jalrevio.safebutton.api;

import com.google.gson.GsonBuilder;
import com.jalrevio.safebutton.utils.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ApiInterface apiInterface;

    private ApiClient() {

    }

    public static ApiInterface getInstance() {
        // Built lazily on the first call; later calls skip this block and reuse the stored proxy.
        if(apiInterface == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .readTimeout(Constants.READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(Constants.WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder().create());
            apiInterface = new Retrofit.Builder()
                    .baseUrl(System.getProperty("safebutton.api.url", "https://backend.example/api/v3/"))
                    .client(httpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
