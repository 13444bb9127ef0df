// Stand-in for the repackaged support library class elvovia.android.support.v4.app.ActivityCompat:
// the members the project calls, handed to the framework.
package elvovia.android.support.v4.app;

import android.app.Activity;

import elvovia.android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }
}
