/*
 * Maps taps on four tab views to pager pages 0 through 3. Each tap moves the pager first, then
 * calls the matching activity method.
 */
package com.selsalor.signalguardpro;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    // Each tab button switches the pager to its page and updates the tab state
    @Override
    public void onClick(View v) {
        // Page indexes must match the fragment order in the activity's list; for example tab_event
        // selects index 1, the second fragment.
        switch (v.getId()) {
            case R.id.tab_cloud:
                activity.viewPager.setCurrentItem(0);
                activity.showFirstTab();
                return;
            case R.id.tab_event:
                activity.viewPager.setCurrentItem(1);
                activity.showSecondTab();
                return;
            case R.id.tab_tools:
                activity.viewPager.setCurrentItem(2);
                activity.showThirdTab();
                return;
            case R.id.tab_more:
                activity.viewPager.setCurrentItem(3);
                activity.showFourthTab();
                return;
            // Clicks from any other view change nothing.
            default:
                return;
        }
    }
}
