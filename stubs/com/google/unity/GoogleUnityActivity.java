// Plain stand-in for Google VR's Unity activity, which can't run here: an AppCompatActivity holding the Unity player.
package com.google.unity;

import android.support.v7.app.AppCompatActivity;

import com.unity3d.player.UnityPlayer;

public class GoogleUnityActivity extends AppCompatActivity {
    protected UnityPlayer mUnityPlayer;
}
