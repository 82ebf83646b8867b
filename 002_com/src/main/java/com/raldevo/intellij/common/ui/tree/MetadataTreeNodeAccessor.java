/*
 * Maps a tree node of any type to what a metadata tree shows: its type, name, path, label and
 * icon. Every lookup starts from getMetadataFile, which returns null here, so subclasses must
 * supply the file. From that file, the module and its builder are found and asked for the type
 * description or the type-directory-relative path, with the plain file name as fallback.
 */
package com.raldevo.intellij.common.ui.tree;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.DescribeMetadataObject;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MetadataTreeNodeAccessor<T> {
  protected final Project project;

  protected MetadataTreeNodeAccessor(@NotNull Project project) {
    this.project = project;
  }

  @Nullable
  public VirtualFile getMetadataFile(@NotNull T metadataTreeNode) {
    return null;
  }

  /**
   * Walks from the file to its module, the module's builder and the metadata describe in turn. A
   * null at any step, or any thrown exception, yields null, and the hierarchy tree then leaves the
   * node out.
   */
  @Nullable
  public String getMetadataType(@NotNull T metadataTreeNode) {
    VirtualFile metadataTreeNodeFile = getMetadataFile(metadataTreeNode);
    if (metadataTreeNodeFile != null) {
      try {
        Module module = IcFileUtil.findModuleForFile(metadataTreeNodeFile, project);
        ForceComBuilder forceComBuilder =
            module != null ? ForceComBuilderManager.getForceComBuilder(module) : null;
        DescribeMetadataObject metadataDescribe =
            forceComBuilder != null ? forceComBuilder.getMetadataDescribe(module, metadataTreeNodeFile) : null;
        return metadataDescribe != null ? metadataDescribe.getXmlName() : null;
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  @Nullable
  public String getName(@NotNull T metadataTreeNode) {
    VirtualFile metadataTreeNodeFile = getMetadataFile(metadataTreeNode);
    return metadataTreeNodeFile != null ? metadataTreeNodeFile.getName() : null;
  }

  @Nullable
  public String getMetadataName(@NotNull T metadataTreeNode) {
    String metadataName = null;
    VirtualFile metadataTreeNodeFile = getMetadataFile(metadataTreeNode);
    if (metadataTreeNodeFile != null) {
      try {
        Module module = IcFileUtil.findModuleForFile(metadataTreeNodeFile, project);
        ForceComBuilder forceComBuilder =
            module != null ? ForceComBuilderManager.getForceComBuilder(module) : null;
        metadataName = forceComBuilder != null ? forceComBuilder.getMetadataTypeDirRelativePath(module, metadataTreeNodeFile) : null;
      } catch (Exception e) {}
    }
    // Falls back to the file name when there is no builder or no relative path, or when the lookup
    // threw; with no file the result stays null.
    if (metadataName == null) {
      metadataName = getName(metadataTreeNode);
    }
    return metadataName;
  }

  @Nullable
  public String getPath(@NotNull T metadataTreeNode) {
    VirtualFile metadataTreeNodeFile = getMetadataFile(metadataTreeNode);
    // Without a file this falls back to getName, which is then null too.
    return metadataTreeNodeFile != null ? IcFileUtil.getSourceRootRelativePath(project, metadataTreeNodeFile) : getName(metadataTreeNode);
  }

  @Nullable
  public String getLabel(@NotNull T metadataTreeNode) {
    return getName(metadataTreeNode);
  }

  @Nullable
  public Icon getIcon(@NotNull T metadataTreeNode) {
    VirtualFile metadataTreeNodeFile = getMetadataFile(metadataTreeNode);
    if (metadataTreeNodeFile != null) {
      return IcMetadataUtil.getMetadataTypeIcon(project, metadataTreeNodeFile);
    }
    // Reached only when there is no file. The base getMetadataType also needs a file, so this
    // branch gives an icon only when a subclass overrides getMetadataType.
    String metadataType = getMetadataType(metadataTreeNode);
    return StringUtil.isNotEmpty(metadataType) ? IcMetadataUtil.getMetadataTypeIcon(metadataType) : null;
  }
}
