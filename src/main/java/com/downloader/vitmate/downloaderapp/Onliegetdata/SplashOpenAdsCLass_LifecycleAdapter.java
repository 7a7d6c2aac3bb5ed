/*
 * Forwards process lifecycle events to SplashOpenAdsCLass, acting only on ON_START by calling
 * onMoveToForeground. ON_ANY dispatches return at once, and when a MethodCallsLogger is given, its
 * approveCall decides whether the call goes ahead.
 */
package com.downloader.vitmate.downloaderapp.Onliegetdata;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SplashOpenAdsCLass_LifecycleAdapter implements GeneratedAdapter {

    final SplashOpenAdsCLass mReceiver;

    SplashOpenAdsCLass_LifecycleAdapter(SplashOpenAdsCLass receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.mReceiver.onMoveToForeground();
            }
        }
    }
}
