/*
 * Keeps one problems-view panel per project and connection as a closable tab in the plugin's tool
 * window, caching the panels in a static map. The factory, the lookup method and the tab-removal
 * listener all share that map. The constructor drops a project's entries when the project closes.
 * Creating the tool window content builds the panel at once for a single-connection project and
 * installs a listener that clears build failures for a panel's files when its tab is removed.
 * getProblemsViewToolWindow reconciles the cache with the tabs that actually exist, and creates
 * and selects a new tab when asked to.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionId;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProblemsViewToolWindowFactory implements DumbAware, ToolWindowFactory {
    // Problems view tool windows by project and connection ID
    static final Map<Pair<Project, ConnectionId>, ProblemsViewToolWindow> toolWindowsByProjectAndConnectionId =
            new HashMap<>();
    
    public ProblemsViewToolWindowFactory() {
        // The subscription is made on the application message bus, so close events arrive for
        // every project, not just those this factory built content for.
        ApplicationManager.getApplication().getMessageBus().connect().subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
            @Override
            public void projectClosed(@NotNull Project project) {
                // Remove all the problems view tool windows for the IDEA project being closed
                final Set<Pair<Project, ConnectionId>> pairsToRemove = new HashSet<>();
                // Matching keys are gathered first and removed in a second loop, because removing
                // from the map while iterating its key set would throw
                // ConcurrentModificationException.
                for (Pair<Project, ConnectionId> pair : toolWindowsByProjectAndConnectionId.keySet()) {
                    if (Objects.equals(project, pair.getFirst())) {
                        pairsToRemove.add(pair);
                    }
                }
                for (Pair<Project, ConnectionId> pair : pairsToRemove) {
                    toolWindowsByProjectAndConnectionId.remove(pair);
                }
            }
        });
    }
    
    @Override
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        final List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
        // A panel is built up front only for exactly one connection. With zero or several
        // connections nothing is created here, and a panel appears only when
        // getProblemsViewToolWindow is later called with createIfMissing true.
        if (connections.size() == 1) {
            // Only one connection; create its problems view up front
            RaldeVoConnection connection = ContainerUtil.getFirstItem(connections);
            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, connection);
            // A missing builder for the project's only connection is treated as an inconsistent
            // state and aborts content creation.
            if (forceComBuilder == null) {
                throw new IllegalStateException(
                        "Failed to find a builder for project '" + project.getName() + "', connection '" +
                                connection.getConnectionId() + "'." );
            }
            // The tab is created and selected immediately. The returned panel is not needed here
            // because the call stores it in the map itself.
            getProblemsViewToolWindow(forceComBuilder, true);
        }
        
        // Clear build failures when a problems view tab is closed
        ContentManager contentManager = toolWindow.getContentManager();
        if (contentManager != null) {
            // The listener is attached on a later event-dispatch pass, so any tab removed before
            // that pass runs does not clear build failures.
            ApplicationManager.getApplication().invokeLater(() -> {
                contentManager.addContentManagerListener(new ClearBuildFailuresListener(project));
            });
        }
    }
    
    // May return null if the Illuminated Cloud tool window doesn't exist
    @Nullable
    static ProblemsViewToolWindow getProblemsViewToolWindow(
            @NotNull ForceComBuilder forceComBuilder, boolean createIfMissing) {
        final Project project = forceComBuilder.getProject();
        final RaldeVoConnection connection = forceComBuilder.getConnection();
        final Pair<Project, ConnectionId> pair = Pair.create(
                project, connection.getConnectionId());
        ProblemsViewToolWindow problemsViewToolWindow = toolWindowsByProjectAndConnectionId.get(pair);
        ToolWindowManager manager = ToolWindowManager.getInstance(project);
        // The tool window is looked up by its fixed ID rather than taken from a caller. If the
        // manager, the tool window or its content manager is missing, the method returns null
        // without changing the cache, even when createIfMissing is true.
        ToolWindow toolWindow = manager != null ? manager.getToolWindow("Illuminated Cloud") : null;
        ContentManager tcm = toolWindow != null ? toolWindow.getContentManager() : null;
        if (tcm == null) {
            return null;
        }
        // Look for a Content with the correct name
        final String connectionName = connection.getConnectionName();
        final String title = "Problems for " + connectionName;
        // Tabs are matched by title. For a connection named "Dev", this looks for "Problems for
        // Dev", which is the display name set on the new content below.
        Content foundContent = tcm.findContent(title);
        // If the user closed the tab, the cached panel is stale, so it is dropped from the map. It
        // is then either rebuilt below or null is returned.
        if (problemsViewToolWindow != null && foundContent == null) {
            // We have the panel, but it's been removed at some point
            problemsViewToolWindow = null;
            toolWindowsByProjectAndConnectionId.remove(pair);
        }
        // When createIfMissing is false and there is no live panel, the result is null.
        if (problemsViewToolWindow == null && createIfMissing) {
            // We don't have a problems view for this project and connection; create one
            problemsViewToolWindow = new ProblemsViewToolWindow(project);
            // The content is created under the bare connection name, and its display name is then
            // overwritten with the title so that later findContent calls on the title locate it.
            final Content content = tcm.getFactory().createContent(
                    problemsViewToolWindow.getRootComponent(), connectionName, false);
            content.setCloseable(true);
            content.setDisplayName(title);
            content.setDescription(title);
            content.setIcon(AllIcons.Toolwindows.Problems);
            content.putUserData(ToolWindow.SHOW_CONTENT_ICON, Boolean.TRUE);
            // Registering the content with the project disposes it together with the project.
            Disposer.register(project, content);
            tcm.addContent(content);
            tcm.setSelectedContentCB(content, true);
            // The panel is cached only after its tab has been added, so every cache entry created
            // here has a matching tab.
            toolWindowsByProjectAndConnectionId.put(pair, problemsViewToolWindow);
        }
        return problemsViewToolWindow;
    }
    
    /**
     * Handles tab removal in one project's tool window by finding the cached panel whose root
     * component is the removed tab's component, compared by identity.
     */
    static class ClearBuildFailuresListener implements ContentManagerListener {
        private final Project project;
        
        ClearBuildFailuresListener(@NotNull Project project) {
            this.project = project;
        }
        
        @Override
        public void contentRemoved(@NotNull ContentManagerEvent event) {
            // Find the removed content's corresponding problems view tool window
            final JComponent component = event.getContent().getComponent();
            // The search covers panels of every project in the map. The removed panel itself stays
            // in the map until the stale-tab check or the project close listener removes it.
            for (ProblemsViewToolWindow problemsViewToolWindow : toolWindowsByProjectAndConnectionId.values()) {
                if (problemsViewToolWindow.getRootComponent() != component) {
                    continue;
                }
                for (VirtualFile errorVirtualFile : problemsViewToolWindow.getVirtualFiles()) {
                    // Each file is routed to its own builder, and files for which no builder is
                    // found are skipped.
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, errorVirtualFile);
                    if (forceComBuilder != null) {
                        forceComBuilder.clearBuildFailures(errorVirtualFile);
                    }
                }
                // A component belongs to at most one panel, so the search stops after the first
                // match.
                break;
            }
        }
    }
}
