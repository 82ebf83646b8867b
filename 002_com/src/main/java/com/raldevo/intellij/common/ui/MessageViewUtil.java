package com.raldevo.intellij.common.ui;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.metadata.filter.SalesforceIdFilter;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.execution.actions.ClearConsoleAction;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.serviceContainer.AlreadyDisposedException;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.MessageView;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for creating tabs in the Message View.
 */
public class MessageViewUtil {

    private MessageViewUtil() {
    }

    /**
     * Same as the overload below with selectMessageTab false. The tab is still selected within the
     * Messages view, but the tool window is not activated.
     */
    public static void showMessageViewPanel(
            @NotNull final Project project,
            @Nullable final RaldeVoConnectionConfig cloudConnection,
            @NotNull final String displayName,
            @NotNull final Icon icon,
            @NotNull final String message) {
        showMessageViewPanel(project, cloudConnection, displayName, icon, message, false);
    }

    public static void showMessageViewPanel(
            @NotNull final Project project,
            @Nullable final RaldeVoConnectionConfig cloudConnection,
            @NotNull final String displayName,
            @NotNull final Icon icon,
            @NotNull final String message,
            final boolean selectMessageTab) {
        final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        // All work is deferred, so the project may already be disposed when it runs; this is
        // checked below.
        toolWindowManager.invokeLater(() -> {

            // it looks like a message might be written out after the project has been disposed, so try to prevent NPE
            ContentManager contentManager;
            try {
                final MessageView messageView = MessageView.SERVICE.getInstance(project);
                contentManager = messageView.getContentManager();
            } catch (final NullPointerException | AlreadyDisposedException e) {
                // reset to null.
                contentManager = null;
            }

            // if no content manager was returned, the project has been disposed.  just return.
            if (contentManager == null) {
                return;
            }

            // try to find existing unpinned tabs with this tab's exact name
            final List<Content> matchingTabs = new LinkedList<>();
            ContainerUtil.addAllNotNull(matchingTabs, contentManager.getContents());
            // Pinned tabs are never reused, so a pinned result stays as it is and a new tab is
            // opened for the same name.
            matchingTabs.removeIf(
                    content -> !StringUtil.equals(displayName, content.getTabName()) || content.isPinned());
            // When several unpinned tabs share the name, only the first in content order is
            // reused.
            Content tab = ContainerUtil.getFirstItem(matchingTabs);

            if (tab == null) {
                // create a new tab
                final SimpleToolWindowPanel messageViewPanel = createMessageViewPanel(project, cloudConnection, message);
                tab = contentManager.getFactory().createContent(messageViewPanel, displayName, false);
                tab.setCloseable(true);
                tab.setPinnable(true);
                tab.setIcon(icon);
                tab.putUserData(ToolWindow.SHOW_CONTENT_ICON, Boolean.TRUE);
                tab.setDisplayName(displayName);
                tab.setDescription(displayName);
                // The new tab is disposed along with the project if it is not closed earlier.
                Disposer.register(project, tab);
                contentManager.addContent(tab);
            } else {
                // reuse the first existing tab - just clear the previous contents
                final JComponent component = tab.getComponent();
                // If a reused tab contains no ConsoleViewImpl, its old content stays and the new
                // message is not shown.
                final ConsoleViewImpl consoleView = component != null ? UIUtil.findComponentOfType(component, ConsoleViewImpl.class) : null;
                if (consoleView != null) {
                    consoleView.clear();
                    consoleView.print(message, ConsoleViewContentType.NORMAL_OUTPUT);
                }
            }

            // go to the top of the messages
            final JComponent component = tab.getComponent();
            // The console is looked up again here because the tab may be either new or reused.
            final ConsoleViewImpl consoleView = component != null ? UIUtil.findComponentOfType(component, ConsoleViewImpl.class) : null;
            if (consoleView != null) {
                consoleView.scrollTo(0);
            }

            if (selectMessageTab) {
                // open the message tab panel
                final ToolWindow messageToolWindow = toolWindowManager.getToolWindow(ToolWindowId.MESSAGES_WINDOW);
                if (messageToolWindow != null) {
                    final ContentManager activateContentManager = contentManager; // effectively final copy for the lambda
                    final Content activateTab = tab; // effectively final copy for the lambda
                    // Selecting inside the activation callback makes the selection happen after
                    // the window is shown. The return skips the direct selection below.
                    messageToolWindow.activate(() -> activateContentManager.setSelectedContentCB(activateTab, true)); // run open operation after activated
                    return; // already did the op above
                }
            }

            // otherwise select the tab directly
            contentManager.setSelectedContentCB(tab, true);
        });
    }

    /**
     * Builds a panel with the console in the centre and a vertical toolbar holding a close-tab
     * button and the console's own actions.
     */
    @SuppressWarnings("SameParameterValue")
    @NotNull
    private static SimpleToolWindowPanel createMessageViewPanel(
            @NotNull final Project project,
            @Nullable final RaldeVoConnectionConfig cloudConnection,
            @NotNull final String message) {

        final JPanel borderLayoutPanel = new JPanel();
        borderLayoutPanel.setLayout(new BorderLayout());

        // create this early so we can pass it to the toolbar
        final ConsoleViewImpl consoleView = new ConsoleViewImpl(project, true);

        // The supplier always returns the captured connection, which may be null.
        consoleView.addMessageFilter(new SalesforceIdFilter(project, () -> cloudConnection));

        // write message before
        consoleView.print(message, ConsoleViewContentType.NORMAL_OUTPUT);
        // Printing leaves the view at the end of the text, so it is scrolled back to the first
        // line.
        consoleView.scrollTo(0);

        // console fills the center of the panel
        borderLayoutPanel.add(consoleView.getComponent(), BorderLayout.CENTER);

        // consoleView is disposed together with the project
        Disposer.register(project, consoleView);

        final SimpleToolWindowPanel simpleToolWindowPanel = com.raldevo.intellij.util.IcUiUtil.createBorderlessSimpleToolWindowPanel(false);
        simpleToolWindowPanel.setContent(borderLayoutPanel);

        final ActionManager actionManager = ActionManager.getInstance();

        final JPanel toolbarPanelElement = new JPanel(new java.awt.GridLayout());
        final DefaultActionGroup toolbarButtons = new BgtDefaultActionGroup();


        // Add a custom close tab action that will destroy just this single tab
        toolbarButtons.add(new CloseTabAction(borderLayoutPanel));

        // Add inbuilt console actions like "Scroll to end"
        final AnAction[] consoleActions = consoleView.createConsoleActions();
        // ArrayUtil.isEmpty also covers a null array from createConsoleActions.
        if (!ArrayUtil.isEmpty(consoleActions)) {
            for (final AnAction action : consoleActions) {
                // skip the clear console action
                if (!(action instanceof ClearConsoleAction)) {
                    toolbarButtons.add(action);
                }
            }
        }

        // Create a dedicated action toolbar for this tab
        final ActionToolbar actionToolbar = actionManager.createActionToolbar(ForceComBuilder.class.getSimpleName(), toolbarButtons, false);
        // Without a target component, console actions such as scroll-to-end would not be bound to
        // this tab's console.
        actionToolbar.setTargetComponent(consoleView);
        toolbarPanelElement.add(actionToolbar.getComponent());
        simpleToolWindowPanel.setToolbar(toolbarPanelElement);

        // finally, return the panel
        return simpleToolWindowPanel;
    }

}
