package com.zenvobex.wzproject.login.LoginApi;

import android.content.Context;

import com.zenvobex.common.Constants;
import com.zenvobex.wzproject.http.FpiConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds LoginService on the server Constants.BASE_URL names.
 */
public class LoginRetrofitUtils {

    public static <T> T createApi(Context context, Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(FpiConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}
