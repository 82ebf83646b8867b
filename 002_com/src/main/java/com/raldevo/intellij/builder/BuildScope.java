/*
 * Enumerates what a build can cover. Each constant carries a label template, a tooltip and an icon
 * for display.
 */
package com.raldevo.intellij.builder;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public enum BuildScope {

    /**
     * The two %s placeholders take the singular or plural noun and the quoted list of module
     * names.
     */
    MODULE("%s %s",
            "The contents of the selected modules",
            AllIcons.Nodes.Module),

    MODULE_PLUS_DEPENDENCIES("%s %s and dependencies",
            "The contents of the selected modules and their transitive dependencies",
            AllIcons.Nodes.ModuleGroup),

    PROJECT("Project",
            "The contents of all modules in the project",
            AllIcons.Nodes.Project),

    CONTEXT("Context",
            "The contents of the contextually-selected files, directories, and/or modules",
            AllIcons.General.Filter),

    CUSTOM("Custom",
            "The user-defined custom selection",
            AllIcons.Actions.Selectall);

    private final String displayName;
    private final String toolTipText;
    private final Icon icon;

    BuildScope(final String displayName, final String toolTipText, final Icon icon) {
        this.displayName = displayName;
        this.toolTipText = toolTipText;
        this.icon = icon;
    }

    /**
     * With modules a and b, MODULE_PLUS_DEPENDENCIES gives "Modules 'a', 'b' and dependencies".
     * Templates without placeholders ignore the extra arguments and come back unchanged, and an
     * empty list fills in "Module" and "''".
     */
    public String getDisplayName(@NotNull List<Module> modules) {
        final String displayName = String.format(this.displayName,
                modules.size() > 1 ? "Modules" : "Module",
                "'" + StringUtil.join(modules, Module::getName, "', '") + "'");
        return displayName;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public Icon getIcon() {
        return icon;
    }
}
