package com.zallerio.basecode.view.tabactivity;

/**
 * The tablet NativePlayerActivity: the phone screen under the tablet name.
 */
public class NativePlayerActivity extends com.zallerio.basecode.view.activities.NativePlayerActivity {
}
