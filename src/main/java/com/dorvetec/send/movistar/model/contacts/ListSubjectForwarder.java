package com.dorvetec.send.movistar.model.contacts;

import f.c.b_2;

import java.util.List;

final class ListSubjectForwarder implements b_2 {
    private final f.i.a_2 subject;

    private ListSubjectForwarder(f.i.a_2 subject) {
        this.subject = subject;
    }

    static b_2 forward(f.i.a_2 subject) {
        return new ListSubjectForwarder(subject);
    }

    @Override
    public void call(Object o) {
        // Any emitted value that is not a List fails this cast with ClassCastException.
        this.subject.onNext((List) o);
    }
}
