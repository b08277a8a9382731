/*
 * Carries a URL and a mutable map of form fields from the callers to RequestManage, which turns
 * them into an OkHttp POST.
 */
package com.synetec.handscanner.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the server: its URL and the form fields posted to it.
 */
public class RequestEntity {
    private String url;
    private int type;
    private Map<String, Object> textFields;

    public RequestEntity(String url) {
        this(url, 1, new HashMap<String, Object>());
    }

    /** type: the request kind; every caller sends 1, a form POST. */
    public RequestEntity(String url, int type, Map<String, Object> textFields) {
        this.url = url;
        this.type = type;
        // A null map is replaced, so getTextFields never returns null and UrlEncryptionUtil can
        // add Token to it. A map passed in is kept by reference.
        this.textFields = textFields != null ? textFields : new HashMap<String, Object>();
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public Map<String, Object> getTextFields() {
        return textFields;
    }
}
