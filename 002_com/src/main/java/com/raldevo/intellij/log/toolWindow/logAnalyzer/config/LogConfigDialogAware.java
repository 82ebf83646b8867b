/*
 * Lets table columns receive the owning LogConfigDialog; the DebugLevelsTableModel constructor
 * calls it on each such column.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import org.jetbrains.annotations.NotNull;

public interface LogConfigDialogAware {

    void setLogConfigDialog(@NotNull LogConfigDialog logConfigDialog);

}
