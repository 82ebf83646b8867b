/*
 * Lets a table column receive the log config dialog it belongs to.
 */
package com.raldevo.intellij.toolwindow.log.config;

import org.jetbrains.annotations.NotNull;

public interface LogConfigDialogAware {
    void setLogConfigDialog(@NotNull LogConfigDialog logConfigDialog);
}
