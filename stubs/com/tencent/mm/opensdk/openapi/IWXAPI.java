// Stand-in for the WeChat SDK's API: WeChat is not reached; an accepted request is kept in lastRequest.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    /** The last request accepted by sendReq (for tests). */
    public static PayReq lastRequest;

    private final String appId;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        return appId != null;
    }

    /** Refused (false) without an app id. */
    public boolean sendReq(PayReq req) {
        if (appId == null) {
            return false;
        }
        lastRequest = req;
        return true;
    }
}
