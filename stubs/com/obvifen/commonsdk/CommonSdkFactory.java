/*
 * Stand-in for the channel SDK's factory (com.obvifen.commonsdk), which no registry serves: it
 * hands out the one QCentroSDK stand-in, which answers through the callback given here.
 */
package com.obvifen.commonsdk;

import android.content.Context;

public class CommonSdkFactory {
    public static QCentroSDK getSdk(Context context, ICommonCallback callback) {
        QCentroSDK sdk = QCentroSDK.getInstance();
        sdk.setCallback(callback);
        return sdk;
    }

    public static QCentroSDK getSdkReturn(Context context, ICommonCallback callback) {
        return getSdk(context, callback);
    }
}
