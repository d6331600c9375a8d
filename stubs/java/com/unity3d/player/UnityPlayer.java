/*
 * Stand-in for the Unity engine's player view (the engine is not available here). It draws a
 * plain game-coloured screen, and UnitySendMessage records and logs each message the SDK sends to
 * the game so that runs and tests can read what the game received.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain View here; Unity's player is a FrameLayout.
 */
public class UnityPlayer extends View {

    /** Every message sent to the game, as "object|method|payload", oldest first. */
    public static final List<String> messages = new ArrayList<String>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(30, 60, 90));
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String payload) {
        synchronized (messages) {
            messages.add(gameObject + "|" + method + "|" + payload);
        }
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + payload + ")");
        System.out.println("Unity got " + gameObject + "." + method + "(" + payload + ")");
    }

    public void pause() {}

    public void resume() {}

    public void quit() {}

    public void configurationChanged(Configuration config) {}

    public void windowFocusChanged(boolean hasFocus) {}

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
