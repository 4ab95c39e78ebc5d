/*
 * Hosts the game and owns the one platform bridge, which the rest of the app reaches through the
 * static platformSdk field. Every life-cycle callback runs the framework's own handling first and
 * then tells the bridge, except onDestroy, which tells the bridge first.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's start: creates the platform bridge and hands it the activity's life cycle.
 */
public class MainActivity extends Activity {
    /** The bridge that the game's script calls. */
    public static IQdSDKAbstract platformSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate builds a new bridge around this activity and replaces any earlier one.
        // Every later callback dereferences this field, so it must be set here.
        platformSdk = new PlatformSdk(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        platformSdk._QdonStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platformSdk._QdonStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platformSdk._QdonRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platformSdk._QdonResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platformSdk._QdonPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platformSdk._QdonNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platformSdk._QdonActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The bridge hears of destruction before super.onDestroy() runs, while the activity is not
        // yet destroyed.
        platformSdk._QdonDestory();
        super.onDestroy();
    }
}
