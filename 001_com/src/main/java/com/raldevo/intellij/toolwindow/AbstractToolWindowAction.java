/*
 * Base action that copies the current file's text into a tab of a tool window. update decides
 * whether the action shows at all. It is always visible for keystrokes, and visible from popups
 * only when the selected file has the configured file type. actionPerformed finds the tool window
 * by id and reads the file's document text. It then reuses a tab whose description equals the file
 * URL, or asks the subclass to create one through newTab. If there is no usable text, it falls
 * back to the selected tab. Finally it shows the window, fills that tab's EditorTextField and
 * gives the field focus.
 */
package com.raldevo.intellij.toolwindow;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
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
 * Subclasses only implement newTab. The constructor fixes the file type and tool window id that
 * both update and actionPerformed depend on.
 */
public abstract class AbstractToolWindowAction extends AnAction {

    /**
     * Compared with == against the PsiFile's type, so a match requires the identical FileType
     * instance.
     */
    private final FileType fileType;
    /**
     * Used to look up the ToolWindow at invocation time. An id with no registered window makes
     * actionPerformed do nothing.
     */
    private final String toolWindowId;

    protected AbstractToolWindowAction(String text, String description, Icon icon, FileType fileType, String toolWindowId) {
        super(text, description, icon);

        this.fileType = fileType;
        this.toolWindowId = toolWindowId;
    }


    /*
     * Implement from AnAction
     * ------------------------------------------------------------------------
     */

    @Override
    public final void update(AnActionEvent event) {

        boolean enabled;

    	// A key press is accepted without checking the file, so the shortcut works in any context.
    	// actionPerformed then decides whether there is text to copy.
    	if(event.getInputEvent() != null && event.getInputEvent().getID() == KeyEvent.KEY_PRESSED) {

            /*
             * An action has been invoked with a keystroke.  Always enabled.
             */

    		enabled = true;

    	} else if(AbstractRaldeVoAction.isPopupEvent(event.getPlace())) {

            /*
             * An action has been invoked from inside a popup.  Enable only if the content is of the compatible file type
             */

    		enabled = false;

    		// The file comes from the event's data context, which is the file the popup was opened
    		// on.
    		DataContext dataContext = event.getDataContext();

    		VirtualFile virtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);

    		if(virtualFile != null) {

                PsiFile psiFile = PsiManager.getInstance(event.getProject()).findFile(virtualFile);

                if(psiFile != null && psiFile.getFileType() == fileType) {
                    enabled = true;
                }

    		}

        } else {

    		// Any other place, such as a main menu or toolbar, hides the action entirely.
    		enabled = false;

    	}

        Presentation presentation = event.getPresentation();
        // setEnabledAndVisible ties visibility to enablement, so a disabled action is also hidden
        // rather than greyed out.
        presentation.setEnabledAndVisible(enabled);

    }

    @Override
    public final void actionPerformed(final AnActionEvent event) {

        Project project = event.getProject();

        // Without a project there is no tool window manager, so the action silently does nothing.
        if(project != null) {

            ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);

            if(toolWindowManager != null) {

                final ToolWindow toolWindow = toolWindowManager.getToolWindow(toolWindowId);

                if(toolWindow != null) {

                    ContentManager contentManager = toolWindow.getContentManager();

                    /*
                     * Get the contents of the source VirtualFile
                     * --------------------
                     */

                    String content = null;

                    // content stays null in three cases: there is no file, the file has another
                    // type, or the file has no document.
                    DataContext dataContext = event.getDataContext();

                    VirtualFile virtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);

                    if(virtualFile != null) {

                        PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);

                        if(psiFile != null && psiFile.getFileType() == fileType) {

                            Document document = FileDocumentManager.getInstance().getDocument(virtualFile);

                            if(document != null) {
                                content = document.getText();
                            }

                        }

                    }

                    /*
                     * Create or find a content tab for the the specified file
                     * --------------------
                     */

                    Content c = null;

                    // An empty file is treated like no file. The selected tab is reused and its
                    // existing text is left unchanged.
                    if(StringUtil.isNotEmpty(content)) {

                        // virtualFile is non-null here, because content can only be non-empty
                        // after the file was found.
                        String filename = virtualFile.getNameWithoutExtension();

                        Content[] contents = contentManager.getContents();

                        if(contents != null && contents.length > 0) {

                            for(Content c2 : contents) {
                                // Tabs are matched by their description holding the file URL. A
                                // tab created by newTab is found again on the next call only if
                                // its description is set to that URL; otherwise a duplicate tab is
                                // created.
                                if(StringUtil.equals(virtualFile.getUrl(), c2.getDescription())) {
                                    c = c2;
                                    // Selecting the matching tab before showing the window means
                                    // the Runnable below fills the tab the user sees.
                                    contentManager.setSelectedContentCB(c, true);
                                    break;
                                }
                            }

                        }

                        if(c == null) {
                            // The subclass receives the file name without its extension, for
                            // example "script" for script.js, together with the text to display.
                            c = newTab(project, filename, virtualFile, content);
                        }

                    } else {
                        // This may be null when the window has no tabs, in which case nothing is
                        // shown.
                        c = contentManager.getSelectedContent();
                    }

                    /*
                     * Fill the text editor with the contents of the new or existing tab
                     * --------------------
                     */

                    if(c != null) {

                        // Final copies let the anonymous Runnable capture the chosen tab and text.
                        final Content finalC = c;
                        final String finalContent = content;

                        // The Runnable runs once the window is shown. This ensures the tab's
                        // component hierarchy exists when the text field is looked up and focused.
                        toolWindow.show(new Runnable() {
                            @Override
                            public void run() {

                                JComponent component = finalC.getComponent();
                                // Searches the tab's component tree for the first EditorTextField.
                                // Tabs without one are shown but not filled.
                                EditorTextField editorTextField = UIUtil.findComponentOfType(component, EditorTextField.class);

                                if (editorTextField != null) {

                                    // The existing text is kept when there is nothing to copy, as
                                    // in the selected-tab fallback.
                                    if (StringUtil.isNotEmpty(finalContent)) {
                                        editorTextField.setText(finalContent);
                                    }

                                    editorTextField.requestFocus();

                                }

                            }
                        });

                    }

                }

            }

        }

    }

    /*
     * Abstract Methods
     * ------------------------------------------------------------------------
     */

    protected abstract Content newTab(Project project, String fileName, VirtualFile file, String content);

}
