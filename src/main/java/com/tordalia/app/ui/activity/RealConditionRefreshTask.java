package com.tordalia.app.ui.activity;

import java.util.TimerTask;

class RealConditionRefreshTask extends TimerTask {
    final RealConditionAcitivity activity;
    
    RealConditionRefreshTask(RealConditionAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, so requestDynamicInfo is called off the main thread.
        activity.requestDynamicInfo();
    }
}
