// Stand-in for the IntelliJ Platform: a service whose state is stored as XML.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
    T getState();
    void loadState(T state);
    default void noStateLoaded() {}
}
