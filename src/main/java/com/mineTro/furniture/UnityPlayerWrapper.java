/*
 * Subclass of UnityPlayer that only passes its context to UnityPlayer's constructor; MainActivity
 * creates it.
 */
package com.mineTro.furniture;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerWrapper extends UnityPlayer {
    public UnityPlayerWrapper(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }
}
