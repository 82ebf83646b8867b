/*
 * Reports deployment problems into one tab per connection inside a shared bottom tool window, and
 * removes or clears them. Each public method only schedules its work with invokeLater, so the
 * panel is changed later on the UI thread, in the order the calls were made. getProblemsViewPanel
 * finds the tab by its display name. Only the add path creates the tool window and the tab when
 * they are missing. Remove and clear never create either one, and they do nothing when the tab is
 * absent. Removal matches top-level groups by their file.
 */
package com.raldevo.intellij.problems;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.ide.errorTreeView.ErrorTreeElement;
import com.intellij.ide.errorTreeView.ErrorViewStructure;
import com.intellij.ide.errorTreeView.GroupingElement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.tooling.DeployProblemType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProblemsViewUtil {

    /**
     * Id used both to look up and to register the tool window, so every connection's tab lives in
     * this one window.
     */
    public static final String TOOL_WINDOW_ID = "Illuminated Cloud";
    private static final String TOOL_WINDOW_TITLE = "Problems";

    private ProblemsViewUtil() {
    }

    /**
     * Adds one message, creating the window and this connection's tab if needed. The arguments are
     * captured by the lambda and read only when it runs, so the synchronized lock covers the
     * scheduling and not the panel update.
     */
    public static synchronized void addToProblemsView(@NotNull ForceComBuilder forceComBuilder,
                                                      @NotNull DeployProblemType problemType,
                                                      @NotNull String message,
                                                      @Nullable VirtualFile virtualFile,
                                                      int line,
                                                      int column) {
        ApplicationManager.getApplication().invokeLater(() -> {
            final Project project = forceComBuilder.getProject();
            // message category passed to the panel: 4 for errors, 5 otherwise
            int type = problemType == DeployProblemType.ERROR ? 4 : 5;
            // The group header is the file's path when a file is given, and otherwise the problem
            // kind, for example ERROR becomes Error.
            String problemGroupName = virtualFile != null ? virtualFile.getPresentableUrl() : StringUtil.capitalize(problemType.name().toLowerCase());
            OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, virtualFile, line - 1, column - 1);
            // With true, the window and tab are created when missing, so a panel is expected back
            // here.
            RaldeVoProblemsViewPanel problemsViewPanel = getProblemsViewPanel(forceComBuilder, true);
            //noinspection ConstantConditions
            problemsViewPanel.addMessage(
                    type,
                    new String[]{message},
                    problemGroupName,
                    openFileDescriptor,
                    "line (" + line + ")",
                    "(" + line + ", " + column + ")",
                    null);
        });
    }

    /**
     * Drops the first top-level group whose file equals the given file, then reloads; every other
     * group stays.
     */
    public static synchronized void removeFromProblemsView(@NotNull ForceComBuilder forceComBuilder, @NotNull VirtualFile virtualFile) {
        ApplicationManager.getApplication().invokeLater(() -> {
            RaldeVoProblemsViewPanel problemsViewPanel = getProblemsViewPanel(forceComBuilder, false);
            if (problemsViewPanel != null) {
                ErrorViewStructure errorViewStructure = problemsViewPanel.getErrorViewStructure();
                Object root = errorViewStructure != null ? errorViewStructure.getRootElement() : null;
                // A missing structure or root yields an empty array, so the loop never uses a null
                // structure.
                ErrorTreeElement[] groups = root != null ? errorViewStructure.getChildElements(root) : ErrorTreeElement.EMPTY_ARRAY;
                for (ErrorTreeElement group : groups) {
                    if (group instanceof GroupingElement && Comparing.equal(virtualFile, ((GroupingElement) group).getFile())) {
                        errorViewStructure.removeElement(group);
                        problemsViewPanel.reload();
                        // Stops after the first match, so at most one group is removed per call.
                        break;
                    }
                }
            }
        });
    }

    /**
     * Resets progress data and removes every top-level group, then reloads once after the loop
     * rather than once per group.
     */
    public static synchronized void clearProblemsView(@NotNull ForceComBuilder forceComBuilder) {
        ApplicationManager.getApplication().invokeLater(() -> {
            RaldeVoProblemsViewPanel problemsViewPanel = getProblemsViewPanel(forceComBuilder, false);
            if (problemsViewPanel != null) {
                problemsViewPanel.clearProgressData();
                ErrorViewStructure errorViewStructure = problemsViewPanel.getErrorViewStructure();
                Object root = errorViewStructure != null ? errorViewStructure.getRootElement() : null;
                ErrorTreeElement[] groups = root != null ? errorViewStructure.getChildElements(root) : ErrorTreeElement.EMPTY_ARRAY;
                for (ErrorTreeElement group : groups) {
                    errorViewStructure.removeElement(group);
                }
                problemsViewPanel.reload();
            }
        });
    }

    /**
     * Returns the panel in the tab whose display name is Problems for plus the connection name, so
     * a connection named dev maps to Problems for dev. It returns null when the window or the tab
     * is absent and createIfAbsent is false.
     */
    @Nullable
    private static synchronized RaldeVoProblemsViewPanel getProblemsViewPanel(@NotNull ForceComBuilder forceComBuilder, boolean createIfAbsent) {
        final Project project = forceComBuilder.getProject();
        ToolWindow problemsViewToolWindow = getProblemsViewToolWindow(project, createIfAbsent);
        if (problemsViewToolWindow != null) {
            ContentManager contentManager = problemsViewToolWindow.getContentManager();

            //find existing content
            String connectionName = forceComBuilder.getConnection().getConnectionName();
            String displayName = "Problems for " + connectionName;
            Content existingContent = contentManager.findContent(displayName);
            // The lookup is by display name, not by the title passed to createContent, so the
            // display name set below must equal this lookup string.
            if (existingContent == null && createIfAbsent) {
                //make new content
                RaldeVoProblemsViewPanel errorTreeViewPanel = new RaldeVoProblemsViewPanel(project);
                existingContent = contentManager.getFactory().createContent(errorTreeViewPanel, connectionName, false);
                existingContent.setCloseable(true);
                existingContent.setDisplayName(displayName);
                existingContent.setDescription(displayName);
                existingContent.setIcon(AllIcons.Toolwindows.Problems);

                // Ties the tab's disposal to the project's lifetime.
                Disposer.register(project, existingContent);
                contentManager.addContent(existingContent);
                contentManager.setSelectedContentCB(existingContent, true);
            }
            if (existingContent != null) {
                // Searches the tab's component tree for the panel.
                return (RaldeVoProblemsViewPanel) UIUtil.findComponentOfType(existingContent.getComponent(), RaldeVoProblemsViewPanel.class);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Looks up the tool window by id and registers it at the bottom only when createIfAbsent is
     * true. The project becomes its parent disposable, and the window hides once its last tab is
     * removed.
     */
    @SuppressWarnings("ConstantConditions")
    @Nullable
    static synchronized ToolWindow getProblemsViewToolWindow(@NotNull Project project, boolean createIfAbsent) {
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        ToolWindow toolWindow = toolWindowManager.getToolWindow(TOOL_WINDOW_ID);
        if (toolWindow == null && createIfAbsent) {
            toolWindow = toolWindowManager.registerToolWindow(TOOL_WINDOW_ID, false, ToolWindowAnchor.BOTTOM, project, true);
            toolWindow.setTitle(TOOL_WINDOW_TITLE);
            toolWindow.setIcon(RaldeVoIcons.FACET_ICON);
            toolWindow.setToHideOnEmptyContent(true);
        }
        return toolWindow;
    }
}
