/*
 * Lets the user choose which Salesforce metadata a module takes part in for bulk deploy and
 * retrieve: everything, the contents of a chosen package.xml file, or an explicit selection made
 * in a checkbox tree. The tree is filled either from the module's saved manifest (reset) or from a
 * live server listing that runs in a modal background task. That listing keeps earlier choices by
 * reading the current checks into an upper-cased type-to-members map. The selection is then
 * rebuilt as a manifest when contents are applied. The modified flag ties the form to the settings
 * lifecycle: apply writes facet and workspace state, and reset restores the display only while the
 * flag is set.
 */
package com.raldevo.intellij.settings.module;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ModuleWorkspaceSettings;
import com.raldevo.intellij.util.CheckboxTreeUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckboxTreeAdapter;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.tree.TreeModelAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DescribeMetadataResult;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

/**
 * Configures a module's subscription to a Salesforce instance.
 */
public final class ModuleSubscriptionEditor {

    /**
     * Builds every Swing component, but attaches no listeners and loads no data; one of the
     * initialize overloads must run before the form is shown or used.
     */
    public ModuleSubscriptionEditor() {
        $$$setupUI$$$();
    }

    /**
     * Used only to report saved manifest entries whose parent folder has no matching folder entry.
     */
    private static final Logger LOG = Logger.getInstance(ModuleSubscriptionEditor.class);

    /**
     * Stored in selection maps as a member of a metadata type to mean every member of that type,
     * including members that appear on the server later.
     */
    private static final String WILDCARD_PATTERN = "*";

    private JPanel rootPanel;
    private JRadioButton allMetadataRadioButton;
    private JRadioButton packageXmlMetadataRadioButton;
    private JRadioButton selectedMetadataRadioButton;
    /**
     * The tree is root "All", then one node per metadata type, then members or folders, then
     * members inside folders; selection reading and manifest building rely on this depth layout.
     */
    private ModuleContentsCheckboxTree metadataSelectionTree;
    /**
     * Shows the package.xml path relative to the project base dir when possible; it is never
     * editable and is filled only by the file chooser or by reset.
     */
    private JTextField packageXmlTextField;
    private JPanel packageXmlPanel;
    private JButton packageXmlBrowseButton;
    private JPanel metadataSelectionPanel;

    /**
     * Set by initialize; module and facetState stay null unless the module overload was used, and
     * then apply skips the facet update and no workspace settings are read.
     */
    private Project project = null;
    private RaldeVoConnection connection = null;
    private Module module = null;
    private RaldeVoModuleFacetState facetState = null;
    /**
     * Only the file chosen in the browse dialog; the text field, not this field, is what goes into
     * the module contents.
     */
    private VirtualFile packageXmlFile = null;
    /**
     * Wall-clock millis of the last successful server population in this editor; 0 means none
     * since the last reset, so apply then leaves the workspace timestamp unchanged.
     */
    private long serverMetadataLastPopulated = 0;
    /**
     * Starts true so that the first reset after initialize always loads the saved state into the
     * form.
     */
    private boolean modified = true;

    /**
     * Wires listeners, sets the starting radio button and replaces the bare tree with a
     * toolbar-decorated panel; it must run exactly once, since a second call would add duplicate
     * listeners and try to remove a tree that is no longer a direct child.
     */
    public void initialize(Project project, RaldeVoConnection connection, ModuleContents.ContentSelectionType contentSelectionType) {
        this.project = project;
        this.connection = connection;

        // One listener is shared by all three radio buttons, so any mode change refreshes
        // enablement, may populate the tree and marks the form modified.
        ActionListener radioButtonListener = new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                moduleContentsSelectionChanged();
            }
        };
        allMetadataRadioButton.addActionListener(radioButtonListener);
        packageXmlMetadataRadioButton.addActionListener(radioButtonListener);
        selectedMetadataRadioButton.addActionListener(radioButtonListener);

        // Select the radio button based on the content selection type.
        switch (contentSelectionType) {
            // Selecting a button in code fires no ActionEvent, so this switch does not reach
            // moduleContentsSelectionChanged and enablement is only refreshed by a later reset,
            // setConnection or user click.
            case ALL_PACKAGE:
                allMetadataRadioButton.setSelected(true);
                break;
            case PACKAGE_XML:
                packageXmlMetadataRadioButton.setSelected(true);
                break;
            case SELECTED:
                selectedMetadataRadioButton.setSelected(true);
                break;
        }
        packageXmlBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectPackageXmlFile();
            }
        });

        // The custom renderer decides how type, folder and member nodes are drawn.
        metadataSelectionTree.setCellRenderer(new ModuleContentsCellRenderer());
        // Any user check or uncheck marks the form dirty so that apply will persist the new
        // selection.
        metadataSelectionTree.addCheckboxTreeListener(new CheckboxTreeAdapter() {
            @Override
            public void nodeStateChanged(@NotNull CheckedTreeNode node) {
                modified = true;
            }
        });

        // Wraps the tree with a top toolbar whose only action is Refresh; add, remove and reorder
        // actions are disabled because the tree mirrors server metadata rather than user-edited
        // rows.
        JPanel toolbarDecoratorPanel = ToolbarDecorator.createDecorator(metadataSelectionTree)
                .setAsUsualTopToolbar()
                .setToolbarPosition(ActionToolbarPosition.TOP)
                .disableAddAction()
                .disableRemoveAction()
                .disableUpDownActions()
                .addExtraAction(new AnActionButton("Refresh", "Refresh the metadata.", AllIcons.Actions.Refresh) {
                    @Override
                    public void actionPerformed(AnActionEvent actionEvent) {
                        // Passing true asks population to warn and expand types whose wildcard
                        // selection now covers different members than before.
                        populateMetadataSelectionTree(true);
                        modified = true;
                    }

                    @Override
                    public void updateButton(AnActionEvent actionEvent) {
                        // Refresh is available only in Selected mode with a connection, the same
                        // conditions under which the tree itself is enabled.
                        actionEvent.getPresentation().setEnabled(selectedMetadataRadioButton.isSelected()
                                && connection != null);
                    }
                })
                .createPanel();
        // The decorated panel takes the tree's place in the center of its container.
        metadataSelectionPanel.remove(metadataSelectionTree);
        metadataSelectionPanel.add(toolbarDecoratorPanel, BorderLayout.CENTER);
    }

    /**
     * Module-level entry point: the connection comes from the module, and the starting mode is
     * always All/Package until reset loads the saved facet state.
     */
    public void initialize(@NotNull Module module, @NotNull RaldeVoModuleFacetState facetState) {
        initialize(module.getProject(), RaldeVoConnectionLocator.getConnection(module),
                ModuleContents.ContentSelectionType.ALL_PACKAGE);
        // Assigned after delegation, so module is still null while the delegate runs; nothing
        // there reads it.
        this.module = module;
        this.facetState = facetState;
    }

    /**
     * Called when the module's connection changes; enablement follows the new connection and, in
     * Selected mode, the tree is reloaded from the new server without a change warning.
     */
    public void setConnection(RaldeVoConnection connection) {
        this.connection = connection;
        updateEnabled();
        if (selectedMetadataRadioButton.isSelected()) {
            populateMetadataSelectionTree(false);
        }
    }

    /**
     * True after any edit until apply or reset clears it.
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Does nothing unless modified; otherwise writes the current contents to the facet state and
     * records when server metadata was last loaded, then clears the flag.
     */
    public void apply() {
        if (modified) {
            // Update the facet state.
            if (facetState != null) {
                // Built from the live widgets, so the stored mode, package.xml path and manifest
                // all reflect what is on screen now.
                ModuleContents moduleContents = getModuleContents();
                moduleContents.touch(module);
                facetState.setModuleContents(moduleContents);
            }

            // Update the server metadata last updated timestamp.
            if (serverMetadataLastPopulated > 0) {
                // Recorded per module so that later reads of current selections know a full server
                // listing has happened and may store wildcards for fully checked types.
                RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
                if (workspaceSettings != null) {
                    ModuleWorkspaceSettings moduleWorkspaceSettings = workspaceSettings.getModuleWorkspaceSettings(module);
                    if (moduleWorkspaceSettings != null) {
                        moduleWorkspaceSettings.setServerMetadataLastPopulated(serverMetadataLastPopulated);
                    }
                }
            }

            // Cleared only inside the guard, so a second apply without edits is a no-op.
            modified = false;
        }
    }

    /**
     * Restores the form from the saved facet state and forgets any server population done since
     * the last apply.
     */
    public void reset() {
        // Without edits the display already matches the saved state, so nothing is redrawn.
        if (modified) {
            // Reset the display to match the saved facet state.
            ModuleContents moduleContents = (facetState != null ? facetState.getModuleContents() : null);
            // With no facet state or no saved contents the widgets keep their current values and
            // only the timestamp and enablement are reset.
            if (moduleContents != null) {
                ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
                allMetadataRadioButton.setSelected(contentSelectionType == ModuleContents.ContentSelectionType.ALL_PACKAGE);
                packageXmlMetadataRadioButton.setSelected(contentSelectionType == ModuleContents.ContentSelectionType.PACKAGE_XML);
                packageXmlTextField.setText(moduleContents.getPackageXmlRelativePath());
                selectedMetadataRadioButton.setSelected(contentSelectionType == ModuleContents.ContentSelectionType.SELECTED);
                populateMetadataSelectionTree(moduleContents.getManifest());
            }
            // Zeroed so that a following apply does not record a server population the user
            // discarded.
            serverMetadataLastPopulated = 0;
            updateEnabled();

            modified = false;
        }
    }

    /**
     * Selected mode needs a server, so its radio button is disabled without a connection; the
     * button is not deselected, so a saved Selected mode stays visible.
     */
    private void updateEnabled() {
        selectedMetadataRadioButton.setEnabled(connection != null);
        packageXmlBrowseButton.setEnabled(packageXmlMetadataRadioButton.isSelected());
        metadataSelectionTree.setEnabled(selectedMetadataRadioButton.isSelected() && connection != null);
    }

    /**
     * Handles a click on any mode radio button.
     */
    private void moduleContentsSelectionChanged() {
        updateEnabled();
        // An empty tree is filled only once on entering Selected mode, so switching modes back and
        // forth does not query the server each time.
        if (selectedMetadataRadioButton.isSelected() && metadataSelectionTree.getRowCount() == 0) {
            populateMetadataSelectionTree(false);
        }
        modified = true;
    }

    /**
     * Rebuilds the tree from the server while keeping the user's current choices; it does nothing
     * without a connection, and any failure during listing goes to the shared error handler.
     */
    private void populateMetadataSelectionTree(final boolean notifyOnChangedSelection) {
        if (connection != null) {
            // Get the current selections so that they can be retained when refreshing.
            final MultiMap<String, String> currentSelections = getCurrentSelections();

            // The modal task blocks the settings UI while the server is listed, and its false flag
            // makes it non-cancelable.
            ProgressManager.getInstance().run(new Task.Modal(project, "Populating Contents", false) {
                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    // Indeterminate because the number of server calls is not known up front.
                    progressIndicator.setIndeterminate(true);
                    try {
                        // Holds one entry per metadata type, with the members the server reported;
                        // see createAllMetadataPackage.
                        com.sforce.soap.metadata.Package allMetadataPackage = createAllMetadataPackage(progressIndicator);
                        List<PackageTypeMembers> metadataTypes = allMetadataPackage.getTypes();

                        List<PackageTypeMembers> sortedMetadataTypes = new ArrayList<PackageTypeMembers>(
                                metadataTypes.size());
                        Map<String, PackageTypeMembers> folderMetadataTypes = new HashMap<String, PackageTypeMembers>();

                        // Separate the folder metadata types from the others; folders are added below as children
                        // of the metadata types that own them.
                        for (PackageTypeMembers metadataType : metadataTypes) {
                            // For example, a type named "EmailFolder" goes into the folder map and
                            // never appears as its own top-level node.
                            if (StringUtil.endsWith(metadataType.getName(), "Folder")) {
                                folderMetadataTypes.put(metadataType.getName(), metadataType);
                            } else {
                                sortedMetadataTypes.add(metadataType);
                            }
                        }

                        // Sort the metadata types by name.
                        sortedMetadataTypes.sort(new Comparator<PackageTypeMembers>() {
                            @Override
                            public int compare(PackageTypeMembers packageTypeMembers1, PackageTypeMembers packageTypeMembers2) {
                                // Case-insensitive ordering puts types such as "apexClass" and
                                // "ApexComponent" next to each other regardless of case.
                                return StringUtil.compare(packageTypeMembers1.getName(), packageTypeMembers2.getName(), true);
                            }
                        });

                        // Insertion-ordered so that changed types are later expanded in
                        // alphabetical tree order.
                        final Set<CheckedTreeNode> changedMetadataTypeNodes = new LinkedHashSet<CheckedTreeNode>();
                        // Built off the event thread; the model is installed only later, on the
                        // event thread.
                        final CheckedTreeNode rootNode = new CheckedTreeNode("All");
                        for (PackageTypeMembers metadataType : sortedMetadataTypes) {
                            String metadataTypeName = metadataType.getName();
                            final CheckedTreeNode metadataTypeNode = new CheckedTreeNode(metadataTypeName);

                            Set<String> currentSelectionsForMetadataType = new HashSet<String>();
                            // Selections are keyed by upper-cased type name, so a type stored as
                            // "APEXCLASS" matches the server's "ApexClass".
                            ContainerUtil.addAllNotNull(currentSelectionsForMetadataType, currentSelections.get(metadataTypeName.toUpperCase()));
                            // A type node starts checked when it had any selected member or a
                            // wildcard, which also covers types whose server listing returns no
                            // members.
                            metadataTypeNode.setChecked(!ContainerUtil.isEmpty(currentSelectionsForMetadataType));
                            rootNode.add(metadataTypeNode);

                            // Add the folders for folder-aware metadata types as child nodes. The folder metadata
                            // members will be added as children of these folders.
                            Map<String, CheckedTreeNode> folderNodesByName = new HashMap<String, CheckedTreeNode>();
                            // Looks up the folder type that belongs to this metadata type; a
                            // non-null result makes the type folder-aware, and its members are
                            // then placed under folder nodes.
                            PackageTypeMembers folderMetadataType = folderMetadataTypes.get(ForceComBuilder.getFolderMetadataTypeName(metadataTypeName));
                            if (folderMetadataType != null) {
                                String folderMetadataTypeName = folderMetadataType.getName();
                                List<String> folderMetadataMembers = folderMetadataType.getMembers();
                                if (!ContainerUtil.isEmpty(folderMetadataMembers)) {
                                    Set<String> currentSelectionsForFolderMetadataType = new HashSet<String>();
                                    ContainerUtil.addAllNotNull(currentSelectionsForFolderMetadataType,
                                            currentSelections.get(folderMetadataTypeName.toUpperCase()));
                                    // Sorts the server's list in place by natural string order,
                                    // which is case-sensitive unlike the type sort.
                                    folderMetadataMembers.sort(null);
                                    for (String folderMetadataMember : folderMetadataMembers) {
                                        CheckedTreeNode folderNode = new CheckedTreeNode(folderMetadataMember);
                                        // A folder is checked only when its name was explicitly
                                        // selected under the folder type; wildcards on the folder
                                        // type are not consulted here.
                                        folderNode.setChecked(currentSelectionsForFolderMetadataType.contains(folderMetadataMember.toUpperCase()));
                                        metadataTypeNode.add(folderNode);
                                        folderNodesByName.put(folderMetadataMember, folderNode);
                                    }
                                }
                            }

                            // Add the metadata members as child nodes of the metadata type node. If this metadata type
                            // is folder-aware, then add each metadata member as a child of the appropriate folder.
                            List<String> metadataMembers = metadataType.getMembers();
                            if (!ContainerUtil.isEmpty(metadataMembers)) {
                                metadataMembers.sort(null);
                                for (String metadataMember : metadataMembers) {
                                    // Matching is upper-cased, so a stored "MYCLASS" checks the
                                    // server member "MyClass", and a wildcard checks every member
                                    // of the type.
                                    boolean checked = currentSelectionsForMetadataType.contains(metadataMember.toUpperCase())
                                            || currentSelectionsForMetadataType.contains(WILDCARD_PATTERN);
                                    // Types without a folder type hang members directly under the
                                    // type node.
                                    if (folderMetadataType == null) {
                                        CheckedTreeNode metadataMemberNode = new CheckedTreeNode(metadataMember);
                                        metadataMemberNode.setChecked(checked);
                                        metadataTypeNode.add(metadataMemberNode);
                                    } else {
                                        // The metadata member is a folder path (e.g., Foo/Bar).
                                        List<String> pathComponents = StringUtil.split(metadataMember, "/");
                                        // Only "Folder/Member" names are placed; names with no
                                        // slash or with deeper paths are not added to the tree.
                                        if (pathComponents.size() == 2) {
                                            String folderName = pathComponents.get(0);
                                            // The folder node comes from the folder list built
                                            // above for this type.
                                            CheckedTreeNode folderNode = folderNodesByName.get(folderName);
                                            CheckedTreeNode metadataMemberNode = new CheckedTreeNode(metadataMember);
                                            metadataMemberNode.setChecked(checked);
                                            folderNode.add(metadataMemberNode);
                                        }
                                    }
                                }
                            }

                            // If the current selection contains the wildcard pattern, check everything so that the
                            // selection is expanded, then track the metadata type node if the selection contents
                            // have changed.
                            if (currentSelectionsForMetadataType != null && currentSelectionsForMetadataType.contains(WILDCARD_PATTERN)) {
                                // A wildcard means the whole type was selected, so every node
                                // under it is checked before comparing contents.
                                CheckboxTreeUtil.checkAll(metadataSelectionTree, metadataTypeNode);
                                // The stored explicit members, without the wildcard, form the old
                                // contents that are compared against the new tree.
                                Set<String> contentsBefore = new LinkedHashSet<String>(currentSelectionsForMetadataType);
                                contentsBefore.remove(WILDCARD_PATTERN);
                                final Set<String> contentsAfter = new LinkedHashSet<String>();
                                // Collects the upper-cased name of every folder and member node
                                // under the type, which is the full content the wildcard now
                                // covers.
                                CheckboxTreeUtil.visit(metadataSelectionTree, metadataTypeNode, new CheckboxTreeUtil.CheckboxTreeNodeVisitor() {
                                    @Override
                                    public void visit(CheckboxTree checkboxTree, CheckedTreeNode checkedTreeNode) {
                                        // The type node itself is excluded so that only its
                                        // descendants count as contents.
                                        if (metadataTypeNode != checkedTreeNode) {
                                            TreeNode[] treeNodePath = checkedTreeNode.getPath();
                                            if (treeNodePath != null && treeNodePath.length > 0) {
                                                TreeNode lastTreeNode = treeNodePath[treeNodePath.length - 1];
                                                if (lastTreeNode instanceof CheckedTreeNode) {
                                                    CheckedTreeNode lastCheckedTreeNode = (CheckedTreeNode) lastTreeNode;
                                                    Object userObject = lastCheckedTreeNode.getUserObject();
                                                    if (userObject instanceof String) {
                                                        String contentAfter = (String) userObject;
                                                        contentsAfter.add(contentAfter.toUpperCase());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                                // For example, stored {"*", "FOO"} against server members Foo and
                                // Bar gives before {FOO} and after {FOO, BAR}, so the type is
                                // flagged as changed.
                                if (!contentsBefore.equals(contentsAfter)) {
                                    changedMetadataTypeNodes.add(metadataTypeNode);
                                }
                            }
                        }

                        // Replace the tree model with the newly-populated model on the event dispatch thread.
                        ApplicationManager.getApplication().invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // Swing models must be changed on the event dispatch thread, and a
                                // new model also gets a fresh modified listener.
                                metadataSelectionTree.setModel(createMetadataSelectionTreeModel(rootNode));
                            }
                        });

                        // Only a user-triggered refresh warns; silent population from mode
                        // switches and connection changes skips it.
                        if (notifyOnChangedSelection && !ContainerUtil.isEmpty(changedMetadataTypeNodes)) {
                            // Queued after the model replacement, so the flagged nodes already
                            // belong to the installed tree when their paths are expanded.
                            ApplicationManager.getApplication().invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    for (CheckedTreeNode changedMetadataTypeNode : changedMetadataTypeNodes) {
                                        CheckboxTreeUtil.visit(metadataSelectionTree, changedMetadataTypeNode, new CheckboxTreeUtil.CheckboxTreeNodeVisitor() {
                                            @Override
                                            public void visit(CheckboxTree checkboxTree, CheckedTreeNode checkedTreeNode) {
                                                if (checkedTreeNode.isLeaf()) {
                                                    TreeNode ancestorNode = checkedTreeNode.getParent();
                                                    // Expands every ancestor of each leaf up to the type
                                                    // node, stopping at the root, so all members of a
                                                    // changed type become visible.
                                                    while (ancestorNode != null && ancestorNode != changedMetadataTypeNode.getParent()) {
                                                        if (ancestorNode instanceof CheckedTreeNode) {
                                                            CheckedTreeNode ancestorCheckedTreeNode = (CheckedTreeNode) ancestorNode;
                                                            TreePath ancestorTreePath = new TreePath(ancestorCheckedTreeNode.getPath());
                                                            checkboxTree.expandPath(ancestorTreePath);
                                                        }
                                                        ancestorNode = ancestorNode.getParent();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    // One warning covers all changed types, shown after every
                                    // expansion is done.
                                    Messages.showWarningDialog(rootPanel,
                                            "Some selection contents have changed. Please review the expanded metadata types.", "Selection Changed");
                                }
                            });
                        }
                        // Set only after a successful listing, so apply records the time only when
                        // server data was really loaded.
                        serverMetadataLastPopulated = System.currentTimeMillis();
                    } catch (Exception e) {
                        // Errors from login, describe or listing are reported and the tree keeps
                        // its old model.
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
    }

    /**
     * Builds a package with one entry per metadata type: first types that have listed members,
     * then described types with no listed members. Without a connection or client the package is
     * empty.
     */
    @NotNull
    private com.sforce.soap.metadata.Package createAllMetadataPackage(@NotNull ProgressIndicator progressIndicator)
            throws Exception {
        // Get all metadata from the Salesforce server.
        com.sforce.soap.metadata.Package allMetadataPackage = new com.sforce.soap.metadata.Package();
        // Both guards fall through to the empty package, so the caller builds a tree holding only
        // the root.
        if (connection != null) {
            final ForceComApiClient client = connection.config().getClient();
            if (client != null) {
                // Logs in first so that describe and listing run with a valid session.
                client.loginIfNecessary();
                progressIndicator.setText("Listing metadata types");
                // The configured API version string is parsed as a double because describeMetadata
                // takes a numeric version.
                final Double apiVersion = Double.valueOf(connection.config().getApiVersion());
                // The describe call runs through the client wrapper rather than calling the API
                // directly.
                DescribeMetadataResult describeMetadataResult = client.runWithClient(new ThrowableComputable<DescribeMetadataResult, Exception>() {
                    @Override
                    public DescribeMetadataResult compute() throws Exception {
                         return client.getMetadataApi().describeMetadata(apiVersion);
                    }
                });
                // Each described object gives its own type name and the names of its child types,
                // so child types also get tree nodes.
                List<DescribeMetadataObject> metadataDescribes = describeMetadataResult.getMetadataObjects();
                List<String> allMetadataTypes = new LinkedList<String>();
                for (DescribeMetadataObject metadataDescribe : metadataDescribes) {
                    ContainerUtil.addIfNotNull(allMetadataTypes, metadataDescribe.getXmlName());
                    ContainerUtil.addAllNotNull(allMetadataTypes, metadataDescribe.getChildXmlNames());
                }
                // Lists the file properties for every described type; each result carries a type
                // and a full name.
                List<FileProperties> allFileProperties = ForceComBuilderUtil.getFileProperties(project,
                        connection.config(), metadataDescribes, false, progressIndicator);

                // Groups full names by type; for example, two ApexClass results Foo and Bar give
                // ApexClass mapped to Foo and Bar.
                MultiMap<String, String> packageMembersByType = new LinkedSetBasedMultiMap<String, String>();
                if (!ContainerUtil.isEmpty(allFileProperties)) {
                    for (FileProperties fileProperties : allFileProperties) {
                        String metadataType = fileProperties.getType();
                        packageMembersByType.putValue(metadataType, fileProperties.getFullName());
                    }
                }

                List<PackageTypeMembers> allPackageTypeMembers = allMetadataPackage.getTypes();
                // Types with listed members come first, with members in the order the map keeps
                // them.
                for (Map.Entry<String, Collection<String>> entry : packageMembersByType.entrySet()) {
                    String metadataType = entry.getKey();
                    Collection<String> packageMembers = entry.getValue();

                    PackageTypeMembers packageTypeMembers = new PackageTypeMembers();
                    packageTypeMembers.setName(metadataType);
                    ContainerUtil.addAllNotNull(packageTypeMembers.getMembers(), packageMembers);

                    allPackageTypeMembers.add(packageTypeMembers);
                }
                // Described types the listing did not mention are added with no members, so they
                // still show as checkable type nodes.
                for (String metadataType : allMetadataTypes) {
                    if (!packageMembersByType.containsKey(metadataType)) {
                        PackageTypeMembers packageTypeMembers = new PackageTypeMembers();
                        packageTypeMembers.setName(metadataType);
                        allPackageTypeMembers.add(packageTypeMembers);
                    }
                }
            }
        }
        // The package's types are in the order added; the caller sorts them.
        return allMetadataPackage;
    }

    /**
     * Reads the on-screen tree into a map from upper-cased type name to upper-cased folder and
     * member names, adding the wildcard where a type is wholly selected. An empty or non-checkbox
     * tree gives an empty map.
     */
    private MultiMap<String, String> getCurrentSelections() {
        MultiMap<String, String> currentSelections = new LinkedSetBasedMultiMap<String, String>();

        RaldeVoWorkspaceSettings workspaceSettings = (project != null ? RaldeVoWorkspaceSettings.getInstance(project) : null);
        ModuleWorkspaceSettings moduleWorkspaceSettings = (module != null && workspaceSettings != null ?
                workspaceSettings.getModuleWorkspaceSettings(module) : null);
        // Wildcards for types with children are written only after a full server listing has been
        // recorded for this module, so a tree loaded purely from a saved manifest does not turn
        // full selections into wildcards.
        boolean wildcardFullSelections = (moduleWorkspaceSettings != null) && (moduleWorkspaceSettings.getServerMetadataLastPopulated() > 0);
        // The root is expected to be the "All" node whose children are metadata type nodes.
        TreeModel treeModel = metadataSelectionTree.getModel();
        if (treeModel != null) {
            Object rootNode = treeModel.getRoot();
            if (rootNode instanceof CheckedTreeNode) {
                CheckedTreeNode allNode = (CheckedTreeNode) rootNode;
                int numMetadataTypeNodes = allNode.getChildCount();
                for (int i = 0; i < numMetadataTypeNodes; ++i) {
                    TreeNode childNode = allNode.getChildAt(i);
                    if (childNode instanceof CheckedTreeNode) {
                        CheckedTreeNode metadataTypeNode = (CheckedTreeNode) childNode;
                        int numChildren = metadataTypeNode.getChildCount();
                        // Types with children are read member by member; wildcardRef starts true
                        // and is cleared by any unchecked folder or member beneath the type.
                        if (numChildren > 0) {
                            Ref<Boolean> wildcardRef = new Ref<Boolean>(true);
                            currentSelections.putAllValues(getCurrentSelections(metadataTypeNode, wildcardRef));
                            //
                            // If the server metadata has been populated before and all children are checked, include
                            // the wildcard pattern for this metadata type so that any new children will be
                            // automatically selected.
                            //
                            if (wildcardFullSelections && wildcardRef.get()) {
                                Object userObject = metadataTypeNode.getUserObject();
                                if (userObject instanceof String) {
                                    String metadataType = (String) userObject;
                                    currentSelections.putValue(metadataType.toUpperCase(), WILDCARD_PATTERN);
                                }
                            }
                        } else if (metadataTypeNode.isChecked()) {
                            //
                            // The metadata type is wildcard-selected (i.e., clicking on the checkbox of the metadata
                            // type node will select all server metadata for that type). Include the wildcard pattern
                            // so that any new metadata children of that type will be automatically selected.
                            //
                            Object userObject = metadataTypeNode.getUserObject();
                            if (userObject instanceof String) {
                                String metadataType = (String) userObject;
                                currentSelections.putValue(metadataType.toUpperCase(), WILDCARD_PATTERN);
                            }
                        }
                    }
                }
            }
        }
        return currentSelections;
    }

    /**
     * Recursive helper that reads one level under a type or folder node. A depth-3 node with
     * children is a folder: its name is recorded when checked and the helper recurses into it. A
     * depth-3 leaf, or a depth-4 node inside a folder, is a member. Any unchecked folder or member
     * sets wildcardRef to false.
     */
    private MultiMap<String, String> getCurrentSelections(@NotNull CheckedTreeNode parentNode, @NotNull Ref<Boolean> wildcardRef) {
        MultiMap<String, String> currentSelections = new LinkedSetBasedMultiMap<String, String>();
        int numChildren = parentNode.getChildCount();
        for (int i = 0; i < numChildren; ++i) {
            TreeNode childNode = parentNode.getChildAt(i);
            if (childNode instanceof CheckedTreeNode) {
                CheckedTreeNode checkedTreeNode = (CheckedTreeNode) childNode;
                TreeNode[] path = checkedTreeNode.getPath();
                // Depth 3 or more means the node sits below a type node; the path is root, type,
                // folder or member, then member.
                if (path != null && path.length > 2) {
                    CheckedTreeNode metadataTypeNode = (path[1] instanceof CheckedTreeNode ? (CheckedTreeNode) path[1] : null);
                    // path[2] is treated as a folder only if it has children, so an empty folder
                    // is read as a plain member.
                    CheckedTreeNode folderNode = (path[2] instanceof CheckedTreeNode && path[2].getChildCount() > 0 ? (CheckedTreeNode) path[2] : null);
                    // A member is either a depth-3 leaf directly under the type or a depth-4 node
                    // under a folder; any other shape leaves it null.
                    CheckedTreeNode metadataMemberNode = (path.length == 3 && folderNode == null && path[2] instanceof CheckedTreeNode ? (CheckedTreeNode) path[2] :
                            (path.length == 4 && folderNode != null && path[3] instanceof CheckedTreeNode ? (CheckedTreeNode) path[3] : null));
                    if (metadataTypeNode != null) {
                        Object typeUserObject = metadataTypeNode.getUserObject();
                        if (typeUserObject instanceof String) {
                            String metadataType = (String) typeUserObject;
                            // True only when the child itself is the folder, not when it is a
                            // member inside a folder.
                            if (folderNode != null && metadataMemberNode == null) {
                                Object folderUserObject = folderNode.getUserObject();
                                if (folderUserObject instanceof String) {
                                    String folderName = (String) folderUserObject;
                                    if (folderNode.isChecked()) {
                                        currentSelections.putValue(metadataType.toUpperCase(), folderName.toUpperCase());
                                    } else {
                                        // One unchecked folder is enough to stop the type from
                                        // being stored as a wildcard.
                                        wildcardRef.set(false);
                                    }
                                }
                                // Members inside the folder are collected under the same type key,
                                // and the same wildcardRef is shared.
                                currentSelections.putAllValues(getCurrentSelections(folderNode, wildcardRef));
                            }
                            // For example, a checked "Reports/Q1" under folder "Reports" of type
                            // "Report" adds REPORT mapped to REPORTS/Q1.
                            if (metadataMemberNode != null) {
                                Object memberUserObject = metadataMemberNode.getUserObject();
                                if (memberUserObject instanceof String) {
                                    String metadataMember = (String) memberUserObject;
                                    if (metadataMemberNode.isChecked()) {
                                        currentSelections.putValue(metadataType.toUpperCase(), metadataMember.toUpperCase());
                                    } else {
                                        wildcardRef.set(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return currentSelections;
    }

    /**
     * Rebuilds the tree from a saved manifest, with no server call; a null manifest leaves the
     * current tree as it is.
     */
    private void populateMetadataSelectionTree(ModuleContents.Manifest manifest) {
        if (manifest != null) {
            CheckedTreeNode rootNode = new CheckedTreeNode("All");
            Set<ModuleContents.MetadataType> manifestTypes = manifest.getTypes();
            if (!ContainerUtil.isEmpty(manifestTypes)) {
                List<ModuleContents.MetadataType> sortedManifestTypes = new ArrayList<ModuleContents.MetadataType>(manifestTypes);
                sortedManifestTypes.sort(null);
                for (ModuleContents.MetadataType manifestType : sortedManifestTypes) {
                    CheckedTreeNode metadataTypeNode = new CheckedTreeNode(manifestType.getName());
                    rootNode.add(metadataTypeNode);
                    // A wildcard type starts checked even when it has no entries.
                    metadataTypeNode.setChecked(manifestType.isWildcard());
                    List<ModuleContents.MetadataEntry> entries = manifestType.getEntries();
                    if (!ContainerUtil.isEmpty(entries)) {
                        Map<String, CheckedTreeNode> folderNodesByName = new HashMap<String, CheckedTreeNode>();
                        List<ModuleContents.MetadataEntry> sortedEntries = new ArrayList<ModuleContents.MetadataEntry>(entries.size());
                        for (ModuleContents.MetadataEntry entry : entries) {
                            // Folder entries are collected first so that members can be attached
                            // to their folders in the second pass, whatever order the entries were
                            // saved in.
                            if (entry.isFolder()) {
                                CheckedTreeNode folderNode = new CheckedTreeNode(entry.getName());
                                // A wildcard type checks all its folders, whatever each entry's
                                // own selected flag says.
                                folderNode.setChecked(manifestType.isWildcard() || entry.isSelected());
                                folderNodesByName.put(entry.getName(), folderNode);
                            } else {
                                sortedEntries.add(entry);
                            }
                        }
                        // Folders are added to the type node in name order, ahead of any direct
                        // members.
                        if (!folderNodesByName.isEmpty()) {
                            List<String> folderNames = new ArrayList<String>(folderNodesByName.keySet());
                            folderNames.sort(null);
                            for (String folderName : folderNames) {
                                CheckedTreeNode folderNode = folderNodesByName.get(folderName);
                                metadataTypeNode.add(folderNode);
                            }
                        }
                        // Members are sorted by the entry type's own ordering before being
                        // attached.
                        sortedEntries.sort(null);
                        for (ModuleContents.MetadataEntry entry : sortedEntries) {
                            CheckedTreeNode metadataMemberNode = new CheckedTreeNode(entry.getName());
                            metadataMemberNode.setChecked(manifestType.isWildcard() || entry.isSelected());
                            // Entries with a parent folder go under that folder; an entry whose
                            // folder is missing is logged and left out of the tree.
                            if (StringUtil.isNotEmpty(entry.getParentFolder())) {
                                CheckedTreeNode folderNode = folderNodesByName.get(entry.getParentFolder());
                                if (folderNode != null) {
                                    folderNode.add(metadataMemberNode);
                                } else {
                                    LOG.warn("No folder named " + entry.getParentFolder() + " found for " + entry.getName());
                                }
                            } else {
                                metadataTypeNode.add(metadataMemberNode);
                            }
                        }
                    }
                }
            }
            // Reset may run on the event thread, in which case the model is replaced at once;
            // otherwise the replacement is queued.
            if (ApplicationManager.getApplication().isDispatchThread()) {
                metadataSelectionTree.setModel(createMetadataSelectionTreeModel(rootNode));
            } else {
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        metadataSelectionTree.setModel(createMetadataSelectionTreeModel(rootNode));
                    }
                });
            }
        }
    }

    /**
     * Checks the named type nodes, using exact, case-sensitive name matches; it only acts in
     * Selected mode on a tree that already has rows, and names not in the tree are ignored.
     */
    public void selectMetadataTypes(String... metadataTypes) {
        // A null array or an empty tree makes this a no-op.
        if (metadataTypes != null && selectedMetadataRadioButton.isSelected() && metadataSelectionTree.getRowCount() > 0) {
            Set<String> uniqueMetadataTypes = new HashSet<String>();
            ContainerUtil.addAllNotNull(uniqueMetadataTypes, metadataTypes);
            TreeModel treeModel = metadataSelectionTree.getModel();
            if (treeModel != null) {
                Object rootNode = treeModel.getRoot();
                if (rootNode instanceof CheckedTreeNode) {
                    CheckedTreeNode allNode = (CheckedTreeNode) rootNode;
                    int numMetadataTypeNodes = allNode.getChildCount();
                    for (int i = 0; i < numMetadataTypeNodes; ++i) {
                        TreeNode childNode = allNode.getChildAt(i);
                        if (childNode instanceof CheckedTreeNode) {
                            CheckedTreeNode metadataTypeNode = (CheckedTreeNode) childNode;
                            Object userObject = metadataTypeNode.getUserObject();
                            if (userObject instanceof String) {
                                String metadataType = (String) userObject;
                                // Nulls were dropped when the set was filled, so only real names
                                // can match.
                                if (uniqueMetadataTypes.contains(metadataType)) {
                                    metadataSelectionTree.setNodeState(metadataTypeNode, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps a root in a model whose node changes mark the form modified; every model installed by
     * this editor is built here.
     */
    @NotNull
    private DefaultTreeModel createMetadataSelectionTreeModel(CheckedTreeNode rootNode) {
        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        // Catches check-state changes made through the model, such as setNodeState from
        // selectMetadataTypes, in addition to the checkbox listener added at initialize.
        CheckboxTreeUtil.addCheckboxTreeModelListener(treeModel, new TreeModelAdapter() {
            @Override
            public void treeNodesChanged(TreeModelEvent e) {
                modified = true;
            }
        });
        return treeModel;
    }

    /**
     * Captures the form as module contents: the selected mode, the package.xml path when one is
     * shown, and a manifest always built from the tree, even in modes that do not use it.
     */
    @NotNull
    public ModuleContents getModuleContents() {
        ModuleContents moduleContents = new ModuleContents();
        // If no radio button is selected the selection type is left null.
        moduleContents.setContentSelectionType(allMetadataRadioButton.isSelected() ? ModuleContents.ContentSelectionType.ALL_PACKAGE :
                (packageXmlMetadataRadioButton.isSelected() ? ModuleContents.ContentSelectionType.PACKAGE_XML :
                        (selectedMetadataRadioButton.isSelected() ? ModuleContents.ContentSelectionType.SELECTED : null)));
        String packageXmlRelativePath = packageXmlTextField.getText();
        // An empty text field leaves the path unset rather than storing an empty string.
        if (StringUtil.isNotEmpty(packageXmlRelativePath)) {
            moduleContents.setPackageXmlRelativePath(packageXmlRelativePath);
        }
        // The manifest is built even in All/Package and Package.xml modes, so switching back to
        // Selected later keeps the tree choices.
        moduleContents.setManifest(createContentSelectionManifest());
        return moduleContents;
    }

    /**
     * Turns the tree into a manifest: one type per type node, an entry for each folder and member
     * with its checked state, and members inside folders recorded with their folder name. Child
     * entries decide whether the type is stored as a wildcard.
     */
    private ModuleContents.Manifest createContentSelectionManifest() {
        ModuleContents.Manifest manifest = new ModuleContents.Manifest();
        TreeModel treeModel = metadataSelectionTree.getModel();
        if (treeModel != null) {
            Object rootNode = treeModel.getRoot();
            if (rootNode instanceof CheckedTreeNode) {
                CheckedTreeNode rootCheckedTreeNode = (CheckedTreeNode) rootNode;
                int numMetadataTypes = rootCheckedTreeNode.getChildCount();
                for (int i = 0; i < numMetadataTypes; ++i) {
                    TreeNode metadataTypeNodeCandidate = rootCheckedTreeNode.getChildAt(i);
                    if (metadataTypeNodeCandidate instanceof CheckedTreeNode) {
                        CheckedTreeNode metadataTypeNode = (CheckedTreeNode) metadataTypeNodeCandidate;
                        Object typeUserObject = metadataTypeNode.getUserObject();
                        if (typeUserObject instanceof String) {
                            String metadataType = (String) typeUserObject;
                            ModuleContents.MetadataType manifestType = new ModuleContents.MetadataType();
                            manifestType.setName(metadataType);
                            // Starts as the type node's own check state and is narrowed by each
                            // child below.
                            manifestType.setWildcard(metadataTypeNode.isChecked());
                            // Only types with at least one child can become wholly selected; a
                            // childless type keeps its own check state as the wildcard.
                            boolean allSelected = metadataTypeNode.getChildCount() > 0;
                            int numMetadataMembers = metadataTypeNode.getChildCount();
                            for (int j = 0; j < numMetadataMembers; ++j) {
                                TreeNode metadataMemberNodeCandidate = metadataTypeNode.getChildAt(j);
                                if (metadataMemberNodeCandidate instanceof CheckedTreeNode) {
                                    CheckedTreeNode metadataMemberNode = (CheckedTreeNode) metadataMemberNodeCandidate;
                                    // Any node with children is a folder; an empty folder is
                                    // stored as a plain member.
                                    boolean isFolder = metadataMemberNode.getChildCount() > 0;
                                    String folderName = null;
                                    Object memberUserObject = metadataMemberNode.getUserObject();
                                    if (memberUserObject instanceof String) {
                                        String metadataMember = (String) memberUserObject;
                                        if (isFolder) {
                                            folderName = metadataMember;
                                        }
                                        // Top-level folders and members have no parent folder,
                                        // hence the null.
                                        manifestType.addEntry(metadataMember, isFolder, null, metadataMemberNode.isChecked());
                                        // One unchecked child makes the wildcard false.
                                        manifestType.setWildcard(manifestType.isWildcard() && metadataMemberNode.isChecked());
                                        allSelected &= metadataMemberNode.isChecked();
                                    }
                                    if (isFolder) {
                                        int numFolderMetadataMembers = metadataMemberNode.getChildCount();
                                        for (int k = 0; k < numFolderMetadataMembers; ++k) {
                                            TreeNode folderMemberNodeCandidate = metadataMemberNode.getChildAt(k);
                                            if (folderMemberNodeCandidate instanceof CheckedTreeNode) {
                                                CheckedTreeNode folderMemberNode = (CheckedTreeNode) folderMemberNodeCandidate;
                                                Object folderMemberUserObject = folderMemberNode.getUserObject();
                                                if (folderMemberUserObject instanceof String) {
                                                    String folderMember = (String) folderMemberUserObject;
                                                    // Folder members carry their folder's name so that a
                                                    // later rebuild can attach them again.
                                                    manifestType.addEntry(folderMember, false, folderName, folderMemberNode.isChecked());
                                                    manifestType.setWildcard(manifestType.isWildcard() && folderMemberNode.isChecked());
                                                    allSelected &= folderMemberNode.isChecked();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // With children present this sets the wildcard exactly when every
                            // child is checked; for example, members A checked and B unchecked
                            // leave the wildcard false.
                            if (allSelected && !manifestType.isWildcard()) {
                                manifestType.setWildcard(true);
                            }
                            manifest.addType(manifestType);
                        }
                    }
                }
            }
        }
        return manifest;
    }

    /**
     * Shows the chosen package.xml path, relative to the project base dir where possible.
     */
    private void updatePackageXmlTextField() {
        if (packageXmlFile != null) {
            String packageXmlFilePath = null;
            if (project != null) {
                VirtualFile projectDir = project.getBaseDir();
                // The strict ancestor check means the file must lie below the base dir; the
                // relative path uses '/' on every platform.
                if (VfsUtil.isAncestor(projectDir, packageXmlFile, true)) {
                    packageXmlFilePath = VfsUtil.getRelativePath(packageXmlFile,
                            projectDir, '/');
                }
            }
            // Files outside the project, or an editor with no project, fall back to the absolute
            // path after a warning.
            if (packageXmlFilePath == null) {
                Messages.showWarningDialog(project,
                        "The package.xml file is not under the project root. The fully-qualified path to the file will be used.\n" +
                                "This may prevent the project configuration files from being portable across environments. To address\n" +
                                "this issue, recreate the project using the root directory under which the source files reside.",
                        "Illuminated Cloud");
                packageXmlFilePath = packageXmlFile.getPath();
            }
            packageXmlTextField.setText(packageXmlFilePath);
        }
    }

    /**
     * Opens a single-file chooser, starting in the most specific directory known, and accepts the
     * choice only if it is a package.xml file.
     */
    private void selectPackageXmlFile() {
        VirtualFile startDir = null;
        // Module roots are only consulted when initialize was given a module.
        ModuleRootManager moduleRootManager = (module != null ? ModuleRootManager.getInstance(module) : null);
        if (moduleRootManager != null) {
            Set<VirtualFile> sourceRoots = RaldeVoProjectUtil.getSourceRoots(module);
            // A single source root is preferred; otherwise a single content root is used; with
            // several roots of either kind the project base dir is the start.
            if (sourceRoots.size() == 1) {
                startDir = ContainerUtil.getFirstItem(sourceRoots);
            } else {
                VirtualFile[] contentRoots = moduleRootManager.getContentRoots();
                if (contentRoots != null && contentRoots.length == 1) {
                    startDir = contentRoots[0];
                }
            }
        }
        if (startDir == null && project != null) {
            startDir = project.getBaseDir();
        }
        // Only single files can be chosen; folders, archives and multiple files are not
        // selectable.
        VirtualFile packageXmlFile = FileChooser.chooseFile(
                new FileChooserDescriptor(true, false, false, false, false, false),
                project, startDir);
        if (packageXmlFile != null) {
            // A rejected file shows an error and leaves the previous path and the modified flag
            // unchanged.
            if (!RaldeVoMetadataUtil.isPackageXmlFile(packageXmlFile)) {
                Messages.showErrorDialog(rootPanel, "The file '" + packageXmlFile.getName()
                        + "' does not seem to be package.xml file.", "Error");
            } else {
                // The chooser result shadows the field of the same name, so the field is assigned
                // explicitly here.
                this.packageXmlFile = packageXmlFile;
                updatePackageXmlTextField();
                modified = true;
            }
        }
    }

    /**
     * Builds the form's components and layout.
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // Three columns (labels, gap, growing content) and five rows, with the last row growing so
        // the tree takes any spare height.
        rootPanel.setLayout(new FormLayout("fill:p:noGrow,left:4dlu:noGrow,fill:max(d;4px):grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow"));
        allMetadataRadioButton = new JRadioButton();
        // All/Package is the default until initialize or reset selects another mode.
        allMetadataRadioButton.setSelected(true);
        allMetadataRadioButton.setText("All/Package");
        allMetadataRadioButton.setToolTipText("Include all metadata from the selected package or the entire org in bulk deploy and retrieve operations.");
        CellConstraints cc = new CellConstraints();
        // All/Package spans the label and gap columns because it has no control in the third
        // column.
        rootPanel.add(allMetadataRadioButton, cc.xyw(1, 1, 2));
        packageXmlMetadataRadioButton = new JRadioButton();
        packageXmlMetadataRadioButton.setText("Package.xml");
        packageXmlMetadataRadioButton.setToolTipText("Include metadata for the specified package.xml file in bulk deploy and retrieve operations.");
        rootPanel.add(packageXmlMetadataRadioButton, cc.xy(1, 3));
        packageXmlPanel = new JPanel();
        packageXmlPanel.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:25dlu:noGrow", "center:d:grow"));
        rootPanel.add(packageXmlPanel, cc.xy(3, 3, CellConstraints.FILL, CellConstraints.FILL));
        packageXmlTextField = new JTextField();
        // Disabled and read-only so that the path can only come from the chooser or from saved
        // state.
        packageXmlTextField.setEditable(false);
        packageXmlTextField.setEnabled(false);
        packageXmlPanel.add(packageXmlTextField, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        packageXmlBrowseButton = new JButton();
        // Starts disabled; updateEnabled turns it on only in Package.xml mode.
        packageXmlBrowseButton.setEnabled(false);
        packageXmlBrowseButton.setText("...");
        packageXmlBrowseButton.setToolTipText("Select the package.xml file.");
        packageXmlPanel.add(packageXmlBrowseButton, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        selectedMetadataRadioButton = new JRadioButton();
        selectedMetadataRadioButton.setText("Selected");
        selectedMetadataRadioButton.setToolTipText("Include selected metadata in bulk deploy and retrieve operations.");
        rootPanel.add(selectedMetadataRadioButton, cc.xy(1, 5, CellConstraints.DEFAULT, CellConstraints.TOP));
        metadataSelectionPanel = new JPanel();
        metadataSelectionPanel.setLayout(new BorderLayout(0, 0));
        rootPanel.add(metadataSelectionPanel, cc.xy(3, 5));
        // Added bare here; initialize later swaps it for the toolbar-decorated panel.
        metadataSelectionTree = new ModuleContentsCheckboxTree();
        metadataSelectionTree.putClientProperty("JTree.lineStyle", "Angled");
        metadataSelectionPanel.add(metadataSelectionTree, BorderLayout.CENTER);
        ButtonGroup buttonGroup;
        // The group makes the three mode buttons mutually exclusive, which the mode readers in
        // this class rely on.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(packageXmlMetadataRadioButton);
        buttonGroup.add(allMetadataRadioButton);
        buttonGroup.add(selectedMetadataRadioButton);
    }

    /**
     * The panel to embed in a settings page; it exists from construction onward.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
