/*
 * Maps a tree node of any type to the metadata details the tree views need: file, type, names,
 * path, label and icon. Most lookups start from getMetadataFile, which returns null unless a
 * subclass overrides it. Type and display name are read from the metadata describe supplied by the
 * builder for that file. Failures there are swallowed, and the methods fall back to the file name
 * or to null.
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
  protected final Project project;

  protected MetadataTreeNodeAccessor(@NotNull Project project) {
    this.project = project;
  }

  @Nullable
  public VirtualFile getMetadataFile(@NotNull final T metadataTreeNode) {
    // The default has no file, which makes getName, getLabel, getMetadataType and getMetadataName
    // return null.
    return null;
  }

  @Nullable
  public String getMetadataType(@NotNull T metadataTreeNode) {
    final VirtualFile metadataFile = getMetadataFile(metadataTreeNode);

    if (metadataFile != null) {
      try {
        final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, metadataFile);
        final DescribeMetadataObject describeMetadataObject = forceComBuilder.getMetadataDescribe(metadataFile);

        // Any exception from the builder or describe lookup is ignored, so an unknown or failing
        // file yields a null type.
        return describeMetadataObject == null ? null : describeMetadataObject.getXmlName();
      }
      catch (Exception ignored) {
      }
    }

    return null;
  }

  @Nullable
  public String getName(@NotNull T metadataTreeNode) {
    final VirtualFile metadataFile = getMetadataFile(metadataTreeNode);

    return metadataFile != null ? metadataFile.getName() : null;
  }

  @Nullable
  public String getMetadataName(@NotNull T metadataTreeNode) {
    String path = null;

    final VirtualFile metadataFile = getMetadataFile(metadataTreeNode);
    if (metadataFile != null) {
      try {
        final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, metadataFile);
        final DescribeMetadataObject describeMetadataObject = forceComBuilder.getMetadataDescribe(metadataFile);

        if (describeMetadataObject != null) {
          // In-folder types are named by their path relative to the type directory, for example
          // "Reports/Sales.report".
          if (describeMetadataObject.isInFolder()) {
            final VirtualFile metadataTypeDir = forceComBuilder.getMetadataTypeDir(metadataFile);
            if (metadataTypeDir != null) {
              path = VfsUtil.getRelativePath(metadataFile, metadataTypeDir, '/');
            }
          }

          // A non-empty suffix overrides the folder-relative path, so suffixed types always take
          // the name from RaldeVoMetadataUtil.
          if (StringUtil.isNotEmpty(describeMetadataObject.getSuffix())) {
            path = RaldeVoMetadataUtil.getMetadataName(project, describeMetadataObject, metadataFile);
          }
        }
      }
      catch (Exception ignored) {
      }
    }

    if (path == null) {
      path = getName(metadataTreeNode);
    }

    return path;
  }

  @Nullable
  public String getPath(@NotNull T metadataTreeNode) {
    final VirtualFile metadataFile = getMetadataFile(metadataTreeNode);
    if (metadataFile != null) {
      return ApexPsiUtil.getSourceRootRelativePath(project, metadataFile);
    }

    // Reached only without a file, so the default getName returns null here unless a subclass
    // overrides it.
    return getName(metadataTreeNode);
  }


  @Nullable
  public String getLabel(@NotNull T metadataTreeNode) {
    return getName(metadataTreeNode);
  }

  @Nullable
  public Icon getIcon(@NotNull T metadataTreeNode) {
    final VirtualFile metadataFile = getMetadataFile(metadataTreeNode);
    if (metadataFile != null) {
      // A file-based icon always takes precedence when a file exists.
      return RaldeVoIcons.getMetadataTypeIcon(project, metadataFile);
    }

    // Reached only when there is no file, so a type icon appears only if a subclass overrides
    // getMetadataType to work without a file.
    final String metadataType = getMetadataType(metadataTreeNode);
    if (StringUtil.isNotEmpty(metadataType)) {
      return RaldeVoIcons.getMetadataTypeIcon(metadataType);
    }

    return null;
  }
}
