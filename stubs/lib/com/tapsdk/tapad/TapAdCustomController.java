// Stand-in for TapAd's TapAdCustomController: the game's hooks for which device data the ad SDK may use. The stand-in
// reads no device data, so it asks none of them; the game's overrides simply sit on its subclass.
package com.tapsdk.tapad;

public abstract class TapAdCustomController {
}
