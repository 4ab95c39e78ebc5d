/*
 * Stand-in for the platform's Elang gift packs (com.obvifen.platinfo.api), which no registry
 * serves: whether each pack shows is what the run sets, and opening one is only logged.
 */
package com.obvifen.platinfo.api;

import android.util.Log;

public class ComSDKPlatform {
    private static final String TAG = "ComSDKPlatform";
    private static boolean sShowSponsorshipGift = false;
    private static boolean sShowTurntableGift = false;

    public ComSDKPlatform() {
    }

    public static void setShowSponsorshipGift(boolean show) {
        sShowSponsorshipGift = show;
    }

    public static void setShowTurntableGift(boolean show) {
        sShowTurntableGift = show;
    }

    public boolean isShowSponsorshipGiftForElang() {
        return sShowSponsorshipGift;
    }

    public boolean isShowTurntableGiftForElang() {
        return sShowTurntableGift;
    }

    public void sponsorshipGiftForElang() {
        Log.i(TAG, "sponsorshipGiftForElang");
    }

    public void turntableGiftForElang() {
        Log.i(TAG, "turntableGiftForElang");
    }
}
