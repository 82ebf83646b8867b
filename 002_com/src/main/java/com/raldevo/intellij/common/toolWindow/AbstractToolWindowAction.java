/*
 * Base for keyboard-shortcut actions that bring a named tool window forward and move focus into
 * it. update shows the action only for key-press events and enables it only when the license check
 * also passes. actionPerformed resolves the project, tool window manager, tool window and selected
 * content in turn, and stops quietly at the first null. It then shows the window and focuses a
 * component chosen by getDefaultFocusedComponent, which subclasses may override.
 */
package com.raldevo.intellij.common.toolWindow;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.content.Content;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractToolWindowAction extends BgtAction implements DumbAware {
    /**
     * Id looked up in the project's ToolWindowManager on each invocation.
     */
    private final String toolWindowId;

    protected AbstractToolWindowAction(@NotNull final String text, @NotNull final String description, @NotNull final Icon icon,
                                       @NotNull final String toolWindowId) {
        super(text, description, icon);

        this.toolWindowId = toolWindowId;
    }

    @Override
    public final void update(AnActionEvent event) {
        // Only show/enable the action when the shortcut is being used
        final boolean visible = event.getInputEvent() != null && event.getInputEvent().getID() == KeyEvent.KEY_PRESSED;
        // An invisible action is never enabled. For example, a mouse click produces an event whose
        // id is not KEY_PRESSED, giving visible=false and enabled=false.
        final boolean enabled = visible & LicenseValidator.isProductEnabled();

        final Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    @Override
    public final void actionPerformed(AnActionEvent event) {
        final Project project = event.getProject();
        if (project == null) return;

        final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        if (toolWindowManager == null) return;

        final ToolWindow toolWindow = toolWindowManager.getToolWindow(toolWindowId);
        if (toolWindow == null) return;

        final Content content = toolWindow.getContentManager().getSelectedContent();
        if (content == null) return;

        // Focus is requested inside the show callback so it happens once the window is shown;
        // Swing focus requests generally fail for components that are not yet showing.
        toolWindow.show(() -> {
            final Component focusedComponent = getDefaultFocusedComponent(content.getComponent());
            if (focusedComponent != null) focusedComponent.requestFocusInWindow();
        });
    }

    @Nullable
    protected Component getDefaultFocusedComponent(@NotNull final JComponent contentComponent) {
        // Default target is the first EditorTextField found in the content's component hierarchy.
        // When it returns null, focus is left where it is.
        return UIUtil.findComponentOfType(contentComponent, EditorTextField.class);
    }
}
