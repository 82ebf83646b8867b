/*
 * Holds the project and wrapped object behind one tree-table node and supplies its display name
 * and presentation. The display name is computed once at construction from the subclass's
 * presentable text, with organization namespaces and angle-bracket segments stripped. Navigation
 * is turned off.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LogTreeTableNodeData<T> implements NavigationItem {
    @NotNull
    private final Project project;
    @NotNull
    private final T delegate;
    @NotNull
    private final String nodeName;

    protected LogTreeTableNodeData(@NotNull final Project project, @NotNull final T delegate) {
        this.project = project;
        this.delegate = delegate;
        // This runs during construction, so the subclass's getPresentableText is called before the
        // subclass's own field initializers and constructor body. Only project and delegate,
        // already set above, can be relied on.
        this.nodeName = computeNodeName();
    }

    @NotNull
    public Project getProject() {
        return project;
    }

    @NotNull
    public final T getDelegate() {
        return delegate;
    }

    @NotNull
    private String computeNodeName() {
        final String nodeName = getRawNodeName();
        final String safeNodeName;
        if (StringUtil.isNotEmpty(nodeName)) {
            // A set merges modules that share a namespace, and modules whose namespace is null are
            // skipped.
            final Set<String> namespaces = new HashSet<>();
            for (final Map.Entry<Module, RaldeVoModuleFacetState> moduleFacetStateEntry :
                    RaldeVoModuleFacetState.getAll(project).entrySet()) {
                ContainerUtil.addIfNotNull(namespaces, moduleFacetStateEntry.getValue().getOrganizationNamespace(moduleFacetStateEntry.getKey()));
            }
            String replacedNodeName = nodeName;
            for (final String namespace : namespaces) {
                // Removes every occurrence of the namespace followed by a dot; with namespace ns,
                // ns.Account.save becomes Account.save.
                replacedNodeName = replacedNodeName.replace(namespace + ".", "");
            }
            // The match is greedy from the first '<' to the last '>.', and the whole span becomes
            // one dot. Map<String,Integer>.get becomes Map.get, and A<x>.b<y>.c becomes A.c.
            safeNodeName = replacedNodeName.replaceAll("<.*>\\.", ".");
        } else {
            // An empty or null presentable text falls back to toString().
            safeNodeName = toString();
        }

        return safeNodeName;
    }

    @Nullable
    protected String getRawNodeName() {
        return getPresentableText();
    }

    @NotNull
    public String getNodeName() {
        return nodeName;
    }

    @Nullable
    protected abstract String getPresentableText();

    @Nullable
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return null;
    }

    protected abstract Icon getIcon();

    @Nullable
    @Override
    public final String getName() {
        // Returns the simple class name of the delegate, not the displayed text.
        return delegate.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public final ItemPresentation getPresentation() {
        final String nodeText = getPresentableText();
        final Icon icon = getIcon();
        final PresentationData presentationData = new PresentationData(nodeText, null, icon, null);
        final SimpleTextAttributes attributes = getSimpleTextAttributes();
        if (attributes != null) {
            // When there are attributes, the same text is added again as a styled fragment next to
            // the plain text given to PresentationData.
            presentationData.addText(nodeText, attributes);
        }

        return presentationData;
    }

    @Override
    public final void navigate(final boolean requestFocus) {
    }

    @Override
    public final boolean canNavigate() {
        return false;
    }

    @Override
    public final boolean canNavigateToSource() {
        return false;
    }

}
