/*
 * Rebuilds the module's metadata selection checkbox tree in a background task while keeping what
 * the user had checked. populateMetadataSelectionTree first snapshots the tree state and collects
 * the current selections by type name, upper-cased, on the calling thread. In the background it
 * reuses the root or rebuilds it from the manifest, may check type nodes listed in package.xml,
 * installs a new model and restores the saved selections. When that succeeds it refreshes the
 * status label. The getCurrentSelections overloads walk from the root to the types and then to
 * folders and members, gathering checked names per type, and all state is read and written through
 * the given ModuleSubscriptionEditor.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.common.ui.CheckboxTreeStateSnapshot;
import com.raldevo.intellij.metadata.configCache.FilePropertiesCache;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

class MetadataSelectionTreeHelper {
    /**
     * The editor that owns the tree, connection, module contents and status label; every method
     * here goes through it.
     */
    final ModuleSubscriptionEditor moduleSubscriptionEditor;

    MetadataSelectionTreeHelper(@NotNull ModuleSubscriptionEditor moduleSubscriptionEditor) {
        this.moduleSubscriptionEditor = moduleSubscriptionEditor;
    }

    /**
     * expandTree is passed through to startRebuid and finishRebuid. forceRefresh always rebuilds
     * the root from the manifest and skips the package.xml auto-selection.
     */
    void populateMetadataSelectionTree(boolean expandTree, boolean forceRefresh) {
        // With no connection the method returns at once and leaves the tree exactly as it is.
        if (moduleSubscriptionEditor.getConnection() == null) {
            return;
        }

        ModuleContents moduleContents = moduleSubscriptionEditor.getModuleContents();
        ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
        String packageXml = moduleContents.getPackageXmlRelativePath();
        // In package.xml mode a blank or whitespace-only path clears the tree and shows an error,
        // and no background task starts. The UI work runs on the event dispatch thread, directly
        // if the caller is already on it.
        if (contentSelectionType == ModuleContents.ContentSelectionType.PACKAGE_XML
                && StringUtil.isEmpty(StringUtil.trim(packageXml))) {
            UIUtil.invokeLaterIfNeeded(() -> {
                moduleSubscriptionEditor.clearMetadataSelectionTree();
                moduleSubscriptionEditor.setErrorMessage("No package.xml file has been selected");
            });
            return;
        }

        ModuleContentsCheckboxTree metadataSelectionTree = moduleSubscriptionEditor.getMetadataSelectionTree();
        // The snapshot is taken before the model is swapped so that finishRebuid can reapply the
        // earlier tree state to the new model.
        CheckboxTreeStateSnapshot treeStateSnapshot =
                CheckboxTreeStateSnapshot.create(metadataSelectionTree);

        // These selections are read here, before the task starts, so they reflect the tree as the
        // user left it.
        MultiMap<String, String> selectedItemsByType = getCurrentSelections();
        // A linked-set copy with type and member names upper-cased, so "ApexClass" with "MyCtrl"
        // becomes APEXCLASS with MYCTRL. Pairs that differ only in case collapse into one entry.
        MultiMap<String, String> selectedItemsByType2 = MultiMap.createLinkedSet();
        for (Map.Entry<String, Collection<String>> entry : selectedItemsByType.entrySet()) {
            String typeName = entry.getKey();
            for (String itemName : entry.getValue()) {
                selectedItemsByType2.putValue(typeName.toUpperCase(), itemName.toUpperCase());
            }
        }

        Project project = moduleSubscriptionEditor.getProject();
        // The task can be cancelled, and the title is shown on its progress indicator.
        ProgressManager.getInstance().run(new Task.Backgroundable(project, "Populating Contents", true) {

            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                // pushState here, matched by popState in the finally block, restores the indicator
                // text however run exits.
                progressIndicator.pushState();

                try {
                    progressIndicator.setText("Building node tree");

                    MetadataRootTreeNode rootNode;

                    // A forced refresh always builds a new root. Otherwise the current root is
                    // reused only when it is a MetadataRootTreeNode that has children.
                    if (forceRefresh) {
                        rootNode = moduleSubscriptionEditor.buildMetadataSelectionTreeFromManifest();
                    } else {
                        // use the existing selection tree if it is available
                        TreeModel treeModel = metadataSelectionTree.getModel();
                        Object rootNode_i = treeModel != null ? treeModel.getRoot() : null;
                        rootNode = rootNode_i instanceof MetadataRootTreeNode ? (MetadataRootTreeNode) rootNode_i : null;

                        if (rootNode == null || rootNode.getChildCount() == 0) {
                            rootNode = moduleSubscriptionEditor.buildMetadataSelectionTreeFromManifest();
                        }
                    }

                    // Perform auto select prior to building the nodes.
                    if (!forceRefresh && contentSelectionType == ModuleContents.ContentSelectionType.PACKAGE_XML) {
                        // This path is read again here; it is the same source the blank check
                        // above used before the task started.
                        String packageXmlPath = moduleSubscriptionEditor.getModuleContents().getPackageXmlRelativePath();
                        ModuleSubscriptionEditor.LOG.debug("The selected mode is to sync the metadata types the package.xml file.");
                        progressIndicator.setText("Decoding " + packageXmlPath);
                        Map<String, Set<String>> metadataTypes = IcMetadataUtil.
                            getMetadataTypesFromManifestFile(moduleSubscriptionEditor.getContentRoot(), packageXmlPath);

                        // The members of each type are copied, but only the type keys are used
                        // below.
                        MultiMap<String, String> selectionsFromPackageXml = MultiMap.createLinkedSet();
                        for (Map.Entry<String, Set<String>> entry : metadataTypes.entrySet()) {
                            String metadataType = entry.getKey();
                            selectionsFromPackageXml.put(metadataType, entry.getValue());
                        }

                        // This counts the metadata types in package.xml, not their members; two
                        // types with ten members each log "Selecting 2".
                        int selectionCount = metadataTypes.size();
                        ModuleSubscriptionEditor.LOG.debug("Selecting " + selectionCount + " metadata type(s) from '" + packageXmlPath + "'.");
                        progressIndicator.setText("Applying " + selectionCount + " selections to tree");

                        // Only the direct type children of the root change: each is checked when
                        // its exact, case-sensitive name is a package.xml type and unchecked
                        // otherwise. Other kinds of child are skipped.
                        int childCount = rootNode.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            TreeNode metadataTypeNode = rootNode.getChildAt(i);
                            if (metadataTypeNode instanceof MetadataTypeTreeNode) {
                                MetadataTypeTreeNode metadataTypeTreeNode = (MetadataTypeTreeNode) metadataTypeNode;
                                String metadataTypeName = metadataTypeTreeNode.getName();
                                boolean selected = selectionsFromPackageXml.containsKey(metadataTypeName);
                                metadataTypeTreeNode.setChecked(selected);
                            }
                        }
                    }

                    // Checked after the manifest work, so a cancellation stops the task before the
                    // tree's model is touched.
                    if (progressIndicator.isCanceled()) {
                        throw new ProcessCanceledException();
                    }

                    // rebuild the metadata selection tree
                    progressIndicator.setText("Rebuilding selection tree");

                    // The model swap sits between startRebuid and finishRebuid. finishRebuid
                    // receives the snapshot taken before the task so it can restore the earlier
                    // state.
                    metadataSelectionTree.startRebuid(expandTree);

                    DefaultTreeModel treeModel =
                        new DefaultTreeModel(rootNode);
                    metadataSelectionTree.setModel(treeModel);
                    metadataSelectionTree.finishRebuid(expandTree, treeStateSnapshot);

                    // This runs after the new model is in place, so the upper-cased selections
                    // saved before the task are applied to the nodes now in the tree, after any
                    // package.xml type checks.
                    moduleSubscriptionEditor.restoreSelections(selectedItemsByType2);

                } catch (Throwable throwable) {
                    // Every Throwable is logged at warn level and not rethrown.
                    ModuleSubscriptionEditor.LOG.warn("Metadata types auto selection failed.", throwable);
                } finally {
                    progressIndicator.popState();
                }
            }

            // The status label is refreshed once the task finishes. run swallows every Throwable,
            // so a logged failure does not by itself stop this refresh.
            @Override
            public void onSuccess() {
                updateMetadataStatus();
                super.onSuccess();
            }
        });
    }

    /**
     * Reads selections from the tree shown now. When there is no root or it has no children, it
     * reads from a fresh manifest tree instead, so there is always a root to walk.
     */
    @NotNull private MultiMap<String, String> getCurrentSelections() {
        // use the existing selection tree if it is available
        TreeModel currentTreeModel = moduleSubscriptionEditor.getMetadataSelectionTree().getModel();
        Object currentRootNode = currentTreeModel != null ? currentTreeModel.getRoot() : null;
        MetadataRootTreeNode rootNode = currentRootNode instanceof MetadataRootTreeNode ?
                (MetadataRootTreeNode) currentRootNode : null;

        if (rootNode == null || rootNode.getChildCount() == 0) {
            rootNode = moduleSubscriptionEditor.buildMetadataSelectionTreeFromManifest();
        }

        return getCurrentSelections(rootNode);
    }

    /**
     * For each type child of the root, a wildcard type adds "*" under its name, then the checked
     * names below it are merged in. The type node's own checked state is not recorded here. A
     * wildcard ApexClass with checked member Foo yields ApexClass mapped to {*, Foo}.
     */
    @NotNull private MultiMap<String, String> getCurrentSelections(@NotNull MetadataRootTreeNode rootNode) {
        MultiMap<String, String> selectedItemsByType = MultiMap.createLinkedSet();
        int childCount = rootNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TreeNode metadataTypeNode = rootNode.getChildAt(i);
            if (metadataTypeNode instanceof MetadataTypeTreeNode) {
                MetadataTypeTreeNode metadataTypeTreeNode = (MetadataTypeTreeNode) metadataTypeNode;

                // a wildcard metadata type selects all of its members
                if (metadataTypeTreeNode.isWildcard()) {
                    selectedItemsByType.putValue(metadataTypeTreeNode.getName(), "*");
                }

                if (metadataTypeTreeNode.getChildCount() > 0) {
                    selectedItemsByType.putAllValues(getCurrentSelections(metadataTypeTreeNode));
                }
            }
        }

        return selectedItemsByType;
    }

    /**
     * Looks at one level of children. Each child's full path from the root must have more than two
     * entries, so the root and the type nodes themselves are skipped. On that path the last type
     * node and the last member node are kept, and folders are gathered in root-to-leaf order.
     * Names are stored bare under the type name, without any folder prefix.
     */
    private MultiMap<String, String> getCurrentSelections(@NotNull MetadataSelectionTreeNode parentNode) {
        MultiMap<String, String> selectedItemsByType = MultiMap.createLinkedSet();
        int childCount = parentNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TreeNode metadataNode = parentNode.getChildAt(i);
            if (metadataNode instanceof MetadataSelectionTreeNode) {
                MetadataSelectionTreeNode metadataTreeNode = (MetadataSelectionTreeNode) metadataNode;
                TreeNode[] nodePath = metadataTreeNode.getPath();
                if (nodePath != null && nodePath.length > 2) {
                    MetadataTypeTreeNode metadataTypeNode = null;
                    List<MetadataFolderTreeNode> parentFolders = new LinkedList<>();
                    MetadataMemberTreeNode metadataMemberNode = null;
                    for (TreeNode pathNode : nodePath) {
                        if (pathNode instanceof MetadataTypeTreeNode) {
                            metadataTypeNode = (MetadataTypeTreeNode) pathNode;
                        } else if (pathNode instanceof MetadataFolderTreeNode) {
                            parentFolders.add((MetadataFolderTreeNode) pathNode);
                        } else if (pathNode instanceof MetadataMemberTreeNode) {
                            metadataMemberNode = (MetadataMemberTreeNode) pathNode;
                        }
                    }

                    if (metadataTypeNode != null) {
                        String metadataTypeName = metadataTypeNode.getName();
                        // getPath runs from the root downward, so the last folder collected is the
                        // innermost one.
                        MetadataFolderTreeNode metadataFolderNode = ContainerUtil.getLastItem(parentFolders);

                        // This handles a folder with no member on its path: its own name is
                        // recorded if checked, then it is walked to reach the folders and members
                        // nested inside it.
                        if (metadataFolderNode != null && metadataMemberNode == null) {
                            String metadataFolderName = metadataFolderNode.getName();

                            if (metadataFolderNode.isChecked()) {
                                selectedItemsByType.putValue(metadataTypeName, metadataFolderName);
                            }

                            // recursively collect the sub folder children
                            selectedItemsByType.putAllValues(getCurrentSelections(metadataFolderNode));
                        }

                        // A member adds its bare name under its type only when it is checked. Its
                        // folder is not part of the stored value.
                        if (metadataMemberNode != null) {
                            String metadataMemberName = metadataMemberNode.getName();

                            if (metadataMemberNode.isChecked()) {
                                selectedItemsByType.putValue(metadataTypeName, metadataMemberName);
                            }
                        }
                    }
                }
            }
        }

        return selectedItemsByType;
    }

    /**
     * Rebuilds the status label from scratch. It shows grey text with the cache date when metadata
     * is cached for the connection, and grey text when it is not. With no connection but a module,
     * it shows an error-styled message, and with neither the label stays empty. Any exception is
     * logged, not thrown.
     */
    final void updateMetadataStatus() {
        try {
            Module module = moduleSubscriptionEditor.getModule();
            SimpleColoredComponent metadataStatusLabel = moduleSubscriptionEditor.getMetadataStatusLabel();
            metadataStatusLabel.clear();

            RaldeVoConnection connection = moduleSubscriptionEditor.getConnection();
            if (connection != null) {
                Date cachePopulationDate = FilePropertiesCache.INSTANCE.getCachePopulationDate(connection.config());
                if (cachePopulationDate != null) {
                    String message = "Using cached metadata for connection '" + connection.getConnectionName() + "' " +
                            "from " + SimpleDateFormat.getDateTimeInstance().format(cachePopulationDate) + ".";
                    metadataStatusLabel.append(message, SimpleTextAttributes.GRAY_ATTRIBUTES);
                } else {
                    String message = "No cached metadata found for connection '" + connection.getConnectionName() + "'.";
                    metadataStatusLabel.append(message, SimpleTextAttributes.GRAY_ATTRIBUTES);
                }
            } else if (module != null) {
                String message = "No connection configured for module '" + module.getName() + "'.";
                metadataStatusLabel.append(message, SimpleTextAttributes.ERROR_ATTRIBUTES);
            }
        } catch (Exception e) {
            ModuleSubscriptionEditor.LOG.warn("Failed to update the metadata status label.", e);
        }
    }

}
