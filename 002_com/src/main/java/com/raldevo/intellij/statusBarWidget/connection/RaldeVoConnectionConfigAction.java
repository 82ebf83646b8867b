/*
 * Base for the per-connection menu entries. The module and the connection an entry acts on are
 * fixed when it is constructed, and actionName becomes its text. Subclasses read both fields
 * directly.
 */
package com.raldevo.intellij.statusBarWidget.connection;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.action.IcActionUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public abstract class RaldeVoConnectionConfigAction extends BgtAction implements DumbAware {
    protected final Module module;
    protected final RaldeVoConnectionConfig connectionConfig;

    protected RaldeVoConnectionConfigAction(@NotNull Module module, @NotNull RaldeVoConnectionConfig connectionConfig, @NotNull String actionName) {
        super(actionName);
        this.module = module;
        this.connectionConfig = connectionConfig;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        // Subclasses that call super.update get this project and license check first and can then
        // build on the enabled state it leaves behind.
        IcActionUtil.checkProjectAndLicense(e);
    }
}
