package com.raldevo.intellij.ui;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.MessageView;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Utilities to display message view panels
 */
public class MessageViewUtil {

	/**
	 * Hidden constructor for static only class
	 */
	private MessageViewUtil() {
	}

	/**
	 * Show a new panel or refresh an existing one with the specified values. If message view panel with specified
	 * displayName exists the values will be applied to it and panel shown, otherwise a new message view panel will be
	 * created and added to a message view.
	 *
	 * @param project
	 * @param displayName
	 * @param message
	 */
	public static void showMessageViewPanel(@NotNull final Project project,
											@NotNull final String displayName,
											@NotNull final String message) {
		// Panels are found by display name, so two calls with the same name share one tab.
		final MessageView messageView = MessageView.SERVICE.getInstance(project);
		final ContentManager contentManager = messageView.getContentManager();

		Content content = contentManager.findContent(displayName);
		if (content == null) {
			// panel doesn't exist, create it
			final SimpleToolWindowPanel toolWindowPanel = createMessageViewPanel(project, message);

			content = contentManager.getFactory().createContent(toolWindowPanel, displayName, false);
			content.setCloseable(true);
			content.setDisplayName(displayName);
			content.setDescription(displayName);
			// Tying the content to the project disposes the tab along with the project.
			Disposer.register(project, content);
			contentManager.addContent(content);
		} else {
			final JComponent rootComponent = content.getComponent();
			// If the existing tab has no console, the message is not updated, but the tab is still
			// selected below.
			if (rootComponent != null) {
				final ConsoleViewImpl consoleView = UIUtil.findComponentOfType(rootComponent, ConsoleViewImpl.class);
				if (consoleView != null) {
					// The old text is cleared and the view scrolled back to the top, so a reused
					// tab looks like a new one.
					consoleView.clear();
					consoleView.print(message, ConsoleViewContentType.NORMAL_OUTPUT);
					consoleView.scrollTo(0);
				}
			}
		}

		// make sure panel is activated and visible
		contentManager.setSelectedContentCB(content, true);
	}

	/**
	 * Creates message view panel with default values
	 *
	 * @param project
	 * @param message
	 * @return the newly created message view panel
	 */
	@NotNull
	private static SimpleToolWindowPanel createMessageViewPanel(@NotNull final Project project,
																@NotNull final String message) {
		final JPanel messagePanel = new JPanel();
		messagePanel.setLayout(new BorderLayout());

		final ConsoleView consoleView = new ConsoleViewImpl(project, true);
		consoleView.print(message, ConsoleViewContentType.NORMAL_OUTPUT);
		consoleView.scrollTo(0);
		messagePanel.add(consoleView.getComponent(), BorderLayout.CENTER);
		// The console is disposed with the project, not with the tab.
		Disposer.register(project, consoleView);

		final SimpleToolWindowPanel toolWindowPanel = new SimpleToolWindowPanel(false, true);
		toolWindowPanel.setContent(messagePanel);

		final ActionManager actionManager = ActionManager.getInstance();
		final JPanel toolBarPanel = new JPanel(new GridLayout());
		final DefaultActionGroup toolBarButtonGroup = new DefaultActionGroup();

		toolBarButtonGroup.add(new CloseTabAction(messagePanel));

		// The builder class name is used only as the toolbar place identifier.
		final ActionToolbar actionToolbar = actionManager.createActionToolbar(ForceComBuilder.class.getSimpleName(),
																			  toolBarButtonGroup, false);
		toolBarPanel.add(actionToolbar.getComponent());
		toolWindowPanel.setToolbar(toolBarPanel);

		return toolWindowPanel;
	}

	/**
	 * Action to close a tab
	 */
	private static class CloseTabAction extends AnAction {

		/**
		 * Ctrl+Shift+F4 is bound only inside the message panel, so it acts only while that panel
		 * has focus.
		 */
		private CloseTabAction(@NotNull final JPanel messagePanel) {
			super("Close tab", "Close tab", AllIcons.Actions.Cancel);
			registerCustomShortcutSet(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
									  messagePanel);
		}

		public void actionPerformed(final AnActionEvent e) {
			// This removes whichever message view tab is selected, which is not always the tab
			// holding this toolbar.
			final ContentManager contentManager = MessageView.SERVICE.getInstance(e.getProject()).getContentManager();
			if (contentManager != null) {
				final Content selectedContent = contentManager.getSelectedContent();
				if (selectedContent != null) {
					contentManager.removeContent(selectedContent, true);
				}
			}
		}
	}
}
