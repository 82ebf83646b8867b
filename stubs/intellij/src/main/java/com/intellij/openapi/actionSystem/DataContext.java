// Stand-in for the IntelliJ Platform: the data an action sees (editor, project, file ...).
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataContext {
    DataContext EMPTY_CONTEXT = dataId -> null;

    @Nullable Object getData(@NotNull String dataId);

    default <T> @Nullable T getData(@NotNull DataKey<T> key) { return key.getData(this); }
}
