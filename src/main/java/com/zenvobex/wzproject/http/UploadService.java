package com.zenvobex.wzproject.http;

import android.content.Context;

import com.zenvobex.common.Constants;
import com.zenvobex.wzproject.utils.SharedpreUtil;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The upload request of a form's picture: a multipart POST of the file; the server answers the
 * new attachment's id as plain text.
 */
public class UploadService {
    private static final String UPLOAD_PATH = "/mobile/mobile/upload.do";

    public static Request getForRequest(Context context, File file) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        HttpUrl url = HttpUrl.parse(Constants.BASE_URL + UPLOAD_PATH).newBuilder()
                .addQueryParameter("sessionId", SharedpreUtil.getSessionId(context))
                .addQueryParameter("userId", SharedpreUtil.getUserId(context))
                .build();
        return new Request.Builder().url(url).post(body).build();
    }
}
