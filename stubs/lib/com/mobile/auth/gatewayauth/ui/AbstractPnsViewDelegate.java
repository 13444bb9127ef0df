// Stand-in for the one-click login SDK's com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate:
// the app's hook on its own layout shown in the login page. The page sets the inflated view and
// then calls onViewCreated(view).
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

public abstract class AbstractPnsViewDelegate {

    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public Context getContext() {
        return rootView.getContext();
    }
}
