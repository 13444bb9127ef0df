// Stand-in for TapAd's TapAdLocation: a location the game may hand to the ad SDK (only the type is used).
package com.tapsdk.tapad;

public class TapAdLocation {
}
