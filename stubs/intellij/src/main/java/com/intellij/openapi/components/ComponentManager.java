// Stand-in for the IntelliJ Platform: a container of services (application, project, module).
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBus;

public interface ComponentManager extends UserDataHolder, Disposable {
    <T> T getService(Class<T> serviceClass);
    MessageBus getMessageBus();
    boolean isDisposed();

    default com.intellij.openapi.util.Condition<?> getDisposed() { return o -> isDisposed(); }
}
