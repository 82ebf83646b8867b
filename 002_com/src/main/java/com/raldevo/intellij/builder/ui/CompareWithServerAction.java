/*
 * Toolbar action of the build options dialog that turns the rows selected in its contents tree
 * into per-module build selections and asks a builder to compare them with the server.
 * compareWithServer first walks the selected tree paths and resolves each node's module from the
 * nearest MODULE ancestor or, failing that, from the node's file. For metadata objects that are
 * only included through subscribed children, it asks the user which nodes to use. It then wraps
 * each node in a BuildSelection and hands each module's batch to a builder chosen from the
 * dialog's connection or from the module, while update uses isEnabled to gate the action.
 */
package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ChildMetadataType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.ui.CheckboxTreeUtil;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.CheckboxTree;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

class CompareWithServerAction extends BgtAction implements DumbAware {

	/**
	 * Supplies the project, the contents tree, the connection and the root component that the
	 * shortcut is bound to.
	 */
	private final BuildOptionsDialog buildOptionsDialog;

	CompareWithServerAction(BuildOptionsDialog buildOptionsDialog) {
		super("Compare With Server", "Compare with server", AllIcons.Actions.DiagramDiff);
		// The menu shortcut modifier plus D is scoped to the dialog's root component, so it only
		// triggers while focus is inside the dialog.
		registerCustomShortcutSet(KeyEvent.VK_D, IcUiUtil.getMenuShortcutKeyMask(), buildOptionsDialog.$$$getRootComponent$$$());
		this.buildOptionsDialog = buildOptionsDialog;
	}

	@Override
	public void actionPerformed(@NotNull AnActionEvent event) {
		compareWithServer();
	}

	@Override
	public void update(@NotNull AnActionEvent event) {
		// Re-evaluated each time the platform refreshes the action, so enablement follows the
		// current tree selection.
		event.getPresentation().setEnabled(isEnabled());
	}


	void compareWithServer() {

		// A linked-set multimap keeps modules in first-seen order and drops a node that is
		// collected twice for the same module.
		MultiMap<Module, BuildOptionsCheckboxTreeNode> moduleToNodeMap = MultiMap.createLinkedSet();
		Project project = buildOptionsDialog.getProject();

		final BuildOptionsCheckboxTree contentsCheckboxTree = buildOptionsDialog.getContentsCheckboxTree();
		TreePath[] selectionPaths = contentsCheckboxTree.getSelectionPaths();
		// With no selection, both maps stay empty and no builder is called.
		if (selectionPaths != null) {
			for (TreePath treePath : selectionPaths) {
				Object pathComponent = treePath.getLastPathComponent();
				if (pathComponent instanceof BuildOptionsCheckboxTreeNode) {

					final BuildOptionsCheckboxTreeNode node = (BuildOptionsCheckboxTreeNode) pathComponent;
					Module module = null;
					// Scans from the root down, and the first MODULE node on the path wins; if the
					// path has none, the module is later looked up from each node's file.
					int n = treePath.getPathCount();
					for (int i = 0; i < n; i++) {
						Object nodeCandidate = treePath.getPathComponent(i);
						if (nodeCandidate instanceof BuildOptionsCheckboxTreeNode) {
							BuildOptionsCheckboxTreeNode nodeCandidate2 = (BuildOptionsCheckboxTreeNode) nodeCandidate;
							if (nodeCandidate2.getNodeType() == BuildOptionsCheckboxTreeNode.NodeType.MODULE) {
								module = (Module) nodeCandidate2.getUserObject();
								break;
							}
						}
					}

					BuildOptionsCheckboxTreeNode.NodeType nodeType = node.getNodeType();
					BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = node.getNodeStatus();
					if (nodeType == BuildOptionsCheckboxTreeNode.NodeType.METADATA_OBJECT && nodeStatus != null && nodeStatus.isIncludedByChild()) {

						// If you select a metadata object that isn't included in the subscription selector,
						// but has child nodes that are part of the subscription selection, you (the user)
						// can control whether it should compare:
						// 1. only the server contents of the children included in the subscription selector, or
						// 2. the entire contents of the metadata object node, including things that aren't subscribed.

						String message = node.getName() + " is not part of the metadata subscription. Would you like to compare against subscribed children of " + node.getName() + " or all of " + node.getName() + "?";
						String title = "Illuminated Cloud";
						// Yes is labelled "Subscribed Children", No is labelled "All", and Cancel
						// aborts the action.
						int result = Messages.showYesNoCancelDialog(project, message, title, "Subscribed Children", "All", Messages.getCancelButton(), Messages.getQuestionIcon());
						if (result == Messages.YES) {
							// The lambda needs an effectively final copy of the module found on
							// the path.
							final Module fallbackModule = module;
							// Collects only subscribed CHILD_METADATA_OBJECT nodes in the object's
							// subtree; each one is mapped to the path's module or else to the
							// module of its own file.
							CheckboxTreeUtil.visit(contentsCheckboxTree, node, (tree, node2) -> {
								if (node2 instanceof BuildOptionsCheckboxTreeNode) {
									BuildOptionsCheckboxTreeNode node3 = (BuildOptionsCheckboxTreeNode) node2;
									BuildOptionsCheckboxTreeNode.NodeType n1 = node3.getNodeType();
									BuildOptionsCheckboxTreeNode.NodeStatus s1 = node3.getNodeStatus();
									if (n1 == BuildOptionsCheckboxTreeNode.NodeType.CHILD_METADATA_OBJECT && s1 != null
											&& s1.isSubscribed()) {
										VirtualFile file = node3.getVirtualFile();
										Module module2 = fallbackModule != null ? fallbackModule : IcFileUtil.findModuleForFile(file, project);
										if (module2 != null) {
											moduleToNodeMap.putValue(module2, node3);
										}
									}
								}
							});
							// Skips the common path below, which would otherwise also add the
							// parent object itself.
							continue;
						}

						// "All" compares the whole object node, including its unsubscribed
						// content.
						if (result == Messages.NO) {
							VirtualFile file = node.getVirtualFile();
							Module module2 = module != null ? module : IcFileUtil.findModuleForFile(file, project);
							if (module2 != null) {
								moduleToNodeMap.putValue(module2, node);
							}
							continue;
						}

						if (result == Messages.CANCEL) {
							// Returns before any builder is called, so selections already gathered
							// for earlier paths are discarded as well.
							return;
						}

						// Any other dialog result skips only this node.
						continue;
					}

					VirtualFile file = node.getVirtualFile();
					// A node whose module cannot be resolved either way is silently left out.
					Module module2 = module != null ? module : IcFileUtil.findModuleForFile(file, project);
					if (module2 != null) {
						moduleToNodeMap.putValue(module2, node);
					}

				}
			}
		}

		MultiMap<Module, BuildSelection> query = MultiMap.createLinkedSet();
		Set<Map.Entry<Module, Collection<BuildOptionsCheckboxTreeNode>>> entrySet = moduleToNodeMap.entrySet();
		for (Map.Entry<Module, Collection<BuildOptionsCheckboxTreeNode>> entry : entrySet) {
			Module module = entry.getKey();
			for (BuildOptionsCheckboxTreeNode node : entry.getValue()) {
				String directoryName = null;
				TreeNode parent = node.getParent();
				// A directory name is set only when the direct parent is a METADATA_FOLDER node;
				// otherwise BuildSelection receives null.
				if (parent instanceof BuildOptionsCheckboxTreeNode) {
					BuildOptionsCheckboxTreeNode folderNode = (BuildOptionsCheckboxTreeNode) parent;
					if (folderNode.getNodeType() == BuildOptionsCheckboxTreeNode.NodeType.METADATA_FOLDER) {
						directoryName = (String) folderNode.getUserObject();
					}
				}
				DescribeMetadataObject metadataDescribe = node.getMetadataDescribe();
				ChildMetadataType childMetadataType = node.getChildMetadataType();
				String name = node.getName();
				VirtualFile virtualFile = node.getVirtualFile();
				BuildSelection buildSelection = new BuildSelection(metadataDescribe, childMetadataType, name, directoryName, virtualFile);
				query.putValue(module, buildSelection);
			}
		}

		for (Map.Entry<Module, Collection<BuildSelection>> entry : query.entrySet()) {

			Module module = entry.getKey();
			Collection<BuildSelection> value = entry.getValue();
			if (value.isEmpty()) {
				continue;
			}

			// A builder for the dialog's explicit connection takes precedence, and the module's
			// own builder is the fallback; if neither exists, that module's selections are
			// skipped.
			ForceComBuilder builder = null;
			RaldeVoConnection connection = buildOptionsDialog.getConnection();
			if (connection != null) {
				builder = ForceComBuilderManager.getForceComBuilder(project, connection);
			}
			if (builder == null) {
				builder = ForceComBuilderManager.getForceComBuilder(module);
			}
			if (builder != null) {
				builder.compareWithServer(module, value);
			}

		}
	}

	/**
	 * Disabled when there is no explicit connection but the dialog includes a scratch org
	 * connection. Otherwise it needs at least one selected node, and every selected
	 * BuildOptionsCheckboxTreeNode must report isLocalServer. For example, with three selected
	 * nodes where one has a null status, the loop breaks and the action is disabled. Selected
	 * paths that end in another node type are ignored.
	 */
	boolean isEnabled() {

		boolean b = true;
		if (buildOptionsDialog.getConnection() != null) {
			b = true;
		} else {
			if (buildOptionsDialog.includesScratchOrgConnection()) {
				b = false;
			}
		}

		if (b) {

			int count = 0;

			final CheckboxTree contentsCheckboxTree = buildOptionsDialog.getContentsCheckboxTree();
			TreePath[] selectionPaths = contentsCheckboxTree.getSelectionPaths();
			if (selectionPaths != null) {
				for (TreePath treePath : selectionPaths) {
					Object pathComponent = treePath.getLastPathComponent();
					if (pathComponent instanceof BuildOptionsCheckboxTreeNode) {
						final BuildOptionsCheckboxTreeNode node = (BuildOptionsCheckboxTreeNode) pathComponent;
						BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = node.getNodeStatus();
						if (nodeStatus != null && nodeStatus.isLocalServer()) {
							count++;
						} else {
							b = false;
							break;
						}
					}
				}
			}

			// Covers an empty selection and a selection made only of
			// non-BuildOptionsCheckboxTreeNode rows.
			if (count == 0) {
				b = false;
			}

		}

		return b;
	}

}
