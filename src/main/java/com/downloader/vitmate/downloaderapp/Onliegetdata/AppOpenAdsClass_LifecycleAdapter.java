/*
 * Routes process lifecycle events to AppOpenAdsClass. Only ON_START is acted on, by calling
 * onStart, and the onAny pass returns at once because there is no ON_ANY handler.
 */
package com.downloader.vitmate.downloaderapp.Onliegetdata;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenAdsClass_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenAdsClass mReceiver;

    AppOpenAdsClass_LifecycleAdapter(AppOpenAdsClass receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // If a logger is given, onStart runs only when the logger approves the call; with no
            // logger it always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
