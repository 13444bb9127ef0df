// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity: the activity the game activity
// extends. A plain view stands for the engine's surface; the player takes every key event, as the
// engine does, so Back reaches the game's onKeyDown and is not turned into onBackPressed.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    protected FrameLayout mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new FrameLayout(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
