package com.zenvobex.wzproject.http;

import android.content.Context;

import com.zenvobex.common.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The service interfaces for downloads: bodies are handed on as they come (ResponseBody), other
 * answers parsed by plain Gson.
 */
public class RetrofitNoDecodeUtils {

    public static <T> T createApi(Context context, Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}
