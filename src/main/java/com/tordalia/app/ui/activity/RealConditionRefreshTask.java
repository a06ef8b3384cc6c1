package com.tordalia.app.ui.activity;

import java.util.TimerTask;

class RealConditionRefreshTask extends TimerTask {
    final RealConditionAcitivity activity;
    
    RealConditionRefreshTask(RealConditionAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread; the request is sent from the main thread.
        activity.runOnUiThread(activity::requestDynamicInfo);
    }
}
