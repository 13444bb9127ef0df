// Stand-in for the repackaged support library class elvovia.android.support.v4.content.ContextCompat:
// the members the project calls, handed to the framework.
package elvovia.android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
