/*
 * Decides whether an under-18 account may keep playing, passing the server's message either way.
 */
package com.velvaro.sys.sdk.listener;

/**
 * Result of SCCUn18CheckSNTast: onSuccess when the under-18 account may keep playing, onFailure
 * (with the server's message) once the player has read the refusal.
 */
public interface SCCUn18AgeAstrictListener {
    void onSuccess(String msg);

    void onFailure(String msg);
}
