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
        // Ids other than these four fall to default and change nothing.
        switch (v.getId()) {
            case 2131361879:
                // Page indexes 0 to 3 must match the order of activity.fragments, which the pager
                // adapter serves.
                activity.viewPager.setCurrentItem(0);
                activity.showFirstTab();
                return;
            case 2131361881:
                activity.viewPager.setCurrentItem(1);
                activity.showSecondTab();
                return;
            case 2131361883:
                activity.viewPager.setCurrentItem(2);
                activity.showThirdTab();
                return;
            case 2131361885:
                activity.viewPager.setCurrentItem(3);
                activity.showFourthTab();
                return;
            default:
                return;
        }
    }
}
