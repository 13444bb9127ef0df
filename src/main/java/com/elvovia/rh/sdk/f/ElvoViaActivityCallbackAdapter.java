/*
 * Base class with empty bodies, so a channel adapter overrides only the activity events it needs.
 * ElvoViaVSDK forwards each of its own activity methods to the same-named method here.
 */
package com.elvovia.rh.sdk.f;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * Activity events ElvoViaVSDK forwards to the callback set with setActivityCallback. Every method
 * does nothing; override the ones needed.
 */
public class ElvoViaActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * @return true when the key is consumed
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default false makes ElvoViaVSDK.onKeyDown return false unless an override consumes
        // the key.
        return false;
    }
}
