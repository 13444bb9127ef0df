// Stand-in for RichText's com.zzhoujay.richtext.callback.OnUrlClickListener: the hook a link tap
// calls first; true means the tap is handled.
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
