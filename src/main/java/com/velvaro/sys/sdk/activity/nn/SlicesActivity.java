/*
 * Runs SlicesSccActivity unchanged in the nn_slices_activity layout, which must keep the scc_kefu_
 * and scc_slices_close ids.
 */
package com.velvaro.sys.sdk.activity.nn;

import com.velvaro.sys.sdk.activity.n.SlicesSccActivity;

/**
 * 客服页面 of the nn pages: SlicesSccActivity in the nn layout.
 */
public class SlicesActivity extends SlicesSccActivity {

    @Override
    protected String getLayoutName() {
        return "nn_slices_activity";
    }
}
