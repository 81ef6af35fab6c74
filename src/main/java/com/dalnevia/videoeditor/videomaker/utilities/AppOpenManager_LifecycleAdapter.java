package com.dalnevia.videoeditor.videomaker.utilities;

import c.q.d_2;
import c.q.f_2;
import c.q.j_2;
import c.q.o;

public class AppOpenManager_LifecycleAdapter implements d_2 {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void a(j_2 source, f_2.a_2 event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == f_2.a_2.ON_START) {
            if (hasLogger) {
                // Record the call and skip it if it was already made
                Integer mask = logger.a.get("onStart");
                int previous = mask != null ? mask : 0;
                boolean alreadyCalled = (previous & 1) != 0;
                logger.a.put("onStart", previous | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            this.appOpenManager.onStart();
        }
    }
}
