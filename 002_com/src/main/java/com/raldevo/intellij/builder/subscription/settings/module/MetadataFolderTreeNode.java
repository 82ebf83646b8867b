/*
 * A tree node for a metadata folder, drawn with the standard folder icon and labelled by the part
 * of its name after the last slash.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.intellij.icons.AllIcons;

import org.jetbrains.annotations.NotNull;

public class MetadataFolderTreeNode extends AbstractMetadataMemberTreeNode {

  public MetadataFolderTreeNode(@NotNull final String folderName) {
    super(folderName, AllIcons.Nodes.Folder);
  }
}
