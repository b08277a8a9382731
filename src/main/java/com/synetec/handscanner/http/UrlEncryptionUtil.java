/*
 * Reads the login token of the user saved through DataUtil and puts it into a request's Paramats
 * or into its form fields. When there is no app instance or no user, nothing changes.
 */
package com.synetec.handscanner.http;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;

/**
 * Signs a request with the signed-in user's token. The data itself is sent as it is.
 */
public class UrlEncryptionUtil {

    public static void encryption(Paramats paramats) {
        String token = token();
        if (paramats != null && token != null) {
            // Overwrites any Token the Paramats already held.
            paramats.Token = token;
        }
    }

    public static void encryption(RequestEntity entity) {
        String token = token();
        // A Token field already present in the entity is left as it is.
        if (entity != null && token != null && !entity.getTextFields().containsKey("Token")) {
            entity.getTextFields().put("Token", token);
        }
    }

    private static String token() {
        AppContext app = AppContext.getInstance();
        User user = app != null ? app.getUserBean() : null;
        return user != null ? user.logintoken : null;
    }
}
