/*
 * Stand-in for the channel SDK's result callback (com.obvifen.commonsdk), which no registry
 * serves. The SDK answers each request through it with an action code.
 */
package com.obvifen.commonsdk;

import android.os.Bundle;

public interface ICommonCallback {
    void commonCallFunc(int action, int status, String des, Bundle params);
}
