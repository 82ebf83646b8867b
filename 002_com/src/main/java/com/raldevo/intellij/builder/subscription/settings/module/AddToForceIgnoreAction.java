package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class AddToForceIgnoreAction extends BgtActionButton implements DumbAware {

  private static final Logger LOG = Logger.getInstance(AddToForceIgnoreAction.class);

  private final ModuleSubscriptionEditor moduleSubscriptionEditor;

  AddToForceIgnoreAction(@NotNull final ModuleSubscriptionEditor moduleSubscriptionEditor) {
    super("Add to .forceignore","Adds the selected metadata to .forceignore.", ForceIgnoreUtil.IGNORE_FILE_ICON);
    this.moduleSubscriptionEditor = moduleSubscriptionEditor;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent actionEvent) {
    final Module module = this.moduleSubscriptionEditor.getModule();
    if (module == null) {
      return;
    }

    final TreePath[] treePaths = this.moduleSubscriptionEditor.getMetadataSelectionTree().getSelectionPaths();
    if (!ArrayUtil.isEmpty(treePaths)) {
      // The first pass gathers selected nodes, excluding the root, so that the second pass can
      // tell when a folder or member is already covered by a selected ancestor.
      Set<MetadataSelectionTreeNode> selectedNodes = new LinkedHashSet<>();
      for (TreePath treePath : treePaths) {
        final Object node = treePath.getLastPathComponent();
        if (node instanceof MetadataSelectionTreeNode && !(node instanceof MetadataRootTreeNode)) {
          selectedNodes.add((MetadataSelectionTreeNode) node);
        }
      }

      // An insertion-ordered set removes duplicate patterns and keeps them in selection order.
      final Set<String> filters = new LinkedHashSet<>();
      for (TreePath treePath : treePaths) {

        String filter = null;
        String filterMeta = null;

        final Object node = treePath.getLastPathComponent();

        if (node instanceof MetadataTypeTreeNode) {
          String xmlName = ((MetadataTypeTreeNode) node).getName();
          DescribeMetadataObject describe = getMetadataDescribe(xmlName);
          if (describe != null) {
            filter = ForceIgnoreUtil.getMetadataFilePath(module, describe, null, null);
          }
        }

        if (node instanceof MetadataFolderTreeNode) {
          MetadataFolderTreeNode folderNode = (MetadataFolderTreeNode) node;
          MetadataTypeTreeNode typeNode = folderNode.getMetadataTypeNode();
          // A folder is skipped when its owning type is also selected, because the type's pattern
          // already covers it.
          if (typeNode != null && !selectedNodes.contains(typeNode)) {
            String xmlName = typeNode.getName();
            String folderName = folderNode.getName();
            DescribeMetadataObject describe = getMetadataDescribe(xmlName);
            if (describe != null) {
              filter = ForceIgnoreUtil.getMetadataFilePath(module, describe, folderName, null);
            }
          }
        } else if (node instanceof MetadataMemberTreeNode) {
          MetadataMemberTreeNode memberNode = (MetadataMemberTreeNode) node;
          MetadataFolderTreeNode folderNode = memberNode.getMetadataFolderNode();
          MetadataTypeTreeNode typeNode = memberNode.getMetadataTypeNode();
          // A member yields a filter only when neither its type nor its folder is selected. A
          // member outside any folder has a null folder node and is checked against the type
          // alone.
          if (typeNode != null && !selectedNodes.contains(typeNode) && (folderNode == null || !selectedNodes.contains(folderNode))) {
            String xmlName = typeNode.getName();
            String folderName = (folderNode != null ? folderNode.getName() : null);
            String memberName = memberNode.getName();

            // Member names inside a folder carry the folder as a prefix
            if (folderName != null && memberName.startsWith(folderName + "/")) {
              // With folder "Reports" and member "Reports/Sales", memberName becomes "Sales"
              // before it is passed to the path builder.
              memberName = StringUtil.substringAfter(memberName, (folderName + "/"));
            }

            DescribeMetadataObject describe = getMetadataDescribe(xmlName);
            if (describe != null) {
              filter = ForceIgnoreUtil.getMetadataFilePath(module, describe, folderName, memberName);
              // Only members get a second pattern, for their companion meta XML file, and it is
              // derived from the member's own file path.
              filterMeta = ForceIgnoreUtil.getMetaXmlFilePath(filter, describe);
            }
          }
        }

        if (filter != null) {
          filters.add("**/" + filter);
          if (filterMeta != null) {
            filters.add("**/" + filterMeta);
          }
        }
      }

      // Nothing is written when no path produced a filter, for example when only the root was
      // selected or no describe was found.
      if (!ContainerUtil.isEmpty(filters)) {
        try {
          ForceIgnoreUtil.addToForceIgnore(module, filters);
          // The editor is marked modified and its tree rebuilt only after the write succeeds. An
          // IOException skips both steps and is reported against the project.
          this.moduleSubscriptionEditor.setModified(true);
          this.moduleSubscriptionEditor.populateMetadataSelectionTree();
        } catch (IOException ex) {
          IcExceptionUtil.handleError(module.getProject(), ex);
        }
      }
    }
  }

  @Nullable
  private DescribeMetadataObject getMetadataDescribe(@Nullable String xmlName) {
    DescribeMetadataObject describe = null;
    try {
      Module module = this.moduleSubscriptionEditor.getModule();
      ForceComBuilder forceComBuilder = (module != null ? ForceComBuilderManager.getForceComBuilder(module) : null);
      MetadataDescribeIndex metadataDescribeIndex = (forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null);
      describe = (metadataDescribeIndex != null ? metadataDescribeIndex.getByXmlName(xmlName) : null);
    } catch (Exception ex) {
      LOG.warn("Failed to find a metadata describe for type '" + xmlName + "'.", ex);
    }

    return describe;
  }

  @Override
  public void updateButton(@NotNull AnActionEvent actionEvent) {
    final boolean sfdxModule = SfdxUtil.isSfdxModule(this.moduleSubscriptionEditor.getModule()) && ForceIgnoreUtil.isEnabled();
    // hasSelected also requires sfdxModule, so a hidden button is disabled as well.
    final boolean hasSelected = sfdxModule && !ArrayUtil.isEmpty(this.moduleSubscriptionEditor.getMetadataSelectionTree().getSelectionPaths());
    actionEvent.getPresentation().setVisible(sfdxModule);
    actionEvent.getPresentation().setEnabled(hasSelected);
  }
}
