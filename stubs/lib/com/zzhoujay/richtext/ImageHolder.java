// Stand-in for RichText's com.zzhoujay.richtext.ImageHolder: only the scale type the project names.
package com.zzhoujay.richtext;

public class ImageHolder {

    public enum ScaleType {
        none
    }
}
