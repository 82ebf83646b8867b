package com.raldevo.intellij.common.ui.tree;

import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attributes of MetadataTreeNodes and the accessor that shows them in a tree view.
 */
public final class MetadataTreeNodes {

    public static final String NAME = "name";

    public static final String ICON = "icon";

    private MetadataTreeNodes() {
    }

    /**
     * The name is the file's path relative to the parent's file, or its own name when it does not
     * lie under it; directories get the icon of their root kind.
     */
    @NotNull
    public static Map<String, Object> createAttributes(@NotNull VirtualFile file, @NotNull Project project, @Nullable MetadataTreeNode parent) {
        Object parentSource = parent != null ? parent.getSource() : null;
        String name = parentSource instanceof VirtualFile ? VfsUtil.getRelativePath(file, (VirtualFile) parentSource, '/') : null;
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(NAME, name != null ? name : file.getName());
        attributes.put(ICON, !file.isDirectory() ? file.getFileType().getIcon()
                : IcProjectUtil.isTestSourceRoot(project, file) ? AllIcons.Nodes.TestSourceFolder
                : IcProjectUtil.isResourceRoot(file) ? AllIcons.Modules.ResourcesRoot : AllIcons.Nodes.Folder);
        return attributes;
    }

    /**
     * Each source object is transformed once; its node supplies the path (id), name, icon and a
     * label with the description in parentheses.
     */
    @NotNull
    static <T> MetadataTreeNodeAccessor<T> createAccessor(@NotNull Project project, @NotNull FlatMetadataTreeModel.NodeTransformer<T> nodeTransformer) {
        Map<T, MetadataTreeNode> nodes = new HashMap<>();
        return new MetadataTreeNodeAccessor<T>(project) {
            @Nullable
            @Override
            public String getName(@NotNull T source) {
                return (String) nodes.computeIfAbsent(source, nodeTransformer::transform).getAttributes().get(NAME);
            }

            @Nullable
            @Override
            public String getPath(@NotNull T source) {
                return nodes.computeIfAbsent(source, nodeTransformer::transform).getId();
            }

            @Nullable
            @Override
            public String getLabel(@NotNull T source) {
                String description = nodes.computeIfAbsent(source, nodeTransformer::transform).getDescription();
                return description != null ? getName(source) + " (" + description + ")" : getName(source);
            }

            @Nullable
            @Override
            public Icon getIcon(@NotNull T source) {
                return (Icon) nodes.computeIfAbsent(source, nodeTransformer::transform).getAttributes().get(ICON);
            }
        };
    }

}
