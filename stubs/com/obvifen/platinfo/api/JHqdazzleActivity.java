/*
 * Stand-in for the platform's base activity (com.obvifen.platinfo.api), which no registry serves:
 * a plain Activity.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;

public class JHqdazzleActivity extends Activity {
    public JHqdazzleActivity(int type) {
    }
}
