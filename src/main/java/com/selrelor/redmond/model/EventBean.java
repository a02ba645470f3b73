package com.selrelor.redmond.model;

import android.os.Bundle;

/**
 * A message posted on the EventBus: a code saying what happened, plus an optional object and
 * bundle for the receiver.
 */
public class EventBean {

    private int what;
    private Object obj;
    private Bundle bundle;

    public EventBean(int what) {
        this.what = what;
    }

    public EventBean(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public EventBean(int what, Bundle bundle) {
        this.what = what;
        this.bundle = bundle;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public String toString() {
        return "EventBean{what=" + what + ", obj=" + obj + ", bundle=" + bundle + '}';
    }
}
