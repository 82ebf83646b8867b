// Stand-in for the IntelliJ Platform: the outcome of an asynchronous action; done callbacks run once it is done.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
    private final List<Runnable> doneCallbacks = new ArrayList<>();
    private boolean done;

    public synchronized void setDone() {
        done = true;
        for (Runnable callback : doneCallbacks) callback.run();
        doneCallbacks.clear();
    }

    public synchronized ActionCallback doWhenDone(Runnable runnable) {
        if (done) runnable.run(); else doneCallbacks.add(runnable);
        return this;
    }
}
