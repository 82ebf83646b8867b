/*
 * Supplies the icons for the problem types. The failure icon reuses the platform error icon, and
 * the other two are loaded as SVG resources through IconManager, resolved against ProblemType's
 * class.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.intellij.icons.AllIcons;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

interface ProblemTypeIcons {

    Icon FAILURE_ICON = AllIcons.General.Error;
    Icon TRANSITIVE_FAILURE_ICON =
            IconManager.getInstance().getIcon("/images/dependencies.svg", ProblemType.class);
    Icon UNEXPECTED_ERROR_ICON =
            IconManager.getInstance().getIcon("/images/fatalError-read.svg", ProblemType.class);
}
