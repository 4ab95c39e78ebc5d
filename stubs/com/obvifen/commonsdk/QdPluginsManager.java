/*
 * Stand-in for the channel SDK's plug-in list (com.obvifen.commonsdk), which no registry serves:
 * whether the webus (customer service) plug-in is there is what the run sets.
 */
package com.obvifen.commonsdk;

public class QdPluginsManager {
    private static final QdPluginsManager sInstance = new QdPluginsManager();

    private boolean mWebusPlugin = false;

    public static QdPluginsManager getInstance() {
        return sInstance;
    }

    public void setWebusPlugin(boolean webusPlugin) {
        mWebusPlugin = webusPlugin;
    }

    public boolean hasWebusPlugin() {
        return mWebusPlugin;
    }
}
