// Stand-in for the TapTap SDK kit's TapJson: the shared kotlinx.serialization Json the SDK encodes with.
package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

object TapJson {
    val json: Json = Json
}
