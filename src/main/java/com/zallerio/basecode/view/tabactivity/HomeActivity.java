package com.zallerio.basecode.view.tabactivity;

/**
 * The tablet HomeActivity: the phone screen under the tablet name.
 */
public class HomeActivity extends com.zallerio.basecode.view.activities.HomeActivity {
}
