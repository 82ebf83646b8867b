package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.builder.ui.BuildOptionsCheckboxTreeNode.NodeType;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

class AddToForceIgnoreAction extends BgtAction implements DumbAware {
    private final BuildOptionsDialog buildOptionsDialog;
    
    AddToForceIgnoreAction(BuildOptionsDialog buildOptionsDialog) {
        super("Add to .forceignore", "Adds the selected metadata to .forceignore.", ForceIgnoreUtil.IGNORE_FILE_ICON);
        this.buildOptionsDialog = buildOptionsDialog;
    }
    
    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
        addToForceIgnore();
    }
    
    @Override
    public void update(@NotNull AnActionEvent actionEvent) {
        // The enabled state is recomputed on each presentation update, from the current tree
        // selection.
        actionEvent.getPresentation().setEnabled(isEnabled());
    }
    
    void addToForceIgnore() {
        final TreePath[] selectedTreePaths = buildOptionsDialog.getContentsCheckboxTree().getSelectionPaths();
        // ArrayUtil.isEmpty is true for both null and a zero-length array, so having no selection
        // does nothing.
        if (!ArrayUtil.isEmpty(selectedTreePaths)) {
            // Collect the selected metadata nodes (excluding project and module nodes) so that nodes
            // beneath another selected node can be skipped
            final Set<BuildOptionsCheckboxTreeNode> selectedTreeNodes = new LinkedHashSet<>();
            for (TreePath treePath : selectedTreePaths) {
                Object treePathNode = treePath.getLastPathComponent();
                if (treePathNode instanceof BuildOptionsCheckboxTreeNode) {
                    BuildOptionsCheckboxTreeNode treeNode = (BuildOptionsCheckboxTreeNode) treePathNode;
                    final NodeType nodeType = treeNode.getNodeType();
                    if (nodeType != NodeType.PROJECT && nodeType != NodeType.MODULE) {
                        selectedTreeNodes.add(treeNode);
                    }
                }
            }
            
            // Iterate through each selected node, storing the metadata file paths for each module
            // in a map so that ForceIgnoreUtil.addToForceIgnore is called once per module; then
            // repopulate the contents tree once if any paths were added
            MultiMap<Module, String> modulePaths = MultiMap.createLinkedSet();
            for (TreePath treePath : selectedTreePaths) {
                final Object treePathNode = treePath.getLastPathComponent();
                Module module = null;
                if (treePathNode instanceof BuildOptionsCheckboxTreeNode) {
                    BuildOptionsCheckboxTreeNode treeNode = (BuildOptionsCheckboxTreeNode) treePathNode;
                    
                    BuildOptionsCheckboxTreeNode metadataFolderTreeNode = null;
                    BuildOptionsCheckboxTreeNode moduleTreeNode = null;
                    
                    boolean ignoreTreeNode = false;
                    
                    // Walk up the tree to find the owning metadata folder and module nodes
                    TreeNode parentNode = treeNode;
                    while (parentNode != null) {
                        // For example, if a folder and a file inside it are both selected, the
                        // file's walk reaches the selected folder and the file is skipped, leaving
                        // one pattern for the whole folder.
                        if (parentNode != treeNode && selectedTreeNodes.contains(parentNode)) {
                            // We found another selected node higher up the tree; ignore this node,
                            // as it will get handled at that more "parent" level in the loop
                            ignoreTreeNode = true;
                            break;
                        }
                        else if (parentNode instanceof BuildOptionsCheckboxTreeNode) {
                            // Check if it's the metadata folder node in order to pull out the name of
                            // the metadata folder
                            BuildOptionsCheckboxTreeNode buildOptionsCheckboxTreeNode =
                                    (BuildOptionsCheckboxTreeNode) parentNode;
                            NodeType nodeType = buildOptionsCheckboxTreeNode.getNodeType();
                            // Because the walk moves upward, later assignments overwrite earlier
                            // ones, so the outermost folder node and module node on the path are
                            // the ones kept.
                            if (nodeType == NodeType.METADATA_FOLDER) {
                                metadataFolderTreeNode = (BuildOptionsCheckboxTreeNode) parentNode;
                            }
                            else if (nodeType == NodeType.MODULE) {
                                moduleTreeNode = (BuildOptionsCheckboxTreeNode) parentNode;
                            }
                        }
                        parentNode = parentNode.getParent();
                    }
                    
                    // Nodes that are not under any module node contribute no path.
                    if (ignoreTreeNode || moduleTreeNode == null) {
                        continue;
                    }
                    module = moduleTreeNode.getModule();
                    final DescribeMetadataObject metadataDescribe = treeNode.getMetadataDescribe();
                    if (module == null || metadataDescribe == null) {
                        continue;
                    }
                    
                    final String metadataFolderName = metadataFolderTreeNode != null ?
                            metadataFolderTreeNode.getName() : null;
                    
                    final NodeType treeNodeType = treeNode.getNodeType();
                    // Only object and child-object nodes supply a file name. Folder and other node
                    // types pass null, so ForceIgnoreUtil builds the path without a file name.
                    final String metadataFileName = treeNodeType == NodeType.METADATA_OBJECT ||
                            treeNodeType == NodeType.CHILD_METADATA_OBJECT ? treeNode.getName() : null;
                    if (metadataDescribe != null) {
                        String metadataFilePath = ForceIgnoreUtil.getMetadataFilePath(
                                module, metadataDescribe, metadataFolderName, metadataFileName);
                        modulePaths.putValue(module, "**/" + metadataFilePath);
                        if (treeNodeType == NodeType.METADATA_OBJECT ||
                                treeNodeType == NodeType.CHILD_METADATA_OBJECT) {
                            // An individual object also gets its companion meta XML pattern,
                            // derived from the object's path, but only when that derivation
                            // returns a non-empty path.
                            metadataFilePath = ForceIgnoreUtil.getMetaXmlFilePath(metadataFilePath, metadataDescribe);
                            if (StringUtil.isNotEmpty(metadataFilePath)) {
                                modulePaths.putValue(module, "**/" + metadataFilePath);
                            }
                        }
                    }
                }
            }
            
            if (!modulePaths.isEmpty()) {
                // We need to add at least one file path
                for (Map.Entry<Module, Collection<String>> entry : modulePaths.entrySet()) {
                    Module module = entry.getKey();
                    Collection<String> filePaths = entry.getValue();
                    // An IOException for one module is reported and the loop continues with the
                    // remaining modules. The tree is still repopulated afterwards.
                    try {
                        ForceIgnoreUtil.addToForceIgnore(module, filePaths);
                    }
                    catch (IOException e) {
                        IcExceptionUtil.handleError(buildOptionsDialog.getProject(), e);
                    }
                }
                // The tree is rebuilt once after all modules are written, and only if at least one
                // path was collected.
                buildOptionsDialog.populateContentsCheckboxTree(false);
            }
        }
    }
    
    boolean isEnabled() {
        if (ForceIgnoreUtil.isEnabled()) {
            TreePath[] selectionPaths = buildOptionsDialog.getContentsCheckboxTree().getSelectionPaths();
            if (selectionPaths != null) {
                for (TreePath selectionPath : selectionPaths) {
                    Object lastPathComponent = selectionPath.getLastPathComponent();
                    if (lastPathComponent instanceof BuildOptionsCheckboxTreeNode) {
                        BuildOptionsCheckboxTreeNode buildOptionsCheckboxTreeNode =
                                (BuildOptionsCheckboxTreeNode) lastPathComponent;
                        NodeType nodeType = buildOptionsCheckboxTreeNode.getNodeType();
                        // Selecting a project or module node by itself never enables the action.
                        if (nodeType != NodeType.PROJECT && nodeType != NodeType.MODULE) {
                            // We found a selected leaf or folder metadata node; walk up the tree
                            // and see if there's an SFDX module parent anywhere
                            TreeNode parent = buildOptionsCheckboxTreeNode.getParent();
                            while (parent != null) {
                                if (parent instanceof BuildOptionsCheckboxTreeNode) {
                                    buildOptionsCheckboxTreeNode = (BuildOptionsCheckboxTreeNode) parent;
                                    nodeType = buildOptionsCheckboxTreeNode.getNodeType();
                                    if (nodeType == NodeType.MODULE && SfdxUtil.isSfdxModule(buildOptionsCheckboxTreeNode.getModule())) {
                                        return true;
                                    }
                                }
                                parent = parent.getParent();
                            }
                        }
                    }
                }
            }
        }
        // The result is false when ignore support is off, nothing is selected, or no selected
        // metadata node lies beneath an SFDX module.
        return false;
    }
}
