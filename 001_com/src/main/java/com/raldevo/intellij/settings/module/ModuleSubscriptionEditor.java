/*
 * Builds the settings panel that picks which metadata a module covers: all metadata or a package,
 * a chosen package.xml file, or members checked in a tree. The editor follows an initialize,
 * reset, isModified and apply cycle: reset loads the facet's stored ModuleContents into the
 * controls, and apply writes getModuleContents back to the facet. The tree is filled in one of two
 * ways. It is rebuilt from the org in a modal background task that lists metadata types and files,
 * or it is rebuilt from a stored manifest without any remote call. A single modified flag is
 * shared by radio buttons, the tree, the file chooser and the tree model listener, and it gates
 * both apply and reset.
 */
package com.raldevo.intellij.settings.module;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.CheckboxTreeUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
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
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.CheckboxTreeListener;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.util.containers.MultiMap;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DescribeMetadataResult;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

public final class ModuleSubscriptionEditor {
    private static final Logger LOG = Logger.getInstance(ModuleSubscriptionEditor.class);
    /**
     * Marker value recorded by getCurrentSelections for a checked type node that has no children,
     * so that the type still appears in the selection map.
     */
    private static final String SELECTED_BUT_EMPTY = "<<SELECTED_BUT_EMPTY>>";
    private JPanel rootPanel;
    private JRadioButton allMetadataRadioButton;
    private JRadioButton packageXmlMetadataRadioButton;
    private JRadioButton selectedMetadataRadioButton;
    ModuleContentsCheckboxTree metadataSelectionTree;
    private JScrollPane metadataSelectionScrollPane;
    private JTextField packageXmlTextField;
    private JPanel packageXmlPanel;
    private JButton packageXmlBrowseButton;
    private JButton selectedMetadataRefreshButton;
    private JPanel metadataSelectionPanel;
    private JToolBar metadataSelectionToolBar;
    /**
     * Set by initialize; used as the parent of the modal task, the file chooser and the base
     * directory for relative package.xml paths.
     */
    Project project = null;
    private RaldeVoConnection connection = null;
    /**
     * Module and facet state stay null when only the project-level initialize is used; apply and
     * reset then skip the facet, and the file chooser starts from the project base directory.
     */
    private Module module = null;
    private RaldeVoModuleFacetState facetState = null;
    /**
     * Only set by the file chooser; reset restores the text field from stored contents but leaves
     * this field untouched.
     */
    private VirtualFile packageXmlFile = null;
    /**
     * Starts true so that the first reset after construction loads the facet's stored contents
     * instead of returning early.
     */
    boolean modified = true;

    public ModuleSubscriptionEditor() {
        // Creates every component, so all UI fields are non-null before either initialize overload
        // wires listeners onto them.
        $$$setupUI$$$();
    }

    /**
     * Must run once before the editor is shown, because it attaches listeners. Calling it again
     * would register a second copy of each listener.
     */
    public final void initialize(Project project,  RaldeVoConnection connection,  ModuleContents.ContentSelectionType initialContentSelectionType) {
        this.project = project;
        this.connection = connection;

        // One shared listener for the three radio buttons, so any change of mode updates
        // enablement, may load the tree and marks the editor modified.
        final ActionListener selectionChangeListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                moduleContentsSelectionChanged();
            }
        };

        allMetadataRadioButton.addActionListener(selectionChangeListener);
        packageXmlMetadataRadioButton.addActionListener(selectionChangeListener);
        selectedMetadataRadioButton.addActionListener(selectionChangeListener);

        // setSelected on a radio button fires no action event, so this initial choice neither
        // marks the editor modified nor triggers a tree load.
        switch (initialContentSelectionType) {
            case ALL_PACKAGE: allMetadataRadioButton.setSelected(true); break;
            case PACKAGE_XML: packageXmlMetadataRadioButton.setSelected(true); break;
            case SELECTED: selectedMetadataRadioButton.setSelected(true); break;
            default: break;
        }

        packageXmlBrowseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectPackageXmlFile();
            }
        });

        selectedMetadataRefreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Refresh always fetches again from the org, unlike a mode switch, which only
                // loads when the tree is empty.
                populateMetadataSelectionTree();
            }
        });

        metadataSelectionTree.setCellRenderer(new ModuleContentsCellRenderer());

        // Checkbox clicks are the user's edits to the selection, so they mark the editor modified.
        metadataSelectionTree.addCheckboxTreeListener(new CheckboxTreeListener() {
            @Override
            public void nodeStateChanged(CheckedTreeNode node) {
                modified = true;
            }
        });
    }

    /**
     * Delegates to the project-level initialize with ALL_PACKAGE as a placeholder mode; the
     * facet's real mode is applied later by reset. The connection is resolved from the facet state
     * for the module's project.
     */
    public final void initialize(@NotNull Module module, @NotNull RaldeVoModuleFacetState facetState) {
        this.initialize(module.getProject(), facetState.getConnection(module.getProject()), ModuleContents.ContentSelectionType.ALL_PACKAGE);
        this.module = module;
        this.facetState = facetState;
    }

    public final void setConnection(RaldeVoConnection connection) {
        // Changing the connection re-evaluates enablement, because Selected mode and the tree need
        // a connection. In Selected mode the tree is reloaded from the new org.
        this.connection = connection;
        updateEnabled();

        if (selectedMetadataRadioButton.isSelected()) {
            populateMetadataSelectionTree();
        }
    }

    public final boolean isModified() {
        return modified;
    }

    public final void apply() {
        // When nothing changed, the facet is left as is. When there is no facet, the flag is still
        // cleared even though nothing is stored.
        if (modified) {
            if (facetState != null) {
                ModuleContents contents = getModuleContents();
                facetState.setModuleContents(contents);
            }

            modified = false;
        }
    }

    public final void reset() {
        // Only reloads when there are unsaved edits (or on first use, since modified starts true),
        // so calling reset on an unmodified editor leaves the controls alone.
        if (modified) {
            ModuleContents contents = facetState != null ? facetState.getModuleContents() : null;

            if (contents != null) {
                ModuleContents.ContentSelectionType contentSelectionType = contents.getContentSelectionType();

                // All three calls run, but only one gets true; the button group keeps exactly one
                // button selected.
                allMetadataRadioButton.setSelected(contentSelectionType == ModuleContents.ContentSelectionType.ALL_PACKAGE);
                packageXmlMetadataRadioButton.setSelected(contentSelectionType == ModuleContents.ContentSelectionType.PACKAGE_XML);
                packageXmlTextField.setText(contents.getPackageXmlRelativePath());
                selectedMetadataRadioButton.setSelected(contentSelectionType == ModuleContents.ContentSelectionType.SELECTED);
                // Rebuilds the tree from the stored manifest without contacting the org. If the
                // manifest is null, the current tree is kept.
                populateMetadataSelectionTree(contents.getManifest());
            }

            // Needed here because the programmatic setSelected calls above fire no action event,
            // so moduleContentsSelectionChanged does not run.
            updateEnabled();
            modified = false;
        }
    }

    private void updateEnabled() {
        // Selected mode is offered only with a connection; the tree and Refresh also need Selected
        // mode to be active. The browse button depends only on the package.xml mode.
        selectedMetadataRadioButton.setEnabled(connection != null);
        packageXmlBrowseButton.setEnabled(packageXmlMetadataRadioButton.isSelected());
        selectedMetadataRefreshButton.setEnabled(selectedMetadataRadioButton.isSelected() && connection != null);
        metadataSelectionTree.setEnabled(selectedMetadataRadioButton.isSelected() && connection != null);
    }

    final void moduleContentsSelectionChanged() {
        updateEnabled();

        // Fetches from the org only the first time Selected mode is shown with an empty tree, so
        // toggling modes keeps the user's checks and avoids repeated remote calls.
        if (selectedMetadataRadioButton.isSelected() && metadataSelectionTree.getRowCount() == 0) {
            populateMetadataSelectionTree();
        }

        modified = true;
    }

    final void populateMetadataSelectionTree() {
        if (connection != null) {
            // Existing checks are captured from the current model before it is replaced, so they
            // can be re-applied to the freshly fetched nodes.
            final MultiMap<String, String> currentSelections = getCurrentSelections();

            ProgressManager progressManager = ProgressManager.getInstance();
            // A modal task that cannot be cancelled; run builds the node tree off the UI thread,
            // and onSuccess installs it as the new model.
            progressManager.run(new Task.Modal(project, "Populating contents", false) {
                // Evaluated when the task object is created, so the task keeps the client that the
                // connection had at that moment.
                private ForceComApiClient client = connection.getClient();
                private CheckedTreeNode rootNode = null;
                private Package salesForcePackage = null;

                @Override
                public void run(ProgressIndicator progressIndicator) {
                    // The root is always created, so a null client or an empty package still
                    // yields an empty tree labelled All.
                    rootNode = new CheckedTreeNode("All");

                    if (client != null) {
                        salesForcePackage = createAllMetadataPackage(progressIndicator);

                        List<PackageTypeMembers> entries = ForceComBuilderUtil.extractPackageEntries(salesForcePackage);

                        if (!ContainerUtil.isEmpty(entries)) {
                            for (PackageTypeMembers typeMembers : entries) {
                                if (typeMembers != null) {
                                    String typeName = typeMembers.getName();
                                    CheckedTreeNode typeNode = new CheckedTreeNode(typeName);
                                    rootNode.add(typeNode);

                                    List<CheckedTreeNode> nodes = new LinkedList<CheckedTreeNode>();

                                    for (String memberFullName : typeMembers.getMembers()) {
                                        CheckedTreeNode node = new CheckedTreeNode(memberFullName);
                                        // Both sides are uppercased to match the keys stored by
                                        // getCurrentSelections, making the re-check
                                        // case-insensitive.
                                        final String key = typeName.toUpperCase();
                                        final String value = memberFullName.toUpperCase();

                                        // A member is pre-checked if it was checked before the
                                        // reload, or if its type name ends in _FOLDER and the
                                        // member name contains a slash. For example, type X_Folder
                                        // with member a/b starts checked even without a prior
                                        // selection.
                                        if ((currentSelections.containsKey(key) && currentSelections.get(key).contains(value))
                                                || (key.endsWith("_FOLDER") && memberFullName.indexOf('/') != -1)) {
                                            node.setChecked(true);
                                        }

                                        nodes.add(node);
                                    }

                                    // Members are attached only after this call, so the list order
                                    // and content it leaves behind decide the type node's
                                    // children.
                                    ForceComBuilderUtil.organizeLightningMetadataTreeNodes(typeName, nodes);

                                    for (CheckedTreeNode node : nodes) {
                                        typeNode.add(node);
                                    }

                                    // The type node starts checked only if it has children and the
                                    // prior selections for that type contain the value "*".
                                    typeNode.setChecked(typeNode.getChildCount() > 0 && currentSelections.containsKey(typeName.toUpperCase()) && currentSelections.get(typeName.toUpperCase()).contains("*"));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    // Swapping the model does not fire the new model's listeners, so installing a
                    // freshly fetched tree does not by itself mark the editor modified.
                    metadataSelectionTree.setModel(createMetadataSelectionTreeModel(rootNode));
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Builds an in-memory Package listing every member of the org, grouped by type. With no
     * connection or no client, an empty Package is returned.
     */
    @NotNull
    final Package createAllMetadataPackage(@NotNull ProgressIndicator progressIndicator) {
        Package pkg = new Package();

        if (connection != null) {
            ForceComApiClient client = connection.getClient();

            if (client != null) {
                // The session is established before the describe call; progress text is updated
                // for the modal dialog.
                client.loginIfNecessary();
                progressIndicator.setText("Listing metadata types.");
                // The connection's API version string is parsed into the numeric form
                // describeMetadata expects. A non-numeric version throws NumberFormatException
                // here.
                final Double apiVersion = Double.valueOf(connection.getApiVersion());

                DescribeMetadataResult result = client.runWithClient(new ForceComApiClient.ApiRunner<DescribeMetadataResult>() {
                    @Override
                    public DescribeMetadataResult run(ForceComApiClient.ApiContext apiContext) throws ForceComApiClient.ApiException {
                        return apiContext.getMetadataConnection().describeMetadata(apiVersion);
                    }
                });

                List<DescribeMetadataObject> metadataObjects = result.getMetadataObjects();

                List<String> typeNames = new LinkedList<String>();

                // Collects both top-level type names and their child type names, skipping nulls,
                // so that child types also get tree entries.
                for (DescribeMetadataObject object : metadataObjects) {
                    ContainerUtil.addIfNotNull(typeNames, object.getXmlName());
                    ContainerUtil.addAllNotNull(typeNames, object.getChildXmlNames());
                }

                List<FileProperties> fileProperties = ForceComBuilderUtil.getFileProperties(project, connection, metadataObjects, progressIndicator);

                // Groups member full names by their file type, one key per type reported in the
                // file listing.
                MultiMap<String, String> membersMap = new LinkedSetBasedMultiMap<String, String>();

                if (!ContainerUtil.isEmpty(fileProperties)) {
                    for (FileProperties fileProperty : fileProperties) {
                        membersMap.putValue(fileProperty.getType(), fileProperty.getFullName());
                    }
                }

                List<PackageTypeMembers> typeMembersList = pkg.getTypes();

                // Types that have files come first, in the map's iteration order, each with its
                // non-null member names.
                for (Map.Entry<String, Collection<String>> entry : membersMap.entrySet()) {
                    String type = entry.getKey();
                    Collection<String> members = entry.getValue();

                    PackageTypeMembers typeMembers = new PackageTypeMembers();
                    typeMembers.setName(type);
                    List<String> memberFullNames = typeMembers.getMembers();
                    ContainerUtil.addAllNotNull(memberFullNames, members);
                    typeMembersList.add(typeMembers);
                }

                // Then every described type that had no files is appended with an empty member
                // list, so it still shows as a type node. The membership test is case-sensitive.
                for (String typeName : typeNames) {
                    if (!membersMap.containsKey(typeName)) {
                        PackageTypeMembers typeMembers = new PackageTypeMembers();
                        typeMembers.setName(typeName);
                        typeMembersList.add(typeMembers);
                    }
                }
            }
        }

        return pkg;
    }

    /**
     * Reads the current tree into a map from uppercased type name to uppercased member names. The
     * map is empty when no model or no CheckedTreeNode root exists.
     */
    private MultiMap<String, String> getCurrentSelections() {
        MultiMap<String, String> typeToMemberNamesMap = new LinkedSetBasedMultiMap<String, String>();

        TreeModel model = metadataSelectionTree.getModel();

        Object root;

        if (model != null && (root = model.getRoot()) instanceof CheckedTreeNode) {
            CheckedTreeNode rootNode = (CheckedTreeNode)root;
            int childCount = rootNode.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                TreeNode treeNode = rootNode.getChildAt(i);

                if (treeNode instanceof CheckedTreeNode) {
                    CheckedTreeNode childNode = (CheckedTreeNode)treeNode;
                    int grandChildCount = childNode.getChildCount();

                    // Types with children are walked by the overload; childless types contribute
                    // only the SELECTED_BUT_EMPTY marker when checked, and nothing when unchecked.
                    if (grandChildCount > 0) {
                        MultiMap<String, String> map = getCurrentSelections(childNode);
                        typeToMemberNamesMap.putAllValues(map);
                    } else {
                        Object userObject;

                        if (childNode.isChecked() && (userObject = childNode.getUserObject()) instanceof String) {
                            typeToMemberNamesMap.putValue(((String)userObject).toUpperCase(), SELECTED_BUT_EMPTY);
                        }
                    }
                }
            }
        }

        return typeToMemberNamesMap;
    }

    /**
     * Collects checked names below a type or folder node, using each child's path from the root to
     * decide its role. A path of length 3 is a direct child of the type, and length 4 is an entry
     * inside a folder.
     */
    private MultiMap<String, String> getCurrentSelections( @NotNull CheckedTreeNode parentNode) {
        MultiMap<String, String> typeToMemberNamesMap = new LinkedSetBasedMultiMap<String, String>();
        int childCount = parentNode.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            TreeNode childTreeNode = parentNode.getChildAt(i);

            if (childTreeNode instanceof CheckedTreeNode) {
                CheckedTreeNode childNode = (CheckedTreeNode)childTreeNode;
                TreeNode[] treeNodePath = childNode.getPath();

                if (treeNodePath != null && treeNodePath.length > 2) {
                    // Index 1 of the path is always the type node; index 2 counts as a folder only
                    // when it has children of its own.
                    CheckedTreeNode typeNode = treeNodePath[1] instanceof CheckedTreeNode ? (CheckedTreeNode)treeNodePath[1] : null;
                    CheckedTreeNode folderNode = treeNodePath[2] instanceof CheckedTreeNode && treeNodePath[2].getChildCount() > 0 ? (CheckedTreeNode)treeNodePath[2] : null;

                    // The entry is the node at index 2 when it is a plain member under the type,
                    // or the node at index 3 when it sits inside a folder. In any other shape the
                    // entry is null.
                    CheckedTreeNode entryNode =
                            (treeNodePath.length == 3 && folderNode == null && treeNodePath[2] instanceof CheckedTreeNode) ? (CheckedTreeNode)treeNodePath[2] :
                                    (treeNodePath.length == 4 && folderNode != null && treeNodePath[3] instanceof CheckedTreeNode) ? (CheckedTreeNode)treeNodePath[3] : null;

                    Object userObject;

                    if (typeNode != null && (userObject = typeNode.getUserObject()) instanceof String) {
                        String type = (String)userObject;

                        // A folder child of the type records its own name if checked, then
                        // recurses, so for type T with folder F holding entry E both F and E are
                        // recorded under T.
                        if (folderNode != null && entryNode == null) {

                            if ((userObject = folderNode.getUserObject()) instanceof String) {
                                String folderName = (String)userObject;

                                if (folderNode.isChecked()) {
                                    typeToMemberNamesMap.putValue(type.toUpperCase(), folderName.toUpperCase());
                                }
                            }

                            MultiMap<String, String> map = getCurrentSelections(folderNode);
                            typeToMemberNamesMap.putAllValues(map);
                        }

                        // The entry is recorded uppercased only when checked; unchecked entries
                        // leave no trace in the map.
                        if (entryNode != null && (userObject = entryNode.getUserObject()) instanceof String) {

                            String entryName = (String) userObject;

                            if (entryNode.isChecked()) {
                                typeToMemberNamesMap.putValue(type.toUpperCase(), entryName.toUpperCase());
                            }
                        }
                    }
                }
            }
        }

        return typeToMemberNamesMap;
    }

    /**
     * Rebuilds the tree from a stored manifest. Types are sorted, and within each type the sorted
     * folder nodes come before sorted plain entries. A null manifest leaves the tree untouched.
     */
    private void populateMetadataSelectionTree(  ModuleContents.Manifest manifest) {
        if (manifest != null) {
            CheckedTreeNode rootNode = new CheckedTreeNode("All");
            Set<ModuleContents.MetadataType> types = manifest.getTypes();

            if (!ContainerUtil.isEmpty(types)) {
                List<ModuleContents.MetadataType> sortedTypes = new ArrayList<ModuleContents.MetadataType>(types);
                Collections.sort(sortedTypes);

                for (ModuleContents.MetadataType type : sortedTypes) {
                    CheckedTreeNode typeNode = new CheckedTreeNode(type.getName());
                    rootNode.add(typeNode);
                    // A wildcard type starts checked, and its folders and entries below are
                    // checked as well, whatever their own selected flag.
                    typeNode.setChecked(type.isWildcard());

                    List<ModuleContents.MetadataEntry> entries = type.getEntries();

                    if (!ContainerUtil.isEmpty(entries)) {
                        Map<String,CheckedTreeNode> folderNodes = new HashMap<String,CheckedTreeNode>();
                        List<ModuleContents.MetadataEntry> nonFolderEntries = new ArrayList<ModuleContents.MetadataEntry>(entries.size());

                        // Folders are created first and indexed by name so that entries can be
                        // attached to their parent folder in the second pass.
                        for (ModuleContents.MetadataEntry entry : entries) {

                            if (entry.isFolder()) {
                                CheckedTreeNode folderNode = new CheckedTreeNode(entry.getName());
                                folderNode.setChecked(type.isWildcard() || entry.isSelected());
                                folderNodes.put(entry.getName(), folderNode);
                            } else {
                                nonFolderEntries.add(entry);
                            }
                        }

                        if (!folderNodes.isEmpty()) {
                            List<String> keys = new ArrayList<String>(folderNodes.keySet());
                            Collections.sort(keys);

                            for (String key : keys) {
                                typeNode.add(folderNodes.get(key));
                            }
                        }

                        Collections.sort(nonFolderEntries);

                        for (ModuleContents.MetadataEntry entry : nonFolderEntries) {
                            CheckedTreeNode entryNode = new CheckedTreeNode(entry.getName());
                            entryNode.setChecked(type.isWildcard() || entry.isSelected());

                            // Entries naming a parent folder go under that folder; if no folder of
                            // that name exists, the entry is logged and left out of the tree.
                            // Entries without a parent go directly under the type.
                            if (StringUtil.isNotEmpty(entry.getParentFolder())) {
                                CheckedTreeNode parentFolderNode = folderNodes.get(entry.getParentFolder());

                                if (parentFolderNode != null) {
                                    parentFolderNode.add(entryNode);
                                } else {
                                    LOG.warn("No folder named " + entry.getParentFolder() + " found for " + entry.getName());
                                }
                            } else {
                                typeNode.add(entryNode);
                            }
                        }
                    }
                }
            }

            // Tree models must be set on the event dispatch thread, so off that thread the update
            // is deferred with invokeLater.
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
     * Checks the named type nodes, but only in Selected mode with a populated tree. Names are
     * compared exactly, including case, against the type node labels, and unknown names are
     * ignored.
     */
    public final void selectMetadataTypes( String... metadataTypeNames) {
        if (metadataTypeNames != null && selectedMetadataRadioButton.isSelected() && metadataSelectionTree.getRowCount() > 0) {
            Set<String> metadataTypeNameSet = new HashSet<String>();
            ContainerUtil.addAllNotNull(metadataTypeNameSet, metadataTypeNames);
            TreeModel model = metadataSelectionTree.getModel();

            Object root;

            if (model != null && (root = model.getRoot()) instanceof CheckedTreeNode) {
                CheckedTreeNode rootNode = (CheckedTreeNode)root;
                int childCount = rootNode.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    TreeNode childTreeNode = rootNode.getChildAt(i);

                    Object userObject;

                    if (childTreeNode instanceof CheckedTreeNode &&
                            (userObject = ((CheckedTreeNode)childTreeNode).getUserObject()) instanceof String && metadataTypeNameSet.contains(userObject)) {
                        // Goes through the tree's setNodeState rather than the node directly, so
                        // that the tree handles the change of the checked state.
                        metadataSelectionTree.setNodeState((CheckedTreeNode)childTreeNode, true);
                    }
                }
            }
        }
    }

    @NotNull
    final DefaultTreeModel createMetadataSelectionTreeModel(  CheckedTreeNode rootNode) {
        DefaultTreeModel model = new DefaultTreeModel(rootNode);

        CheckboxTreeUtil.addCheckboxTreeModelListener(model, new TreeModelListener() {
            @Override
            public void treeNodesChanged(TreeModelEvent e) {
                modified = true;
            }

            @Override
            public void treeNodesInserted(TreeModelEvent e) {
                modified = true;
            }

            @Override
            public void treeNodesRemoved(TreeModelEvent e) {
                modified = true;
            }

            @Override
            public void treeStructureChanged(TreeModelEvent e) {

            }
        });

        return model;
    }

    @NotNull
    public final ModuleContents getModuleContents() {
        ModuleContents moduleContents = new ModuleContents();

        // The first selected button decides the mode; if none is selected, the mode is stored as
        // null.
        ModuleContents.ContentSelectionType selectionType = allMetadataRadioButton.isSelected() ?
                ModuleContents.ContentSelectionType.ALL_PACKAGE :
                packageXmlMetadataRadioButton.isSelected() ?
                        ModuleContents.ContentSelectionType.PACKAGE_XML :
                        selectedMetadataRadioButton.isSelected() ?
                                ModuleContents.ContentSelectionType.SELECTED :
                                null;

        moduleContents.setContentSelectionType(selectionType);

        String packageXmlRelativePath = packageXmlTextField.getText();

        // An empty text field leaves the path unset, so the stored contents keep their default for
        // it.
        if (StringUtil.isNotEmpty(packageXmlRelativePath)) {
            moduleContents.setPackageXmlRelativePath(packageXmlRelativePath);
        }

        // The manifest is always taken from the tree, even when the chosen mode is not Selected.
        ModuleContents.Manifest manifest = createContentSelectionManifest();
        moduleContents.setManifest(manifest);

        return moduleContents;
    }

    /**
     * Turns the tree into a manifest with one MetadataType per type node, reading two levels below
     * each type. A child with children becomes a folder entry, and its children become entries
     * whose parent is that folder.
     */
    private ModuleContents.Manifest createContentSelectionManifest() {
        ModuleContents.Manifest manifest = new ModuleContents.Manifest();

        TreeModel model = metadataSelectionTree.getModel();

        Object root;

        if (model != null && (root = model.getRoot()) instanceof CheckedTreeNode) {
            CheckedTreeNode rootNode = (CheckedTreeNode)root;
            int typeCount = rootNode.getChildCount();

            for (int i = 0; i < typeCount; ++i) {
                TreeNode childTreeNode = rootNode.getChildAt(i);
                CheckedTreeNode typeNode;
                Object userObject;

                if (childTreeNode instanceof CheckedTreeNode && (userObject = (typeNode = (CheckedTreeNode) childTreeNode).getUserObject()) instanceof String) {
                    String type = (String)userObject;
                    ModuleContents.MetadataType metadataType = new ModuleContents.MetadataType();
                    metadataType.setName(type);
                    // The wildcard flag starts from the type node's check state, but each entry
                    // processed below overwrites it.
                    metadataType.setWildcard(typeNode.isChecked());

                    int childCount = typeNode.getChildCount();

                    for (int j = 0; j < childCount; ++j) {
                        TreeNode entryTreeNode = typeNode.getChildAt(j);

                        CheckedTreeNode entryNode;

                        if (entryTreeNode instanceof CheckedTreeNode) {
                            entryNode = (CheckedTreeNode)entryTreeNode;
                            // A direct child of the type counts as a folder only when it has
                            // children, so an empty folder node is stored as a plain entry.
                            boolean folder = entryNode.getChildCount() > 0;
                            String parent  = null;

                            if ((userObject = entryNode.getUserObject()) instanceof String) {
                                String entry = (String) userObject;
                                if (folder) {
                                    parent = entry;
                                }
                                metadataType.addEntry(entry, folder, null, entryNode.isChecked());
                                // After each entry, wildcard becomes typeChecked &&
                                // thatEntryChecked, so the value left is set by the last entry or
                                // subentry visited. A type with no children keeps its own check
                                // state.
                                metadataType.setWildcard(typeNode.isChecked() && entryNode.isChecked());
                            }

                            if (folder) {
                                int folderEntryCount = entryNode.getChildCount();

                                for (int k = 0; k < folderEntryCount; ++k) {
                                    TreeNode subentryTreeNode = entryNode.getChildAt(k);
                                    CheckedTreeNode subentryNode;
                                    if (subentryTreeNode instanceof CheckedTreeNode && (userObject = (subentryNode = (CheckedTreeNode)subentryTreeNode).getUserObject()) instanceof String) {
                                        // Subentries are stored as non-folders, with the folder's
                                        // name as their parent so that the manifest loader can
                                        // nest them again.
                                        metadataType.addEntry(((String)userObject), false, parent, subentryNode.isChecked());
                                        metadataType.setWildcard(typeNode.isChecked() && subentryNode.isChecked());
                                    }
                                }
                            }
                        }
                    }

                    manifest.addType(metadataType);
                }
            }
        }

        return manifest;
    }

    private void updatePackageXmlTextField() {
        // Without a chosen file, the field keeps whatever text reset put there.
        if (packageXmlFile != null) {

            if (project != null) {
                // With a project, the path is stored relative to the project base directory using
                // '/' separators; otherwise the file's full path is shown.
                VirtualFile baseDir = project.getBaseDir();
                String relativePath = VfsUtil.getRelativePath(packageXmlFile, baseDir, '/');
                packageXmlTextField.setText(relativePath);
            } else {
                packageXmlTextField.setText(packageXmlFile.getPath());
            }
        }
    }

    final void selectPackageXmlFile() {
        VirtualFile initialFile = null;
        // The chooser starts in the module's only source root, or else its only content root;
        // modules with several roots fall back to the project base directory.
        ModuleRootManager moduleRootManager = module != null ? ModuleRootManager.getInstance(module) : null;

        if (moduleRootManager != null) {
            VirtualFile[] sourceRoots = moduleRootManager.getSourceRoots();

            if (sourceRoots != null && sourceRoots.length == 1) {
                initialFile = sourceRoots[0];
            } else {
                VirtualFile[] contentRoots = moduleRootManager.getContentRoots();

                if (contentRoots != null && contentRoots.length == 1) {
                    initialFile = contentRoots[0];
                }
            }
        }

        if (initialFile == null && project != null) {
            initialFile = project.getBaseDir();
        }

        // The descriptor allows choosing a single file but not folders.
        VirtualFile virtualFile = FileChooser.chooseFile(new FileChooserDescriptor(true, false, false, false, false, false), project, initialFile);

        if (virtualFile != null) {

            // Files rejected by the package.xml check raise an error dialog and leave the current
            // selection and the modified flag unchanged.
            if (ForceComBuilder.isPackageXmlFile(virtualFile)) {
                packageXmlFile = virtualFile;
                updatePackageXmlTextField();
                modified = true;
            } else {
                Messages.showErrorDialog(rootPanel, "The file '" + virtualFile.getName() + "' does not seem to be package.xml file.", "Error");
            }
        }
    }

    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // The grid has three columns and six rows. The radio buttons sit in column 1, the
        // package.xml field sits in column 3, row 3, and the toolbar and the tree occupy rows 5
        // and 6 of column 3.
        rootPanel.setLayout(new FormLayout("fill:p:noGrow,left:4dlu:noGrow,fill:max(d;4px):grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:26px:noGrow,fill:d:grow"));
        allMetadataRadioButton = new JRadioButton();
        // All/Package is the default mode until initialize or reset picks another one.
        allMetadataRadioButton.setSelected(true);
        allMetadataRadioButton.setText("All/Package");
        allMetadataRadioButton.setToolTipText("Include all metadata from the selected package or the entire org in bulk deploy and retrieve operations.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(allMetadataRadioButton, cc.xyw(1, 1, 2));
        packageXmlMetadataRadioButton = new JRadioButton();
        packageXmlMetadataRadioButton.setText("Package.xml");
        packageXmlMetadataRadioButton.setToolTipText("Include metadata for the specified package.xml file in bulk deploy and retrieve operations.");
        rootPanel.add(packageXmlMetadataRadioButton, cc.xy(1, 3));
        packageXmlPanel = new JPanel();
        packageXmlPanel.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        rootPanel.add(packageXmlPanel, cc.xy(3, 3, CellConstraints.FILL, CellConstraints.FILL));
        packageXmlTextField = new JTextField();
        // The path field is read-only and disabled, so the only way to set it is the browse button
        // or reset.
        packageXmlTextField.setEditable(false);
        packageXmlTextField.setEnabled(false);
        packageXmlPanel.add(packageXmlTextField, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        packageXmlBrowseButton = new JButton();
        packageXmlBrowseButton.setEnabled(false);
        packageXmlBrowseButton.setText("...");
        packageXmlBrowseButton.setToolTipText("Select the package.xml file.");
        packageXmlPanel.add(packageXmlBrowseButton, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        metadataSelectionPanel = new JPanel();
        metadataSelectionPanel.setLayout(new BorderLayout(0, 0));
        rootPanel.add(metadataSelectionPanel, cc.xy(3, 6));
        metadataSelectionScrollPane = new JScrollPane();
        metadataSelectionPanel.add(metadataSelectionScrollPane, BorderLayout.CENTER);
        metadataSelectionTree = new ModuleContentsCheckboxTree();
        metadataSelectionTree.putClientProperty("JTree.lineStyle", "Angled");
        metadataSelectionScrollPane.setViewportView(metadataSelectionTree);
        metadataSelectionToolBar = new JToolBar();
        metadataSelectionToolBar.setEnabled(true);
        metadataSelectionToolBar.setFloatable(false);
        rootPanel.add(metadataSelectionToolBar, cc.xy(3, 5));
        selectedMetadataRefreshButton = new JButton();
        selectedMetadataRefreshButton.setEnabled(false);
        // The icon is loaded from the classpath; if the resource is missing, getResource returns
        // null and building the ImageIcon fails.
        selectedMetadataRefreshButton.setIcon(new ImageIcon(getClass().getResource("/actions/refresh.png")));
        selectedMetadataRefreshButton.setText("Refresh");
        selectedMetadataRefreshButton.setToolTipText("Refresh the metadata.");
        metadataSelectionToolBar.add(selectedMetadataRefreshButton);
        selectedMetadataRadioButton = new JRadioButton();
        selectedMetadataRadioButton.setText("Selected");
        selectedMetadataRadioButton.setToolTipText("Include selected metadata in bulk deploy and retrieve operations.");
        rootPanel.add(selectedMetadataRadioButton, cc.xy(1, 5, CellConstraints.DEFAULT, CellConstraints.CENTER));
        ButtonGroup buttonGroup;
        // Grouping the three radio buttons makes the modes mutually exclusive, which the chained
        // checks in getModuleContents and the reset calls rely on.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(packageXmlMetadataRadioButton);
        buttonGroup.add(allMetadataRadioButton);
        buttonGroup.add(selectedMetadataRadioButton);
    }

    /**
     * @noinspection ALL
     */
    public final JComponent $$$getRootComponent$$$()
    { return rootPanel; }
}
