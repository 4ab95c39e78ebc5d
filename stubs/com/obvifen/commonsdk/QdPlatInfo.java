/*
 * Stand-in for the channel SDK's platform information (com.obvifen.commonsdk), which no registry
 * serves: the channel id is the one that the run sets.
 */
package com.obvifen.commonsdk;

public class QdPlatInfo {
    private static final QdPlatInfo sInstance = new QdPlatInfo();

    private String mDitchId = "";

    public static QdPlatInfo getInstance() {
        return sInstance;
    }

    public void setDitchId(String ditchId) {
        mDitchId = ditchId;
    }

    public String getDitchId() {
        return mDitchId;
    }
}
