/*
 * Toolbar action that flips the log analyzer's splitter between vertical and horizontal and saves
 * the choice in the window settings. update shows the icon for the current state and disables the
 * action while the window is maximized or the product is unlicensed.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

class ToggleSplitterOrientationAction extends BgtAction implements DumbAware
{
    final LogAnalyzerToolWindow toolWindow;

    ToggleSplitterOrientationAction(LogAnalyzerToolWindow window)
    {
        super("Toggle Splitter", "Toggles the splitter orientation.", AllIcons.Actions.SplitHorizontally);
        toolWindow = window;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
        // The splitter's orientation is true for vertical; the flipped value is applied and also
        // stored in settings.
        boolean vertical = !toolWindow.splitter.getOrientation();
        toolWindow.splitter.setOrientation(vertical);
        toolWindow.getSettings().setSplitVertical(vertical);
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
        // A vertical splitter shows the SplitHorizontally icon and a horizontal one shows
        // SplitVertically, so the icon always changes after a toggle.
        boolean vertical = toolWindow.splitter.getOrientation();

        Icon icon = vertical
                ? AllIcons.Actions.SplitHorizontally
                : AllIcons.Actions.SplitVertically;

        Presentation presentation = event.getPresentation();
        presentation.setIcon(icon);
        // Toggling is blocked while the window is maximized as well as when the product is not
        // licensed.
        presentation.setEnabled(LicenseValidator.isProductEnabled() && !toolWindow.isMaximized());
    }
}
