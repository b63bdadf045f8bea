package com.zenvobex.wzproject.http;

import android.content.Context;

import com.zenvobex.common.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the OA service interfaces on the server Constants.BASE_URL names.
 */
public class RetrofitUtils {

    public static <T> T createApi(Context context, Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(FpiConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}
