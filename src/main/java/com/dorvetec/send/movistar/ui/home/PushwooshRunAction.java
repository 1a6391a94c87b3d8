/*
 * Wraps a PushwooshApi in an RxJava Action0 that calls refreshBadge each time it runs; instances
 * are built only through create.
 */
package com.dorvetec.send.movistar.ui.home;

import com.dorvetec.send.movistar.pushwoosh.PushwooshApi;

import rx.functions.Action0;

final class PushwooshRunAction implements Action0 {

    private final PushwooshApi pushManager;

    private PushwooshRunAction(PushwooshApi pushManager) {
        this.pushManager = pushManager;
    }

    static Action0 create(PushwooshApi pushManager) {
        return new PushwooshRunAction(pushManager);
    }

    @Override
    public void call() {
        pushManager.refreshBadge();
    }
}
