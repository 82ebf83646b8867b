package com.raldevo.intellij.toolwindow;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.ui.UIUtil;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Opens a tool window tab holding the text of a file of the handled type. Subclasses create new
 * tabs through newTab.
 */
public abstract class AbstractToolWindowAction extends AnAction {

    private final FileType fileType;
    private final String toolWindowId;

    protected AbstractToolWindowAction(final String text, final String description, final Icon icon, final FileType fileType, final String toolWindowId) {
        super(text, description, icon);
        this.fileType = fileType;
        this.toolWindowId = toolWindowId;
    }

    @Override
    public final void update(final AnActionEvent e) {
        boolean isVisible = false;

        // Let's determine if the action should be visible.

        // If there is an input event and it is for keyboard then the action is visible
        if ((e.getInputEvent() != null) && (e.getInputEvent().getID() == KeyEvent.KEY_PRESSED)) {
            // A keyboard shortcut always shows the action, whatever the file. actionPerformed then
            // falls back to the selected tab when the file does not match.
            isVisible = true;
        }
        // Else, if the action takes place in a popup menu, it is visible only if the virtual file exists
        // and the psi file type is the one handled by this action
        else if (AbstractRaldeVoAction.isPopupEvent(e.getPlace())) {
            final DataContext dataContext = e.getDataContext();
            final VirtualFile virtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
            if (virtualFile != null) {
                final PsiFile psiFile = PsiManager.getInstance(e.getProject()).findFile(virtualFile);
                if (psiFile != null && psiFile.getFileType() == this.fileType) {
                    isVisible = true;
                }
            }
        }

        // Is the product usage enabled ?
        final boolean isEnabled = isVisible & LicenseValidator.isProductEnabled();

        // Anywhere else the action stays hidden. The license check only affects enabled, so an
        // unlicensed product shows a disabled action. The non-short-circuit & always calls the
        // validator.
        final Presentation presentation = e.getPresentation();
        presentation.setEnabled(isEnabled);
        presentation.setVisible(isVisible);
    }

    public final void actionPerformed(final AnActionEvent e) {
        final Project project = e.getProject();
        if (project == null) {
            return;
        }

        final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        if (toolWindowManager == null) {
            return;
        }

        final ToolWindow toolWindow = toolWindowManager.getToolWindow(this.toolWindowId);
        if (toolWindow == null) {
            return;
        }

        final ContentManager contentManager = toolWindow.getContentManager();

        String text = null;

        // Retrieve the text to be launched from the file of the data context, if it has the handled file type
        final DataContext dataContext = e.getDataContext();
        final VirtualFile virtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (virtualFile != null) {
            final PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
            if (psiFile != null && psiFile.getFileType() == this.fileType) {
                final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
                if (document != null) {
                    text = document.getText();
                }
            }
        }

        Content content = null;

        // If some text has been retrieved :
        //   - Search for the existing tab with same URL (provided in description) and reuse it
        //   - Else create a new tab
        if (StringUtil.isNotEmpty(text)) {
            // virtualFile is non-null here, because text is only set after the file was found.
            final String tabName = virtualFile.getNameWithoutExtension();

            // Lookup for the tab with same URL
            final Content[] contents = contentManager.getContents();
            if (contents != null && contents.length > 0) {
                for (final Content c : contents) {
                    // Tabs are matched by file URL stored as the content description, not by
                    // tabName. Reopening the same file reselects its tab.
                    if (StringUtil.equals(virtualFile.getUrl(), c.getDescription())) {
                        content = c;
                        contentManager.setSelectedContentCB(content, true);
                        break;
                    }
                }
            }

            // No similar tab found, create a new one
            if (content == null) {
                content = this.newTab(project, tabName, virtualFile, text);
            }
        // Else no text provided, use the previously opened
        } else {
            // Reached for a non-matching file, an empty document or no file at all. This is null
            // when the window has no tabs, and then nothing is shown.
            content = contentManager.getSelectedContent();
        }

        // Show the tool window and set the focus
        if (content != null) {
            final Content finalContent = content;
            final String finalText = text;
            // The runnable runs once the window is shown, so the tab's editor can take focus.
            toolWindow.show(new Runnable() {
                @Override
                public void run() {
                    final JComponent tabComponent = finalContent.getComponent();
                    final EditorTextField editorTextField = (EditorTextField)UIUtil.findComponentOfType(tabComponent, EditorTextField.class);
                    if (editorTextField != null) {
                        // A reused tab has its text replaced by the current file contents. Empty
                        // text keeps what the tab already holds.
                        if (StringUtil.isNotEmpty(finalText)) {
                            editorTextField.setText(finalText);
                        }
                        editorTextField.requestFocusInWindow();
                    }
                }
            });
        }
    }

    /**
     * The returned tab should carry the file URL as its description so the lookup above can reuse
     * it.
     */
    protected abstract Content newTab(Project project, String tabName, VirtualFile virtualFile, String text);
}
