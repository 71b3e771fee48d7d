// Stand-in for the ad library com.lafonapps.common: its base activity. No ad is served.
package com.lafonapps.common.activity;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BaseActivity extends Activity {

    /** Where the ad library would put its banner. */
    protected abstract ViewGroup getBannerView();
}
