/*
 * Maps a tree node of any type T to the metadata file behind it, and derives the node's metadata
 * type, name, path, label and icon from that file. Subclasses supply getMetadataFile. The base
 * version returns null, so the derived values then fall back to null or to getName. Type and name
 * lookups ask the ForceComBuilder for this project and file for a metadata describe. Any exception
 * there is caught, so the caller gets a fallback value instead of an error.
 */
package com.raldevo.intellij.ui.tree;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.DescribeMetadataObject;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MetadataTreeNodeAccessor<T> {
    /**
     * Used to resolve the builder, source-root paths and icons for every node.
     */
    protected final Project project;

    protected MetadataTreeNodeAccessor(@NotNull final Project project) {
        super();
        this.project = project;
    }

    @Nullable
    public VirtualFile getMetadataFile(@NotNull T metadataTreeNode) {
        return null;
    }

    @Nullable
    public String getMetadataType(@NotNull final T metadataTreeNode) {
        final VirtualFile virtualFile = getMetadataFile(metadataTreeNode);
        if (virtualFile != null) {
            try {
                // The builder is picked per file and asked for the describe of that file's type; a
                // failure anywhere in here yields null.
                final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, virtualFile);
                final DescribeMetadataObject metadataObject = builder.getMetadataDescribe(virtualFile);
                if (metadataObject == null) {
                    return null;
                }
                return metadataObject.getXmlName();
            } catch (final Exception ignored) {
            }
        }
        return null;
    }

    @Nullable
    public String getName(@NotNull final T metadataTreeNode) {
        final VirtualFile metadataFile = getMetadataFile(metadataTreeNode);
        if (metadataFile != null) {
            return metadataFile.getName();
        }
        return null;
    }

    @Nullable
    public String getMetadataName(@NotNull final T metadataTreeNode) {
        // Stays null until one of the rules below resolves it, and then falls back to the plain
        // file name.
        String metadataName = null;

        final VirtualFile metadataFile = getMetadataFile(metadataTreeNode);
        if (metadataFile != null) {
            try {
                final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, metadataFile);
                final DescribeMetadataObject metadataObject = builder.getMetadataDescribe(metadataFile);
                if (metadataObject != null) {
                    // If the metadata type allows organizing in folders (e.g. "Report"), get the path from the folder
                    if (metadataObject.isInFolder()) {
                        final VirtualFile metadataTypeDir = builder.getMetadataTypeDir(metadataFile);
                        if (metadataTypeDir != null) {
                            // Name relative to the type directory; for a type directory reports
                            // and a file reports/Sales/Q1.report this gives Sales/Q1.report, and
                            // null when the file is not under that directory.
                            metadataName = VfsUtil.getRelativePath(metadataFile, metadataTypeDir, '/');
                        }
                    }

                    // If the metadata type has a suffix (e.g. "ApexClass"), get the name via the metadata util
                    String suffix = metadataObject.getSuffix();
                    // Checked after the folder rule, so a type that is both in folders and
                    // suffixed ends up with the util's name, not the relative path.
                    if (StringUtil.isNotEmpty(suffix)) {
                        metadataName = RaldeVoMetadataUtil.getMetadataName(project, metadataObject, metadataFile);
                    }
                }
            } catch (final Exception ignored) {
            }
        }
        if (metadataName == null) {
            metadataName = getName(metadataTreeNode);
        }
        return metadataName;
    }

    @Nullable
    public String getPath(@NotNull T metadataTreeNode) {
        final VirtualFile metadataFile = getMetadataFile(metadataTreeNode);
        if (metadataFile != null) {
            // Path relative to the file's source root; the file name is used only when there is no
            // file.
            return ApexPsiUtil.getSourceRootRelativePath(project, metadataFile);
        }

        return getName(metadataTreeNode);
    }

    @Nullable
    public String getLabel(@NotNull T metadataTreeNode) {
        // By default the label is just the file name.
        return getName(metadataTreeNode);
    }

    @Nullable
    public Icon getIcon(@NotNull final T metadataTreeNode) {
        final VirtualFile virtualFile = getMetadataFile(metadataTreeNode);
        if (virtualFile != null) {
            return RaldeVoIcons.getMetadataTypeIcon(project, virtualFile);
        }

        // Without a file, the icon is looked up by metadata type name instead; null if no type is
        // known either.
        String metadataType = getMetadataType(metadataTreeNode);
        if (StringUtil.isNotEmpty(metadataType)) {
            return RaldeVoIcons.getMetadataTypeIcon(metadataType);
        }

        return null;
    }

}
