/*
 * Turns a RequestEntity into an OkHttp POST to its URL, with every text field sent as a string. A
 * MultipartFormEntity that holds a file becomes a multipart form with the file as the last part;
 * every other entity becomes a url-encoded form.
 */
package com.synetec.handscanner.http.okhttp;

import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.RequestEntity;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the OkHttp request of a RequestEntity: a form POST of its text fields, or a multipart
 * POST when it carries a file.
 */
public class RequestManage {
    private static final RequestManage INSTANCE = new RequestManage();

    public static RequestManage getInstance() {
        return INSTANCE;
    }

    public Request getRequest(RequestEntity entity) {
        Map<String, Object> fields = entity.getTextFields();
        RequestBody body;
        // The file decides the body type: an upload entity without a file is sent as an ordinary
        // form.
        if (entity instanceof MultipartFormEntity && ((MultipartFormEntity) entity).getFileField() != null) {
            MultipartFormEntity m = (MultipartFormEntity) entity;
            File file = m.getFileField();
            // The part's filename is fileFieldName when that is set, else the file's own name,
            // such as photo.jpg.
            String name = m.getFileFieldName() != null ? m.getFileFieldName() : file.getName();
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                // Null values go as empty strings and others through String.valueOf, so the number
                // 5 is sent as "5".
                b.addFormDataPart(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
            // The file part is always named file and sent as generic binary data.
            b.addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), file));
            body = b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                b.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
            body = b.build();
        }
        return new Request.Builder().url(entity.getUrl()).post(body).build();
    }
}
