/*
 * Registers the connection widget with the status bar. It is offered, and can be enabled, only for
 * projects that IcProjectUtil recognizes or whose base directory holds an SFDX project file. It
 * starts enabled, users can turn it off, and each call creates a new widget.
 */
package com.raldevo.intellij.statusBarWidget.connection;

import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.StatusBarWidgetFactory;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class RaldeVoStatusBarConnectionWidgetFactory implements StatusBarWidgetFactory
{
    @Override
    public @NonNls @NotNull String getId()
    {
        return RaldeVoStatusBarConnectionWidgetFactory.class.getSimpleName();
    }

    @Override
    public @Nls @NotNull String getDisplayName()
    {
        return "Illuminated Cloud Connections";
    }

    @Override
    public boolean isAvailable(@NotNull Project project)
    {
        // Either check is enough, so a plain SFDX project directory also gets the widget.
        return IcProjectUtil.isRaldeVoProject(project) || SfdxUtil.getSfdxProjectFile(IcProjectUtil.getBaseDir(project)) != null;
    }

    @Override
    public boolean canBeEnabledOn(@NotNull StatusBar statusBar)
    {
        return isAvailable(statusBar.getProject());
    }

    @Override
    public @NotNull StatusBarWidget createWidget(@NotNull Project project)
    {
        return new RaldeVoStatusBarConnectionWidget(project);
    }

    @Override
    public void disposeWidget(@NotNull StatusBarWidget widget)
    {
        // Disposing the widget also disposes its Alarm, whose parent is the widget, so pending
        // updates stop; widgets of other types are ignored.
        if(widget instanceof RaldeVoStatusBarConnectionWidget)
        {
            ((RaldeVoStatusBarConnectionWidget)widget).dispose();
        }
    }

    @Override
    public boolean isEnabledByDefault()
    {
        return true;
    }

    @Override
    public boolean isConfigurable()
    {
        return true;
    }
}
