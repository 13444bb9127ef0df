// Stand-in for TapAd's CustomUser: user data the game may hand to the ad SDK (only the type is used).
package com.tapsdk.tapad;

public class CustomUser {
}
