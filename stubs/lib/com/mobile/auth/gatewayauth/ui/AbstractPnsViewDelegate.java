// Stand-in for the one-click login SDK's com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate:
// the app's hook on its own layout shown in the login page. The page calls onViewCreated(view)
// with the inflated view.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    public abstract void onViewCreated(View view);
}
