package com.cydator.sdk;

/** Called when the game's own exit is to be shown. */
public interface SuperSYExitListener {
    /**
     * Called only when the union SDK has no exit view of its own. See SuperSYSDK.exitSDK.
     */
    void onGameExit();
}
