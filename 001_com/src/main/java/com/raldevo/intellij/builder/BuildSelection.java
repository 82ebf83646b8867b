/*
 * Immutable record of one item picked in the build options tree: the metadata type describe it
 * belongs to, an optional child type, and an optional name, subdirectory and file, all fixed at
 * construction and exposed only through getters.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.DescribeMetadataObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuildSelection {
  private final DescribeMetadataObject metadataDescribe;
  private final BuildOptionsCheckboxTreeNode.ChildMetadataType childMetadataType;
  private final String name;
  private final String subDirName;
  private final VirtualFile virtualFile;

  public BuildSelection(@NotNull DescribeMetadataObject metadataDescribe, @Nullable BuildOptionsCheckboxTreeNode.ChildMetadataType childMetadataType, @Nullable String name, @Nullable String subDirName, @Nullable VirtualFile virtualFile) {
    this.metadataDescribe = metadataDescribe;
    this.childMetadataType = childMetadataType;
    this.name = name;
    this.subDirName = subDirName;
    this.virtualFile = virtualFile;
  }

  @NotNull
  public DescribeMetadataObject getMetadataDescribe() {
    return metadataDescribe;
  }

  @Nullable
  public BuildOptionsCheckboxTreeNode.ChildMetadataType getChildMetadataType() {
    return childMetadataType;
  }

  @Nullable
  public String getName() {
    return name;
  }

  @Nullable
  public String getSubDirName() {
    return subDirName;
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return virtualFile;
  }

  /**
   * Prints the type's XML name, then ">" and the child type name when one is set, then the name in
   * brackets, prefixed by the subdirectory and a slash when that is non-empty; e.g.
   * "CustomObject", child "CustomField", subdir "objects", name "Foo" gives
   * "CustomObject>CustomField[objects/Foo]", and a null name prints as "null".
   */
  @Override
  public String toString() {
    return metadataDescribe.getXmlName() +
           (childMetadataType != null ? ">" + childMetadataType.getName() : "") +
           "[" + (StringUtil.isNotEmpty(subDirName) ? (subDirName + "/") : "") + name + "]";
  }
}
