/*
 * Run once per agree or confirm press; ChoiceDialog's cancel button never runs it.
 */
package com.obvifen.base_lib;

/**
 * Called by a dialog screen when its button is tapped.
 */
public interface X3DListener {
    void x3dCallback();
}
