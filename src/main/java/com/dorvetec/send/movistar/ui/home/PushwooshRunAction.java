package com.dorvetec.send.movistar.ui.home;

import com.dorvetec.send.movistar.pushwoosh.PushwooshApi;

import f.c.a_2;

/**
 * Action that calls refreshBadge on the PushwooshApi it was created with.
 */
final class PushwooshRunAction implements a_2 {

    private final PushwooshApi pushManager;

    private PushwooshRunAction(PushwooshApi pushManager) {
        this.pushManager = pushManager;
    }

    static a_2 create(PushwooshApi pushManager) {
        return new PushwooshRunAction(pushManager);
    }

    /**
     * Each run repeats the same refreshBadge call; the action holds no other state.
     */
    @Override
    public void a() {
        pushManager.refreshBadge();
    }
}
