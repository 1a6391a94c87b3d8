/*
 * An Action1 that casts each item it receives to List and pushes it into a given BehaviorSubject.
 * loadContacts uses it in doOnNext.
 */
package com.dorvetec.send.movistar.model.contacts;

import rx.functions.Action1;

import java.util.List;

final class ListSubjectForwarder implements Action1 {
    private final rx.subjects.BehaviorSubject subject;

    private ListSubjectForwarder(rx.subjects.BehaviorSubject subject) {
        this.subject = subject;
    }

    static Action1 forward(rx.subjects.BehaviorSubject subject) {
        return new ListSubjectForwarder(subject);
    }

    @Override
    public void call(Object o) {
        // An item that is not a List fails with ClassCastException.
        this.subject.onNext((List) o);
    }
}
