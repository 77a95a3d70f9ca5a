/*
 * Passes lifecycle events to AppOpenManager by direct call: only a specific ON_START event reaches
 * onStart, and every other event is ignored. When a logger is supplied, approveCall decides
 * whether onStart may run, so one event does not invoke it twice.
 */
package com.obralix.tool.setcallertune.SplashExit;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.appOpenManager = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
        } else {
            if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    this.appOpenManager.onStart();
                }

            }
        }
    }
}
