package com.fennoria.p2p.tnp2p.util.response;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

/**
 * Checks an answer of the backend: present and with the success code.
 */
public class ResponseValidator {

    public static boolean isSuccess(BaseJsonModel model) {
        return model != null && model.isOk();
    }
}
