/*
 * Backs the settings form where a module's metadata subscription comes either from a package.xml
 * file or from local files, with metadata types, folders and members checked in a checkbox tree.
 * One of the initialize methods must run first, because it wires the listeners, the toolbar and
 * the tree helper; reset then loads the saved facet state and apply writes it back. The tree is
 * filled from a Manifest built by getManifest, which falls back to a manifest derived from local
 * source files or to a fixed set of wildcard types, and createContentSelectionManifest reads the
 * checked tree back into a Manifest. On apply, the selection is stored in the facet, merged into
 * the package.xml file in that mode, and handed to ModuleSubscriptionUpdater together with the
 * package built before the change.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.ui.CheckboxTreeUtil;
import com.raldevo.intellij.metadata.configCache.DescribeMetadataResultCache;
import com.raldevo.intellij.metadata.configCache.FilePropertiesCache;
import com.raldevo.intellij.metadata.util.ChildDescribeMetadataObject;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.metadata.util.MetadataTypeNameComparator;
import com.raldevo.intellij.metadata.util.PackageTagNameExtractor;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Document;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.LightningComponentBundle;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.metadata.StaticResource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor builds every Swing component through setupUI, so the form fields exist as soon
 * as an instance does, but listeners, the toolbar decorator and the tree helper are only added by
 * an initialize call.
 */
final public class ModuleSubscriptionEditor {

    static final Logger LOG = Logger.getInstance(ModuleSubscriptionEditor.class);

    /**
     * Last-resort manifest, filled once by the static block below; every fallback that cannot
     * derive anything from local files returns this one shared instance rather than a copy.
     */
    private static final Manifest DEFAULT_MANIFEST = new Manifest();

    static {
        // The simple class names of these metadata API classes serve as the type names, so the
        // default manifest holds seven wildcard types, for example a type named ApexClass whose
        // wildcard flag is set.
        final Class<?>[] defaultMetadataTypes = new Class<?>[] {
                ApexClass.class,
                ApexTrigger.class,
                ApexPage.class,
                ApexComponent.class,
                AuraDefinitionBundle.class,
                LightningComponentBundle.class,
                StaticResource.class
        };
        for (final Class<?> defaultMetadataType : defaultMetadataTypes) {
            final Manifest.MetadataType metadataType = new Manifest.MetadataType();
            metadataType.setName(defaultMetadataType.getSimpleName());
            metadataType.setWildcard(true);
            DEFAULT_MANIFEST.addType(metadataType);
        }
    }

    /**
     * Top-level panel of the form, built in setupUI and handed out by $$$getRootComponent$$$ so
     * the form can be embedded elsewhere.
     */
    JPanel rootPanel;
    private javax.swing.ButtonGroup moduleContentSelectionType;
    private JPanel packageXmlPanel;
    private JPanel packageXmlMetadataRadioButtonPanel;
    JRadioButton packageXmlMetadataRadioButton;
    TextFieldWithBrowseButton packageXmlTextField;
    JRadioButton localFilesSubscriptionRadioButton;
    private JPanel metadataSelectionPanel;
    ModuleContentsCheckboxTree metadataSelectionTree;
    private JPanel metadataStatusPanel;
    private SimpleColoredComponent metadataStatusLabel;
    private JButton refreshMetadataLink;

    public ModuleSubscriptionEditor() {
        setupUI();
    }

    /**
     * Stays null until the private initialize creates it, so populateMetadataSelectionTree can
     * only be called after one of the initialize methods.
     */
    private MetadataSelectionTreeHelper metadataSelectionTreeHelper;

    private Project project = null;
    RaldeVoConnection connection = null;
    /**
     * When true, updateEnabled keeps the package.xml text field disabled and read-only, so the
     * path fixed during project creation cannot be edited.
     */
    private boolean forProjectCreation = false;
    /**
     * Null when the editor is used for project creation, which is why most methods here check
     * module before asking for a builder or a module scope.
     */
    Module module = null;
    private RaldeVoModuleFacetState facetState = null;
    VirtualFile packageXmlFile = null;
    /**
     * Starts as true so that the first reset call loads the saved facet state and the first apply
     * call writes, even before the user touches anything.
     */
    private boolean modified = true;

    /**
     * Initializes the editor for a module.
     *
     * @param module the module
     * @param facetState the current facet state
     */
    public void initialize(@NotNull final Module module,
                           @NotNull final RaldeVoModuleFacetState facetState) {
        // The fields are set before delegating because the private initialize reads the module
        // field when it checks for an SFDX scratch org module.
        this.module = module;
        this.facetState = facetState;

        final Project project = module.getProject();
        final RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
        final ModuleContents moduleContents = facetState.getModuleContents();
        // Falls back to ContentSelectionType.DEFAULT when the facet has no saved contents or the
        // saved contents carry no selection type.
        final ContentSelectionType contentSelectionType =
                (moduleContents != null && moduleContents.getContentSelectionType() != null)
                        ? moduleContents.getContentSelectionType()
                        : ContentSelectionType.DEFAULT;
        initialize(project, connection, contentSelectionType, false);
    }

    /**
     * Initializes the editor for use in creating a new module.
     *
     * @param project the project
     * @param connection the connection
     */
    public void initializeForProjectCreation(@Nullable final Project project,
                                             @Nullable final RaldeVoConnection connection) {
        // Project creation always starts in package.xml mode, and module stays null because no
        // module exists yet.
        initialize(project, connection, ContentSelectionType.PACKAGE_XML, true);
        // The path is relative, so IcMetadataUtil.getPackageXmlFile resolves it against the
        // project when the manifest is loaded.
        packageXmlTextField.setText("src/package.xml");
        // Builds the tree from the manifest alone without any server call; with module null, a
        // missing or unreadable src/package.xml makes getManifest fall back to the shared default
        // manifest of seven wildcard types.
        populateMetadataSelectionTreeManifestOnly();
    }

    private void initialize(@Nullable final Project project,
                            @Nullable final RaldeVoConnection connection,
                            @NotNull final ContentSelectionType contentSelectionType,
                            boolean forProjectCreation) {
        this.project = project;
        this.connection = connection;
        this.forProjectCreation = forProjectCreation;

        // Make sure all of the documents are saved
        ApplicationManager.getApplication().saveAll();

        // Update any changes to the module contents selection type
        final ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                moduleContentsSelectionChanged();
            }
        };
        // The same listener serves both buttons; the ButtonGroup built in setupUI keeps at most
        // one of them selected.
        packageXmlMetadataRadioButton.addActionListener(actionListener);
        localFilesSubscriptionRadioButton.addActionListener(actionListener);

        // A package.xml file isn't offered for SFDX scratch org modules
        final boolean sfdxModule =
                (module != null)
                && SfdxUtil.isSfdxScratchOrgModule(module, true);
        packageXmlMetadataRadioButtonPanel.setVisible(!sfdxModule);
        // The text field panel follows the radio button panel, so the path field is never shown
        // without its radio button.
        packageXmlPanel.setVisible(packageXmlMetadataRadioButtonPanel.isVisible());

        // Any selection type other than the two handled here leaves both buttons unselected, in
        // which case getContentSelectionType returns null.
        switch (contentSelectionType) {
            case PACKAGE_XML:
                packageXmlMetadataRadioButton.setSelected(true);
                break;
            case LOCAL_FILES:
                localFilesSubscriptionRadioButton.setSelected(true);
                break;
        }

        // Configure the package.xml radio button and text field
        packageXmlTextField.addBrowseFolderListener(
                new PackageXmlBrowseListener(this,
                        new FileChooserDescriptor(true, false, false, false, false, false),
                        project));

        metadataSelectionTree.setCellRenderer(new ModuleContentsCellRenderer());
        // Checkbox changes in the tree are routed to MetadataSelectionNodeStateListener, which
        // receives this editor.
        metadataSelectionTree.addCheckboxTreeListener(new MetadataSelectionNodeStateListener(this));
        metadataSelectionTreeHelper = new MetadataSelectionTreeHelper(this);

        // Each toolbar action is given this editor so it can act on the tree and its state.
        final AnActionButton[] additionalActions = new AnActionButton[] {
                new RefreshAction(this),
                new ExpandAllAction(this),
                new CollapseAllAction(this),
                new ExpandSelectedAction(this),
                new SelectAllAction(this),
                new UnselectAllAction(this),
                new AddToForceIgnoreAction(this)
        };
        // The built-in add, remove and move actions are disabled, so the toolbar above the tree
        // shows only the extra actions listed above.
        final JPanel treePanel = ToolbarDecorator.createDecorator(metadataSelectionTree)
                .setToolbarPosition(ActionToolbarPosition.TOP)
                .setPanelBorder(JBUI.Borders.empty())
                .disableAddAction()
                .disableRemoveAction()
                .disableUpDownActions()
                .addExtraActions(additionalActions)
                .createPanel();
        // The tree now lives inside the decorated panel, so the plain tree added by setupUI is
        // removed and the decorated panel takes the center slot.
        metadataSelectionPanel.remove(metadataSelectionTree);
        metadataSelectionPanel.add(treePanel, BorderLayout.CENTER);

        refreshMetadataLink.setIcon(AllIcons.Actions.Refresh);
        IcUiUtil.configureHyperlinkButton(refreshMetadataLink, metadataStatusPanel);
        // The refresh link forces a server call and runs asynchronously, then marks the form
        // modified so the next apply stores the result.
        refreshMetadataLink.addActionListener(e -> {
            populateMetadataSelectionTree(true, true);
            setModified(true);
        });
    }

    /**
     * Lets outside code react to the user switching between the two subscription modes; the
     * listener is added to both radio buttons.
     */
    public void addContentSelectionTypeListener(@NotNull final ActionListener listener) {
        packageXmlMetadataRadioButton.addActionListener(listener);
        localFilesSubscriptionRadioButton.addActionListener(listener);
    }

    @Nullable
    Project getProject() {
        return project;
    }

    /**
     * Gets the module.
     * <p/>
     * NOTE: This property is {@code null} when the editor is used for new project creation.
     * @return the module
     */
    @Nullable
    public Module getModule() {
        return module;
    }

    /**
     * Sets the modified status.
     * @param modified {@code true} if the editor has been modified, else {@code false}
     */
    public void setModified(final boolean modified) {
        this.modified = modified;
    }

    @NotNull
    public ModuleContentsCheckboxTree getMetadataSelectionTree() {
        return metadataSelectionTree;
    }

    @NotNull
    SimpleColoredComponent getMetadataStatusLabel() {
        return metadataStatusLabel;
    }

    @Nullable
    RaldeVoConnection getConnection() {
        return connection;
    }

    /**
     * Changing the connection also changes what updateEnabled allows, since the tree and the
     * refresh link need a connection.
     */
    public void setConnection(@Nullable final RaldeVoConnection connection) {
        this.connection = connection;
        updateEnabled();

        // The tree is refilled only when one of the two modes is selected; with neither selected
        // the current tree is left alone.
        if (packageXmlMetadataRadioButton.isSelected() || localFilesSubscriptionRadioButton.isSelected()) {
            populateMetadataSelectionTree();
        }
    }

    /**
     * Gets whether the form has been modified.
     * <p/>
     * NOTE: This method checks if the "modified" flag is true instead of actually checking if any controls are
     * modified.
     * @return {@code true} if the form is modified, otherwise {@code false}
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Gets the list of validation errors based on the current editor contents.
     * @return the list of validation errors
     */
    @NotNull
    public List<String> getValidationErrors() {
        // An empty list means the form is valid; local files mode never produces an error here.
        final List<String> validationErrors = new LinkedList<>();

        final ModuleContents moduleContents = getModuleContents();
        if (moduleContents.getContentSelectionType() == ContentSelectionType.PACKAGE_XML) {

            // The path checked is the one getModuleContents took from the text field, which it
            // leaves unset when the field is empty, giving the second message.
            final String packageXmlTextFieldValue = moduleContents.getPackageXmlRelativePath();
            if (StringUtil.isNotEmpty(packageXmlTextFieldValue)) {
                // A non-empty path still fails when it does not resolve to a file through the
                // project, for example a typo in the name.
                final VirtualFile packageXmlFile = IcMetadataUtil.getPackageXmlFile(project, packageXmlTextFieldValue);
                if (packageXmlFile == null) {
                    validationErrors.add("File not found '" + packageXmlTextFieldValue + "'.");
                }
            } else {
                validationErrors.add("The package.xml file path must be specified.");
            }
        }
        return validationErrors;
    }

    /**
     * Applies changes to the module and, where the subscription changed, updates the local files accordingly.
     */
    public void apply() {
        // Nothing is written while the form is unmodified; after any outcome the flag is cleared
        // at the end, even when facetState is null or an error was reported.
        if (modified) {
            if (this.facetState != null) {
                try {
                    // The mode is read from the radio buttons at apply time, so it reflects the
                    // user's current choice.
                    final ContentSelectionType originalContentSelectionType = getContentSelectionType();
                    com.sforce.soap.metadata.Package oldPackage = null;

                    // The old package is only built when a mode is selected, and it is built
                    // before the new contents are saved to the facet.
                    if (originalContentSelectionType == ContentSelectionType.PACKAGE_XML
                            || originalContentSelectionType == ContentSelectionType.LOCAL_FILES) {
                        // Capture the existing module contents
                        try {
                            final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                            // Without a builder there is no old package, so the local file update
                            // further down is skipped; a failure here is only logged.
                            oldPackage = (forceComBuilder != null) ? forceComBuilder.createMetadataPackage(module) : null;
                        } catch (final Exception ex) {
                            LOG.warn("Failed to create an old package.", ex);
                        }
                    }

                    // The facet state takes the contents read from the form and
                    // saveFacetConfiguration persists them before package.xml is rewritten.
                    final ModuleContents moduleContents = getModuleContents();
                    moduleContents.touch(module);
                    this.facetState.setModuleContents(moduleContents);
                    RaldeVoFacetConfiguration.saveFacetConfiguration(module, this.facetState);
                    // The package.xml file is rewritten only in package.xml mode and only when a
                    // path is given.
                    if (originalContentSelectionType == ContentSelectionType.PACKAGE_XML) {
                        final String packageXmlRelativePath = moduleContents.getPackageXmlRelativePath();
                        if (StringUtil.isNotEmpty(packageXmlRelativePath)) {
                            savePackageXmlFile(packageXmlRelativePath);
                        }
                    }

                    if (oldPackage != null) {
                        try {
                            final com.sforce.soap.metadata.Package finalOldPackage = oldPackage;
                            // The new package is built from the tree right now, outside the
                            // deferred task, so later tree changes do not reach the updater.
                            final com.sforce.soap.metadata.Package newPackage =
                                    ForceComBuilderUtil.createMetadataPackage(createContentSelectionManifest());
                            // The updater runs later on the UI thread and gets a supplier that
                            // builds the full package from cached file properties; if that fails
                            // the error is reported and the supplier yields null.
                            ApplicationManager.getApplication().invokeLater(() -> {
                                final ModuleSubscriptionUpdater updater =
                                        new ModuleSubscriptionUpdater(module,
                                                getContentSelectionType(),
                                                indicator -> {
                                                    try {
                                                        return createAllMetadataPackage(indicator, false);
                                                    } catch (Exception ex) {
                                                        IcExceptionUtil.handleError(project, ex);
                                                        return null;
                                                    }
                                                });
                                updater.updateLocalFiles(finalOldPackage, newPackage);
                            });
                        } catch (final Exception ex) {
                            LOG.warn("Failed to create a new package.", ex);
                        }
                    }
                } catch (final Exception e) {
                    // Any failure while saving is reported to the user through IcExceptionUtil
                    // rather than thrown out of apply.
                    IcExceptionUtil.handleError(project, e);
                }
            }
            setModified(false);
        }
    }

    /**
     * Restores the form from the saved facet state, but only when it is marked modified.
     */
    public void reset() {
        if (modified) {
            final ModuleContents moduleContents = (facetState != null) ? facetState.getModuleContents() : null;
            if (moduleContents != null) {
                final ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
                // Setting the radio buttons programmatically does not fire their action listeners,
                // so the tree is repopulated explicitly below instead of through
                // moduleContentsSelectionChanged.
                packageXmlMetadataRadioButton.setSelected(contentSelectionType == ContentSelectionType.PACKAGE_XML);
                packageXmlTextField.setText(moduleContents.getPackageXmlRelativePath());
                localFilesSubscriptionRadioButton.setSelected(contentSelectionType == ContentSelectionType.LOCAL_FILES);
                populateMetadataSelectionTree();
            }
            // Enablement is refreshed even when there are no saved contents to restore.
            updateEnabled();
            setModified(false);
        }
    }

    private void updateEnabled() {
        // Both checks use the module field, which is null during project creation.
        final boolean isSfdxScratchOrgModule = SfdxUtil.isSfdxScratchOrgModule(module, true);
        final boolean isSfdxManifestModule = SfdxUtil.isSfdxManifestModule(module, true);

        packageXmlMetadataRadioButton.setEnabled(!isSfdxScratchOrgModule);
        // Enabled and editable differ: in an SFDX manifest module the field stays enabled to show
        // the path but cannot be edited or browsed.
        packageXmlTextField.setEnabled(packageXmlMetadataRadioButton.isSelected() && !forProjectCreation);
        packageXmlTextField.setEditable(packageXmlMetadataRadioButton.isSelected() && !isSfdxManifestModule && !forProjectCreation);
        packageXmlTextField.setButtonEnabled(packageXmlMetadataRadioButton.isSelected() && !isSfdxManifestModule && !forProjectCreation);
        localFilesSubscriptionRadioButton.setEnabled(true);

        // Without a connection there is nothing to list from the server, so the tree and the
        // refresh link are disabled.
        metadataSelectionTree.setEnabled(connection != null);
        refreshMetadataLink.setEnabled(connection != null);
    }

    void setErrorMessage(@NotNull final String errorMessage) {
        // The tree shows its empty text only while it has no rows, so this message appears in
        // place of the tree contents.
        metadataSelectionTree.getEmptyText().setText(errorMessage, SimpleTextAttributes.ERROR_ATTRIBUTES);
    }

    void clearErrorMessage() {
        // Puts back the standard empty text and attributes, undoing setErrorMessage.
        metadataSelectionTree.getEmptyText().setText(StatusText.getDefaultEmptyText(), StatusText.DEFAULT_ATTRIBUTES);
    }

    final boolean isLocalFilesSubscription() {
        return localFilesSubscriptionRadioButton.isSelected();
    }

    @Nullable
    public ContentSelectionType getContentSelectionType() {
        // Returns null when neither radio button is selected.
        return packageXmlMetadataRadioButton.isSelected()
                ? ContentSelectionType.PACKAGE_XML
                : localFilesSubscriptionRadioButton.isSelected()
                    ? ContentSelectionType.LOCAL_FILES
                    : null;
    }

    /**
     * Called on user clicks of either radio button; marks the form modified so apply writes the
     * new mode.
     */
    private void moduleContentsSelectionChanged() {
        updateEnabled();
        if (packageXmlMetadataRadioButton.isSelected()) {
            // Switching to package.xml mode tries to fill in the path automatically before the
            // tree is rebuilt from it.
            chooseUniquePackageXmlFileIfPossible();
        }
        // The tree is emptied first so the previous mode's nodes are not shown while the new tree
        // is built.
        clearMetadataSelectionTree();
        populateMetadataSelectionTree();

        setModified(true);
    }

    private void chooseUniquePackageXmlFileIfPossible() {
        // Without a module there is nothing to search, so the list starts empty.
        Collection<VirtualFile> matchingPackageXmlFiles =
                module != null
                    ? FilenameIndex.getVirtualFilesByName("package.xml", GlobalSearchScope.moduleScope(module))
                    : Collections.emptyList();

        // SFDX support
        if (ContainerUtil.isEmpty(matchingPackageXmlFiles) && SfdxUtil.isSfdxModule(module)) {
            final VirtualFile sfdxManifestFile = SfdxUtil.getSfdxManifestFile(module);
            if (sfdxManifestFile != null) {
                matchingPackageXmlFiles = Collections.singleton(sfdxManifestFile);
            }
        }

        // The path is chosen only when exactly one candidate exists; with two or more matching
        // files, or none, the text field keeps its value.
        if (matchingPackageXmlFiles.size() == 1) {
            packageXmlFile = ContainerUtil.getFirstItem(matchingPackageXmlFiles);
            updatePackageXmlTextField();
        }
    }

    void clearMetadataSelectionTree() {
        // A root with no children gives an empty tree, so its empty text is displayed.
        final MetadataRootTreeNode rootTreeNode = new MetadataRootTreeNode();
        metadataSelectionTree.setModel(new DefaultTreeModel(rootTreeNode));
    }

    public void populateMetadataSelectionTree() {
        populateMetadataSelectionTree(false, false);
    }

    /**
     * forceCallServer bypasses cached server data and async runs the work in the background; both
     * are passed straight to the helper.
     */
    final void populateMetadataSelectionTree(final boolean forceCallServer,
                                                    final boolean async) {
        // Populate the tree view
        metadataSelectionTreeHelper.populateMetadataSelectionTree(forceCallServer, async);
    }

    /**
     * Creates a package with the server, local-only and subscribed-only metadata.
     * @param indicator the progress monitor
     * @param forceCallServer whether to bypass the cached file properties
     * @return the package
     */
    @NotNull
    com.sforce.soap.metadata.Package createAllMetadataPackage(@NotNull final ProgressIndicator indicator,
                                                                     final boolean forceCallServer) {
        // Merges server metadata, described types without members, local-only files and
        // manifest-only entries into one package; names are compared with case ignored so each
        // member appears once.
        final com.sforce.soap.metadata.Package metadataPackage = new com.sforce.soap.metadata.Package();
        // Keys and values here are upper-cased type and member names, used only to test whether a
        // member is already present.
        final MultiMap<String,String> lowerNamesByType = MultiMap.createLinkedSet();
        final Map<String,PackageTypeMembers> membersByLowerType = new HashMap<>();

        if (connection != null) {
            // Without a connection or client the server part is skipped and only local and
            // manifest entries are gathered.
            final ForceComApiClient ideClient = connection.config().getClient();
            if (ideClient != null) {
                ideClient.loginIfNecessary();

                // Get server metadata types
                indicator.setText("Listing metadata types");
                // The cache serves the file properties unless forceCallServer is true.
                final List<FileProperties> fileProperties =
                        FilePropertiesCache.INSTANCE.getAllFileProperties(project, module, connection.config(), indicator, forceCallServer);
                final MultiMap<String,String> namesByType = MultiMap.createLinkedSet();
                if (!ContainerUtil.isEmpty(fileProperties)) {
                    for (final FileProperties fileProperty : fileProperties) {
                        final String fileType = fileProperty.getType();
                        String fileName = fileProperty.getFullName();
                        // Document members are stored without their file extension, for example
                        // Folder/logo.png becomes Folder/logo.
                        if (IcMetadataUtil.isMetadataType(Document.class, fileType)) {
                            fileName = FileUtil.getNameWithoutExtension(fileName);
                        }
                        namesByType.putValue(fileType, fileName);
                        lowerNamesByType.putValue(fileType.toUpperCase(), fileName.toUpperCase());
                    }
                }

                /*
                 * Add the remote metadata types and members to the package.
                 */
                final List<PackageTypeMembers> metadataTypes = metadataPackage.getTypes();
                // Each server type becomes one PackageTypeMembers entry and is also indexed by its
                // upper-cased name so later steps can find it.
                for (final Map.Entry<String,Collection<String>> entry : namesByType.entrySet()) {
                    final String type = entry.getKey();
                    final Collection<String> members = entry.getValue();

                    final PackageTypeMembers metadataTypeMembers = new PackageTypeMembers();
                    metadataTypeMembers.setName(type);
                    ContainerUtil.addAllNotNull(metadataTypeMembers.getMembers(), members);
                    metadataTypes.add(metadataTypeMembers);
                    membersByLowerType.put(type.toUpperCase(), metadataTypeMembers);
                }

                /*
                 * Add empty entries for the described metadata types that have no members on the server.
                 */
                final List<DescribeMetadataObject> defaultMetadataDescribes =
                        new MetadataDescribeIndex(DescribeMetadataResultCache.INSTANCE.getDescribeMetadataResult(connection.config(), indicator, false).getMetadataObjects()).getMetadataDescribes();
                final List<String> allNamesByType = new LinkedList<>();
                for (final DescribeMetadataObject describe : defaultMetadataDescribes) {
                    ContainerUtil.addIfNotNull(allNamesByType, describe.getXmlName());
                    ContainerUtil.addAllNotNull(allNamesByType, describe.getChildXmlNames());
                }

                for (final String name : allNamesByType) {
                    // This check uses the exact type name, unlike the upper-cased lookups
                    // elsewhere in this method.
                    if (!namesByType.containsKey(name)) {
                        final PackageTypeMembers metadataTypeMembers = new PackageTypeMembers();
                        metadataTypeMembers.setName(name);
                        metadataTypes.add(metadataTypeMembers);
                        membersByLowerType.put(name.toUpperCase(), metadataTypeMembers);
                    }
                }
            }
        }

        /*
         * Find and add local-only metadata.
         */
        indicator.setText("Finding local-only metadata");
        final MultiMap<String,String> localNamesByType = getLocalMetadataMembersByType(indicator);
        for (final Map.Entry<String,Collection<String>> entry : localNamesByType.entrySet()) {
            final String type = entry.getKey();
            final Collection<String> localNames = entry.getValue();

            // Local types arrive already upper-cased from getLocalMetadataMembersByType.
            final String lowerType = type.toUpperCase();
            final Collection<String> lowerNames = lowerNamesByType.get(lowerType);
            PackageTypeMembers metadataTypeMembers = membersByLowerType.get(lowerType);
            if (metadataTypeMembers == null) {
                metadataTypeMembers = new PackageTypeMembers();
                metadataTypeMembers.setName(type);
                membersByLowerType.put(lowerType, metadataTypeMembers);
            }
            for (final String localName : localNames) {
                final String lowerName = localName.toUpperCase();
                // A local name is added only if no member of the same type matches it ignoring
                // case, for example local myclass is dropped when the server lists MyClass.
                if (!lowerNames.contains(lowerName)) {
                    metadataTypeMembers.getMembers().add(localName);
                    lowerNamesByType.putValue(lowerType, lowerName);
                }
            }
        }

        /*
         * Add subscribed-only metadata.
         */
        final Manifest manifest = getManifest();
        if (manifest != null) {
            indicator.setText("Finding subscribed-only metadata");
            final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
            // Entries from the current manifest are added the same way, so members that exist only
            // in the subscription also show up.
            for (final Manifest.MetadataType mt : manifest.getTypes()) {
                final String type = mt.getName();
                final Set<Manifest.MetadataEntry> entries = mt.getEntries();
                final DescribeMetadataObject metadataDescribe =
                        (forceComBuilder != null)
                                ? forceComBuilder.getMetadataDescribe(type)
                                : null;
                final boolean inFolder = (metadataDescribe != null) && metadataDescribe.isInFolder();

                final String lowerType = type.toUpperCase();
                final Collection<String> lowerNames = lowerNamesByType.get(lowerType);
                PackageTypeMembers metadataTypeMembers = membersByLowerType.get(lowerType);
                if (metadataTypeMembers == null) {
                    metadataTypeMembers = new PackageTypeMembers();
                    metadataTypeMembers.setName(type);
                    membersByLowerType.put(lowerType, metadataTypeMembers);
                }
                for (final Manifest.MetadataEntry entry : entries) {
                    final String entryName = entry.getName();
                    // Folder entries of in-folder types are skipped, so only the members
                    // themselves are added for such types.
                    if (inFolder && entry.isFolder()) {
                        continue;
                    }

                    final String lowerName = entryName.toUpperCase();
                    if (!lowerNames.contains(lowerName)) {
                        metadataTypeMembers.getMembers().add(entryName);
                        lowerNamesByType.putValue(lowerType, lowerName);
                    }
                }
            }
        }

        /*
         * Sort members in each type, and then sort the types themselves.
         */
        for (final PackageTypeMembers metadataTypeMembers : metadataPackage.getTypes()) {
            // Members sort in natural string order, which is case-sensitive, while types sort by
            // name ignoring case.
            metadataTypeMembers.getMembers().sort(null);
        }
        metadataPackage.getTypes().sort((o1, o2) -> StringUtil.compare(o1.getName(), o2.getName(), true));

        return metadataPackage;
    }

    @NotNull
    private MultiMap<String,String> getLocalMetadataMembersByType(@NotNull final ProgressIndicator indicator) {
        // Keys are upper-cased type names and values are member names as found on disk; the map
        // stays empty when no builder or describe index is available.
        final MultiMap<String,String> membersByType = MultiMap.createLinkedSet();
        final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
        final MetadataDescribeIndex describeIndex =
                (forceComBuilder != null)
                        ? forceComBuilder.getMetadataDescribeIndex()
                        : null;
        if (describeIndex != null) {
            // Find and add local-only metadata.
            final Collection<VirtualFile> metadataFiles =
                    ForceComBuilder.getMetadataFiles(Collections.singleton(module), indicator).values();
            for (final VirtualFile metadataFile : metadataFiles) {
                for (final Pair<DescribeMetadataObject,String> entry :
                                IcMetadataUtil.getMetadataDescribesAndNames(
                                        module,
                                        metadataFile,
                                        describeIndex,
                                        true)) {
                    final DescribeMetadataObject describe = entry.getFirst();
                    String name = entry.getSecond();
                    if (describe != null && StringUtil.isNotEmpty(name)) {
                        // A file of an in-folder type is named by its path relative to the type
                        // directory, so its folder path stays part of the member name.
                        if (describe.isInFolder() && !metadataFile.isDirectory()) {
                            final String typeDirPath =
                                    IcMetadataUtil.getMetadataTypeDirRelativePath(module, metadataFile, describeIndex);
                            if (StringUtil.isNotEmpty(typeDirPath)) {
                                name = typeDirPath;
                            }
                        }
                        if (StringUtil.isNotEmpty(name)) {
                            String type = describe.getXmlName();
                            membersByType.putValue(type.toUpperCase(), name);
                        }
                    }
                }
            }
        }
        return membersByType;
    }

    @Nullable
    private Manifest getManifest() {
        Manifest manifest = null;
        if (packageXmlMetadataRadioButton.isSelected() && StringUtil.isNotEmpty(packageXmlTextField.getText())) {
            manifest = loadManifestFromPackageXmlFile(packageXmlTextField.getText());
            // A package.xml that cannot be loaded falls through to the default manifest at the
            // end.
            if (manifest != null) return manifest;
        } else if (localFilesSubscriptionRadioButton.isSelected()) {
            final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
            if (forceComBuilder != null) {
                try {
                    final ModuleContents moduleContents = new ModuleContents();
                    // The temporary contents copy the saved wildcard types so the package reflects
                    // the module's saved local files setup.
                    moduleContents.setContentSelectionType(ContentSelectionType.LOCAL_FILES);
                    final ModuleContents facetModuleContents = (facetState != null) ? facetState.getModuleContents() : null;
                    if (facetModuleContents != null) {
                        moduleContents.setWildcardMetadataTypes(facetModuleContents.getWildcardMetadataTypes());
                    }
                    final com.sforce.soap.metadata.Package metadataPackage =
                            forceComBuilder.createMetadataPackage(module, moduleContents);
                    clearErrorMessage();
                    if (metadataPackage != null) {
                        manifest = packageToManifest(metadataPackage);
                        // In local files mode an empty manifest yields null rather than the
                        // default, so the tree is left empty.
                        return (manifest != null && !ContainerUtil.isEmpty(manifest.getTypes())) ? manifest : null;
                    }
                } catch (final ProcessCanceledException pce) {
                    // Cancellation is rethrown so the progress framework can stop the operation;
                    // other errors are reported and the default is used.
                    throw pce;
                } catch (final Exception e) {
                    IcExceptionUtil.handleError(project, e);
                }
            }
        }

        // Reached when neither mode is selected, the package.xml could not be loaded, or local
        // files gave no package.
        if (manifest == null) manifest = createDefaultManifestForModule();
        return manifest;
    }

    @NotNull
    private Manifest createDefaultManifestForModule() {
        // Starts with the shared default and replaces it only when the local source files yield at
        // least one usable type.
        Manifest manifest = DEFAULT_MANIFEST;

        if (module != null) {
            final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
            if (forceComBuilder != null) {
                try {
                    final MetadataDescribeIndex metadataDescribeIndex = forceComBuilder.getMetadataDescribeIndex();
                    if (metadataDescribeIndex != null) {
                        final Map<String,DescribeMetadataObject> describeMap = new HashMap<>();
                        final MultiMap<String, Pair<VirtualFile,String>> memberFilesMap = MultiMap.createLinkedSet();

                        /*
                         * Iterate recursively all the files one time and build up the metadata types and members.
                         */
                        for (VirtualFile eachRoot : IcProjectUtil.getDeployableSourceRoots(module)) {
                            List<VirtualFile> children = VfsUtil.collectChildrenRecursively(eachRoot);
                            for (VirtualFile eachChild : children) {
                                if (!eachChild.isDirectory()) {
                                    List<Pair<DescribeMetadataObject,String>> metadataDescribesAndNames =
                                            IcMetadataUtil.getMetadataDescribesAndNames(module,
                                                    eachChild,
                                                    metadataDescribeIndex,
                                                    false);
                                    for (Pair<DescribeMetadataObject,String> entry : metadataDescribesAndNames) {
                                        DescribeMetadataObject describe = entry.getFirst();
                                        if (describe != null) {
                                            String type = describe.getXmlName();
                                            describeMap.put(type, describe);
                                            // Child types take the member name from the pair,
                                            // other types the file's path relative to its type
                                            // directory.
                                            String memberRelativePath = describe instanceof ChildDescribeMetadataObject
                                                    ? entry.getSecond()
                                                    : forceComBuilder.getMetadataTypeDirRelativePath(module, eachChild);
                                            memberFilesMap.putValue(type, Pair.create(eachChild, memberRelativePath));
                                        }
                                    }
                                }
                            }
                        }

                        /*
                         * Build up the manifest types and members.
                         */
                        final Map<String,Manifest.MetadataType> typeMap = new HashMap<>();
                        final List<String> metadataTypes = new ArrayList<>(describeMap.keySet());
                        // Types are processed in the order set by MetadataTypeNameComparator; a
                        // parent type's entries can only be seen by its children if it was
                        // processed earlier in this loop.
                        metadataTypes.sort(new MetadataTypeNameComparator(metadataDescribeIndex));
                        for (String type : metadataTypes) {
                            DescribeMetadataObject describe = describeMap.get(type);
                            if (describe != null) {
                                Manifest.MetadataType metadataType = typeMap.computeIfAbsent(type,
                                        typeParam -> {
                                            Manifest.MetadataType mt = new Manifest.MetadataType();
                                            mt.setName(typeParam);
                                            mt.setWildcard(false);
                                            return mt;
                                        });

                                /*
                                 * Gather up parent entries, if any.
                                 */
                                final Set<String> parentEntryNames = new HashSet<>();
                                // The parent entry names are upper-cased so membership checks
                                // below ignore case.
                                DescribeMetadataObject parentDescribe = metadataDescribeIndex.getParentByChildXmlName(type);
                                String parentType = (parentDescribe != null) ? parentDescribe.getXmlName() : null;
                                final Manifest.MetadataType parentMetadataType =
                                        (parentType != null)
                                                ? typeMap.get(parentType)
                                                : null;
                                final Set<Manifest.MetadataEntry> parentEntries =
                                        (parentMetadataType != null)
                                                ? parentMetadataType.getEntries()
                                                : Collections.emptySet();
                                for (Manifest.MetadataEntry metadataEntry : parentEntries) {
                                    parentEntryNames.add(metadataEntry.getName().toUpperCase());
                                }

                                /*
                                 * Add members.
                                 */
                                Collection<Pair<VirtualFile, String>> memberFiles = memberFilesMap.get(type);
                                for (Pair<VirtualFile, String> memberFile : memberFiles) {
                                    final VirtualFile file = memberFile.getFirst();
                                    String entryRelativePath = memberFile.getSecond();
                                    String entryTypeRelativePath = entryRelativePath.toUpperCase();
                                    // For a non-pseudo-decomposed parent, CustomLabels members use
                                    // the file's metadata name and other parents derive the name
                                    // from the member path; otherwise no parent name is used.
                                    String parentEntryName =
                                            (parentMetadataType != null && !MetadataDescribeIndex.isPseudoDecomposedParentMetadataType(parentType))
                                                    ? StringUtil.equalsIgnoreCase("CustomLabels", parentType)
                                                    ? IcMetadataUtil.getMetadataName(module, file).toUpperCase()
                                                    : IcMetadataUtil.getParentMetadataName(entryTypeRelativePath)
                                                    : null;

                                    /*
                                     * Skip child members whose parent member is already an entry of the parent type.
                                     */
                                    if (!StringUtil.isEmpty(parentEntryName) && parentEntryNames.contains(parentEntryName)) {
                                        continue;
                                    }

                                    /*
                                     * Add any intermediate entries folders needed.
                                     */
                                    String entryParentPath =
                                            (describe.isInFolder() && entryRelativePath.contains("/"))
                                                    ? StringUtil.substringBeforeLast(entryRelativePath, "/")
                                                    : null;
                                    if (entryParentPath != null) {
                                        final boolean isFolder = true;
                                        final String grandParentPath = null;
                                        final boolean selected = true;
                                        metadataType.addEntry(entryParentPath, isFolder, grandParentPath, selected);
                                    }

                                    /*
                                     * Add the entry itself.
                                     */
                                    final boolean isFolder = false;
                                    final boolean selected = true;
                                    metadataType.addEntry(entryRelativePath, isFolder, entryParentPath, selected);
                                }
                            }
                        }

                        // Types without the wildcard flag and without entries are dropped; if none
                        // remain the shared default is returned.
                        if (!typeMap.isEmpty()) {
                            final Manifest defaultManifest = new Manifest();
                            for (Manifest.MetadataType metadataType : typeMap.values()) {
                                if (!metadataType.isWildcard() && ContainerUtil.isEmpty(metadataType.getEntries())) {
                                    continue;
                                }
                                defaultManifest.addType(metadataType);
                            }
                            if (!ContainerUtil.isEmpty(defaultManifest.getTypes())) {
                                manifest = defaultManifest;
                            }
                        }
                    } else {
                        LOG.warn("Failed to load a metadata describe index for module '" + module.getName() + "'.");
                    }
                } catch (final Exception e) {
                    IcExceptionUtil.handleError(project, e);
                }
            }
        }
        return manifest;
    }

    @Nullable
    private Manifest loadManifestFromPackageXmlFile(@NotNull final String packageXmlPath) {
        // Returns null when the file is missing or unreadable; only a read failure puts an error
        // into the tree's empty text.
        final VirtualFile packageXmlVirtualFile = IcMetadataUtil.getPackageXmlFile(project, packageXmlPath);
        if (packageXmlVirtualFile != null) {
            try {
                final com.sforce.soap.metadata.Package packageXml =
                        IcXmlUtil.readXmlDocument(packageXmlVirtualFile.getInputStream(), com.sforce.soap.metadata.Package.class);
                if (packageXml != null) {
                    final Manifest manifest = packageToManifest(packageXml);
                    // A successful load clears any error left from an earlier failed load.
                    clearErrorMessage();
                    return manifest;
                }
            } catch (Exception e) {
                LOG.warn("Failed to find load package.xml file '" + packageXmlVirtualFile.getPath() + "'.", e);
                setErrorMessage("Failed to load '" + packageXmlPath + "': " + e.getMessage());
            }
        } else {
            LOG.warn("Failed to find a package.xml file for path '" + packageXmlPath + "'.");
        }
        return null;
    }

    @Nullable
    private Manifest packageToManifest(@NotNull final com.sforce.soap.metadata.Package userPackage) {
        final Manifest manifest = new Manifest();
        final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
        final MetadataDescribeIndex metadataDescribeIndex =
                (forceComBuilder != null)
                    ? forceComBuilder.getMetadataDescribeIndex()
                    : null;
        for (final PackageTypeMembers typeMembers : userPackage.getTypes()) {
            final Manifest.MetadataType metadataType = new Manifest.MetadataType();
            final String typeName = typeMembers.getName();
            metadataType.setName(typeName);

            // Without a describe index no type counts as in-folder and every member becomes a
            // plain entry.
            DescribeMetadataObject describe =
                    (metadataDescribeIndex != null)
                        ? metadataDescribeIndex.getByXmlName(typeName)
                        : null;
            boolean inFolder = (describe != null) && describe.isInFolder();
            List<String> typeMembersMembers = typeMembers.getMembers();

            // A type is a wildcard only when its single member is *; for example members * and Foo
            // give a non-wildcard type with two entries.
            final boolean wildcard = (typeMembersMembers.size() == 1) && "*".equals(ContainerUtil.getFirstItem(typeMembersMembers));
            metadataType.setWildcard(wildcard);
            if (!wildcard) {
                // Collects the upper-cased folder part of every slashed member, so Sales/Q1/Rev
                // contributes SALES/Q1.
                final Set<String> uniqueUpperTypeFolderNames = new LinkedHashSet<>();
                if (inFolder) {
                    for (final String typeMember : typeMembersMembers) {
                        if (typeMember.contains("/")) {
                            final String folderName = StringUtil.substringBeforeLast(typeMember, "/");
                            uniqueUpperTypeFolderNames.add(folderName.toUpperCase());
                        }
                    }
                }
                final Set<String> uniqueTypeFolderNames = new LinkedHashSet<>();
                for (final String typeMemberName : typeMembersMembers) {
                    if (inFolder) {
                        if (LOG.isDebugEnabled()) LOG.debug("Processing foldered member " + typeName + ":" + typeMemberName + ".");

                        final String parentFolderName =
                                typeMemberName.contains("/")
                                    ? StringUtil.substringBeforeLast(typeMemberName, "/")
                                    : null;
                        // A member is a folder when another member lives inside it; with members
                        // Sales, Sales/Q1 and Sales/Q1/Rev the first two are folders and the last
                        // is not.
                        final boolean isFolder = uniqueUpperTypeFolderNames.contains(typeMemberName.toUpperCase());

                        if (StringUtil.isNotEmpty(parentFolderName)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  parentFolder = " + parentFolderName + ", isFolder = " + isFolder);
                            }

                            // Ancestor folders are added walking upward, so Sales/Q1/Rev adds
                            // folders Sales/Q1 then Sales, each selected and without a parent.
                            if (!uniqueTypeFolderNames.contains(parentFolderName)) {
                                if (LOG.isDebugEnabled()) LOG.debug("  Adding ancestor folders:");

                                String ancestorFolderName = parentFolderName;
                                while (StringUtil.isNotEmpty(ancestorFolderName)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("    Adding ancestor folder " + ancestorFolderName + ".");
                                    }
                                    metadataType.addEntry(ancestorFolderName, true, null, true);
                                    uniqueTypeFolderNames.add(ancestorFolderName);

                                    ancestorFolderName =
                                            ancestorFolderName.contains("/")
                                                    ? StringUtil.substringBeforeLast(ancestorFolderName, "/")
                                                    : null;
                                }
                            }
                        }
                        if (LOG.isDebugEnabled()) LOG.debug("    Adding folder " + typeMemberName + ".");
                        // Folders are added without a parent folder, and non-folder members get
                        // the folder part of their own path.
                        metadataType.addEntry(typeMemberName,
                                isFolder,
                                !isFolder ? parentFolderName : null,
                                true);
                    } else {
                        metadataType.addEntry(typeMemberName, false, null, true);
                    }
                }
            }
            if (metadataType.isWildcard() || !ContainerUtil.isEmpty(metadataType.getEntries())) {
                manifest.addType(metadataType);
            }
        }
        return manifest;
    }

    private void savePackageXmlFile(@NotNull final String packageXmlPath) {
        // Merges the tree selection into the package.xml file and writes it only when the set of
        // types and members actually changes.
        final VirtualFile packageXmlFile = IcMetadataUtil.getPackageXmlFile(project, packageXmlPath);
        if (packageXmlFile == null) {
            IcExceptionUtil.handleError(project, "Failed to find package.xml file for '" + packageXmlPath + "'.");
            return;
        }

        try {
            final com.sforce.soap.metadata.Package packageXml =
                    IcXmlUtil.readXmlDocument(packageXmlFile.getInputStream(), com.sforce.soap.metadata.Package.class);
            if (packageXml == null) {
                IcExceptionUtil.handleError(project,
                        "Failed to load package.xml contents from '" + packageXmlFile.getPath() + "'.");
                return;
            }

            // Snapshot of the file's types and of type:MEMBER keys, used at the end to decide
            // whether anything changed.
            final Map<String,PackageTypeMembers> originalMembersByType = new HashMap<>();
            final Set<String> originalTypesMembers = new HashSet<>();
            final List<PackageTypeMembers> packageTypesMembers = packageXml.getTypes();
            for (final PackageTypeMembers typeMember : packageTypesMembers) {
                final String typeName = typeMember.getName();
                originalMembersByType.put(typeName, typeMember);
                for (final String newMember : typeMember.getMembers()) {
                    originalTypesMembers.add(typeName + ":" + newMember.toUpperCase());
                }
            }

            // Types that are in the file but not in the tree are kept untouched; types only in the
            // tree are appended to the file.
            final Manifest newContentSelectionManifest = createContentSelectionManifest();
            for (final Manifest.MetadataType metadataType : newContentSelectionManifest.getTypes()) {
                final String typeName = metadataType.getName();
                PackageTypeMembers packageTypeMembers = originalMembersByType.get(typeName);
                if (packageTypeMembers == null) {
                    packageTypeMembers = new PackageTypeMembers();
                    packageTypeMembers.setName(typeName);
                    packageTypesMembers.add(packageTypeMembers);
                    originalMembersByType.put(typeName, packageTypeMembers);
                }

                // The first set holds the members the file has; the second collects the members
                // the tree wants.
                final Set<String> addMembers = new LinkedHashSet<>(packageTypeMembers.getMembers());
                final Set<String> removeMembers = new LinkedHashSet<>();
                // A wildcard type that allows wildcards collapses to the single member *.
                if (metadataType.isWildcard() && IcMetadataUtil.allowsWildcard(typeName)) {
                    removeMembers.add("*");
                } else {
                    for (final Manifest.MetadataEntry metadataEntry : metadataType.getEntries()) {
                        // Selected entries are wanted, and a wildcard type that does not allow
                        // wildcards wants all of its entries listed.
                        if (metadataEntry.isSelected() || (metadataType.isWildcard() && !IcMetadataUtil.allowsWildcard(typeName))) {
                            final String parentFolderName = metadataEntry.getParentFolder();
                            // An entry's parent folder is wanted too, except the unfiled public
                            // email folder in an SFDX module.
                            if (StringUtil.isNotEmpty(parentFolderName)
                                    && !(SfdxUtil.isSfdxModule(module)
                                            && IcMetadataUtil.isUnfiledPublicEmailFolder(module, typeName, parentFolderName))) {
                                removeMembers.add(parentFolderName);
                            }
                            removeMembers.add(metadataEntry.getName());
                        }
                    }
                }
                // For example, a file with Foo and Bar and a tree wanting Foo and Baz removes Bar
                // and adds Baz, giving Foo and Baz.
                final Set<String> toRemove = new LinkedHashSet<>(addMembers);
                toRemove.removeAll(removeMembers);
                final Set<String> toAdd = new LinkedHashSet<>(removeMembers);
                toAdd.removeAll(addMembers);

                packageTypeMembers.getMembers().removeAll(toRemove);
                packageTypeMembers.getMembers().addAll(toAdd);
            }
            /*
             * Remove any types that no longer have members.
             */
            packageTypesMembers.removeIf(packageTypeMembers -> packageTypeMembers.getMembers().isEmpty());

            final Set<String> newTypesMembers = new HashSet<>();
            for (final PackageTypeMembers typeMember : packageTypesMembers) {
                final String typeName = typeMember.getName();
                for (final String newMember : typeMember.getMembers()) {
                    newTypesMembers.add(typeName + ":" + newMember.toUpperCase());
                }
            }

            if (LOG.isDebugEnabled()) {
                final List<String> originalTypesMembersCopy = new ArrayList<>(originalTypesMembers);
                originalTypesMembersCopy.sort(null);
                final List<String> newTypesMembersCopy = new ArrayList<>(newTypesMembers);
                newTypesMembersCopy.sort(null);
                LOG.debug("Subscription contents before: { "
                        + StringUtil.join(originalTypesMembersCopy, ", ")
                        + " }");
                LOG.debug("Subscription contents after:  { "
                        + StringUtil.join(newTypesMembersCopy, ", ")
                        + " }");
            }

            // Both sides compare upper-cased type:member keys, so a change only in a member's case
            // leaves the file as it was.
            if (!originalTypesMembers.equals(newTypesMembers)) {
                LOG.info("Subscription contents changed. Package.xml file '" + packageXmlPath + "' will be updated.");

                /*
                 * Sort the types and then the members within types. Only do this if the user has requested
                 * sorting of the package.xml entries.
                 */
                final boolean sortEntries = RaldeVoApplicationSettings.getInstance().isSortPackageXmlEntries();
                // Sorting follows the application setting; types sort by name with case respected,
                // and members in natural order.
                if (sortEntries) {
                    if (LOG.isDebugEnabled()) LOG.debug("Configured to sort package.xml entries. Sorting types and then members within types.");
                    packageTypesMembers.sort((o1, o2) -> StringUtil.compare(o1.getName(), o2.getName(), false));
                    for (final PackageTypeMembers packageTypeMembers : packageTypesMembers) {
                        packageTypeMembers.getMembers().sort(null);
                    }
                }

                // The new XML is written with the existing file's comments kept.
                final String newContent = IcXmlUtil.writeXmlDocumentPreserveComments(project,
                        packageXml,
                        "http://soap.sforce.com/2006/04/metadata",
                        packageXmlFile.getInputStream(),
                        PackageTagNameExtractor.INSTANCE);
                if (LOG.isDebugEnabled()) LOG.debug("Writing '" + packageXmlFile.getPath() + "' as:\n" + newContent);
                else                      LOG.info("Writing updated package.xml contents to '" + packageXmlFile.getPath() + "'.");
                // File changes go through a write action on the virtual file system.
                ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Object, IOException>() {
                    @Override
                    public Object compute() throws IOException {
                        final String beforeSeparator = LoadTextUtil.detectLineSeparator(packageXmlFile, false);
                        VfsUtil.saveText(packageXmlFile, newContent);
                        final String afterSeparator = LoadTextUtil.detectLineSeparator(packageXmlFile, false);
                        // Saving can change the file's line separators; when it does, the original
                        // ones are restored, named LF, CR or otherwise CRLF in the log.
                        if (StringUtil.isNotEmpty(beforeSeparator) && !StringUtil.equals(beforeSeparator, afterSeparator)) {
                            final String lineSeparatorName = "\n".equals(beforeSeparator) ? "LF" : "\r".equals(beforeSeparator) ? "CR" : "CRLF";
                            LOG.info("Restoring line separators for '" + packageXmlFile.getPath() + "' to " + lineSeparatorName + ".");
                            LoadTextUtil.changeLineSeparators(project, packageXmlFile, beforeSeparator, ModuleSubscriptionEditor.this);
                        }
                        return null;
                    }
                });
            } else {
                LOG.info("Subscription contents did not change. Package.xml file '" + packageXmlPath + "' was not updated.");
            }
        } catch (final Exception e) {
            IcExceptionUtil.handleError(project, e);
        }
    }

    private void populateMetadataSelectionTreeManifestOnly() {
        // The tree is built on the calling thread, but the model is set on the UI thread.
        final MetadataRootTreeNode rootTreeNode = buildMetadataSelectionTreeFromManifest();
        UIUtil.invokeLaterIfNeeded(() -> metadataSelectionTree.setModel(new DefaultTreeModel(rootTreeNode)));
    }

    /**
     * Builds the checkbox tree from getManifest: one node per type, folder nodes directly under
     * their type, and members under their folder or their type.
     */
    @NotNull
    MetadataRootTreeNode buildMetadataSelectionTreeFromManifest() {
        final MetadataRootTreeNode rootTreeNode = new MetadataRootTreeNode();
        final Manifest manifest = getManifest();
        if (manifest != null) {
            final Set<Manifest.MetadataType> types = manifest.getTypes();
            if (!ContainerUtil.isEmpty(types)) {
                final List<Manifest.MetadataType> metadataTypes = new ArrayList<>(types);
                metadataTypes.sort(null);
                for (final Manifest.MetadataType metadataType : metadataTypes) {
                    final String typeName = metadataType.getName();
                    // A wildcard type is checked, and every folder and member under it is checked
                    // as well.
                    final boolean checked = metadataType.isWildcard();
                    final MetadataTypeTreeNode metadataTypeTreeNode = new MetadataTypeTreeNode(typeName, checked);
                    rootTreeNode.add(metadataTypeTreeNode);
                    metadataTypeTreeNode.setChecked(checked);

                    final Set<Manifest.MetadataEntry> metadataEntries = metadataType.getEntries();
                    if (!ContainerUtil.isEmpty(metadataEntries)) {
                        final Map<String,MetadataFolderTreeNode> metadataFolderTreeNodeMap = new HashMap<>();
                        final List<Manifest.MetadataEntry> typeMetadataEntries = new ArrayList<>(metadataEntries.size());

                        // Folder nodes are keyed by folder name, so each folder gets one node
                        // whether it comes from a folder entry or from a member's parent folder.
                        for (final Manifest.MetadataEntry metadataEntry : metadataEntries) {
                            if (metadataEntry.isFolder()) {
                                final String folderName = metadataEntry.getName();
                                if (!metadataFolderTreeNodeMap.containsKey(folderName)) {
                                    final MetadataFolderTreeNode metadataFolderTreeNode = new MetadataFolderTreeNode(folderName);
                                    metadataFolderTreeNode.setChecked(checked || metadataEntry.isSelected());
                                    metadataFolderTreeNodeMap.put(folderName, metadataFolderTreeNode);
                                }
                            } else {
                                final String folderName = metadataEntry.getParentFolder();
                                if (StringUtil.isNotEmpty(folderName)) {
                                    MetadataFolderTreeNode metadataFolderTreeNode = metadataFolderTreeNodeMap.get(folderName);
                                    if (metadataFolderTreeNode == null) {
                                        metadataFolderTreeNode = new MetadataFolderTreeNode(folderName);
                                        metadataFolderTreeNode.setChecked(checked || metadataEntry.isSelected());
                                        metadataFolderTreeNodeMap.put(folderName, metadataFolderTreeNode);
                                    } else {
                                        // A folder becomes checked if any of its members is
                                        // selected.
                                        metadataFolderTreeNode.setChecked(metadataFolderTreeNode.isChecked() || metadataEntry.isSelected());
                                    }
                                }

                                // Add the metadata type entries now but sorted below
                                typeMetadataEntries.add(metadataEntry);
                            }
                        }

                        // All folder nodes, nested ones included, are added under the type node in
                        // name order ahead of the members.
                        if (!metadataFolderTreeNodeMap.isEmpty()) {
                            final List<String> folderNames = new ArrayList<>(metadataFolderTreeNodeMap.keySet());
                            folderNames.sort(null);
                            for (final String folderName : folderNames) {
                                metadataTypeTreeNode.add(metadataFolderTreeNodeMap.get(folderName));
                            }
                        }

                        // Sort the metadata type entries and add them to the tree
                        typeMetadataEntries.sort(null);
                        for (final Manifest.MetadataEntry metadataEntry : typeMetadataEntries) {
                            final String metadataEntryName = metadataEntry.getName();
                            final MetadataMemberTreeNode metadataMemberTreeNode = new MetadataMemberTreeNode(metadataEntryName);
                            metadataMemberTreeNode.setChecked(checked || metadataEntry.isSelected());
                            if (StringUtil.isNotEmpty(metadataEntry.getParentFolder())) {
                                final MetadataFolderTreeNode parentFolderTreeNode =
                                        metadataFolderTreeNodeMap.get(metadataEntry.getParentFolder());
                                if (parentFolderTreeNode != null) {
                                    parentFolderTreeNode.add(metadataMemberTreeNode);
                                } else {
                                    LOG.warn("No folder named " + metadataEntry.getParentFolder() + " found for " + metadataEntryName);
                                }
                            } else {
                                metadataTypeTreeNode.add(metadataMemberTreeNode);
                            }
                        }
                    }
                }
            }
        }
        return rootTreeNode;
    }

    @NotNull
    public ModuleContents getModuleContents() {
        final ModuleContents moduleContents = new ModuleContents();

        final ModuleContents.ContentSelectionType contentSelectionType = getContentSelectionType();
        moduleContents.setContentSelectionType(contentSelectionType);
        if (ModuleContents.ContentSelectionType.PACKAGE_XML == contentSelectionType) {
            final String packageXmlPath = packageXmlTextField.getText();
            if (StringUtil.isNotEmpty(packageXmlPath)) {
                moduleContents.setPackageXmlRelativePath(packageXmlPath);
            }
        } else if (ModuleContents.ContentSelectionType.LOCAL_FILES == contentSelectionType) {
            final List<String> wildCardMetadataTypeNames = new LinkedList<>();
            final Manifest contentSelectionManifest = createContentSelectionManifest();
            for (final Manifest.MetadataType metadataType : contentSelectionManifest.getTypes()) {
                if (metadataType.isWildcard()) {
                    wildCardMetadataTypeNames.add(metadataType.getName());
                }
            }
            moduleContents.setWildcardMetadataTypes(wildCardMetadataTypeNames);
        }
        return moduleContents;
    }

    @NotNull
    public Manifest createContentSelectionManifest() {
        final Manifest contentSelectionManifest = new Manifest();

        // Create and fill in metadata types
        final TreeModel treeModel = metadataSelectionTree.getModel();
        if (treeModel != null) {
            final Object treeRoot = treeModel.getRoot();
            if (treeRoot instanceof MetadataRootTreeNode) {
                final MetadataRootTreeNode rootMetadataTreeNode = (MetadataRootTreeNode)treeRoot;
                final int typeChildCount = rootMetadataTreeNode.getChildCount();
                for (int index = 0; index < typeChildCount; index++) {
                    final TreeNode typeChild = rootMetadataTreeNode.getChildAt(index);
                    if (typeChild instanceof MetadataTypeTreeNode) {
                        final MetadataTypeTreeNode metadataTypeTreeNode = (MetadataTypeTreeNode)typeChild;
                        final String typeName = metadataTypeTreeNode.getName();
                        final boolean wildcard = metadataTypeTreeNode.isWildcard();

                        // Create the manifest type
                        final Manifest.MetadataType metadataType = new Manifest.MetadataType();
                        metadataType.setName(typeName);
                        metadataType.setWildcard(wildcard);

                        final int childCount = metadataTypeTreeNode.getChildCount();
                        for (int childIndex = 0; childIndex < childCount; childIndex++) {
                            final TreeNode child = metadataTypeTreeNode.getChildAt(childIndex);
                            if (child instanceof MetadataFolderTreeNode) {
                                final MetadataFolderTreeNode metadataFolderTreeNode = (MetadataFolderTreeNode)child;

                                final List<MetadataMemberTreeNode> metadataMemberTreeNodes = new LinkedList<>();
                                // The visitor keeps only member nodes below this folder, including
                                // those in nested folders.
                                CheckboxTreeUtil.visit(metadataSelectionTree,
                                        metadataFolderTreeNode,
                                        (tree, pathNode) -> {
                                            if (pathNode instanceof MetadataMemberTreeNode) {
                                                metadataMemberTreeNodes.add((MetadataMemberTreeNode)pathNode);
                                            }
                                        });

                                // Map the selected state of each folder
                                final Map<MetadataFolderTreeNode,Boolean> folderSelectionStateMap = new LinkedHashMap<>();
                                // The top folder starts with its own checked state; nested folders
                                // enter the map when their members are visited.
                                folderSelectionStateMap.put(metadataFolderTreeNode, metadataFolderTreeNode.isChecked());

                                for (final MetadataMemberTreeNode metadataMemberTreeNode : metadataMemberTreeNodes) {
                                    final String memberName = metadataMemberTreeNode.getName();
                                    final TreeNode parentMemberNode = metadataMemberTreeNode.getParent();
                                    final MetadataFolderTreeNode parentMetadataFolderTreeNode =
                                            (parentMemberNode instanceof MetadataFolderTreeNode) ? (MetadataFolderTreeNode) parentMemberNode : null;
                                    final String parentFolderName =
                                            (parentMetadataFolderTreeNode != null)
                                                    ? parentMetadataFolderTreeNode.getName()
                                                    : metadataFolderTreeNode.getName();
                                    final boolean memberSelected = metadataMemberTreeNode.isChecked();
                                    // A member's parent folder is its closest folder node, or the
                                    // top folder when the member's parent is not a folder.
                                    metadataType.addEntry(memberName, false, parentFolderName, memberSelected);

                                    /*
                                     * Find ancestors and update them if the member is selected.
                                     */
                                    TreeNode parentNode = parentMemberNode;
                                    // Walking up to the type node marks each folder selected if
                                    // any member below it is selected; for example a checked
                                    // Sales/Q1/Rev marks both Sales/Q1 and Sales, even if Sales
                                    // itself is unchecked.
                                    while (parentNode != null && parentNode != metadataTypeTreeNode) {
                                        // Update the folder selection to select if any child is selected
                                        if (parentNode instanceof MetadataFolderTreeNode) {
                                            MetadataFolderTreeNode parentNodeFolder = (MetadataFolderTreeNode) parentNode;
                                            Boolean selectedStorage = folderSelectionStateMap.get(parentNodeFolder);
                                            Boolean selectedValue =
                                                    (selectedStorage == null)
                                                            ? memberSelected
                                                            : selectedStorage | memberSelected;
                                            folderSelectionStateMap.put(parentNodeFolder, selectedValue);
                                        }
                                        parentNode = parentNode.getParent();
                                    }
                                }

                                // Add each folder entry with the selection state computed above
                                for (final Map.Entry<MetadataFolderTreeNode,Boolean> entry
                                        : folderSelectionStateMap.entrySet()) {
                                    final MetadataFolderTreeNode folderTreeNode = entry.getKey();
                                    final Boolean entrySelected = entry.getValue();
                                    final String folderName = folderTreeNode.getName();
                                    final boolean isFolder = true;
                                    final String grandParentName = null;
                                    // The unfiled public email folder is never written as
                                    // selected, whatever its members' state.
                                    boolean okToSelect = !IcMetadataUtil.isUnfiledPublicEmailFolder(module, typeName, folderName);
                                    metadataType.addEntry(folderName, isFolder, grandParentName, entrySelected & okToSelect);
                                }
                            } else if (child instanceof MetadataMemberTreeNode) {
                                final MetadataMemberTreeNode metadataMemberTreeNode = (MetadataMemberTreeNode)child;
                                final String memberName = metadataMemberTreeNode.getName();
                                final boolean memberSelected = metadataMemberTreeNode.isChecked();
                                // A member directly under its type has no parent folder.
                                metadataType.addEntry(memberName, false, null, memberSelected);
                            }
                        }
                        contentSelectionManifest.addType(metadataType);
                    }
                }
            }
        }
        return contentSelectionManifest;
    }

    final void updatePackageXmlTextField() {
        // Nothing happens while no package.xml file has been chosen.
        if (packageXmlFile != null) {
            String packageXmlFilePath = null;
            if (project != null) {
                final VirtualFile projectBaseDir = IcProjectUtil.getBaseDir(project);
                // Only a file strictly under the project base directory gets a relative path,
                // written with slashes.
                if (VfsUtil.isAncestor(projectBaseDir, packageXmlFile, true)) {
                    packageXmlFilePath = VfsUtil.getRelativePath(packageXmlFile, projectBaseDir, '/');
                }
            }
            // Without a project, or for a file outside its base directory, a warning is shown and
            // the absolute path is used.
            if (packageXmlFilePath == null) {
                Messages.showWarningDialog(
                        project,
                        "The package.xml file is not under the project root. The fully-qualified path to the file " +
                                "will be used. This may prevent the project configuration files from being portable " +
                                "across environments. To address this issue, recreate the project using the root " +
                                "directory under which the source files reside.",
                        "Illuminated Cloud");
                packageXmlFilePath = packageXmlFile.getPath();
            }
            packageXmlTextField.setText(packageXmlFilePath);
        }
    }

    private void setupUI() {
        rootPanel = new JPanel();
        // Three columns and six rows: the package.xml radio button and path field in row one, the
        // local files button in row two, the tree across row four and the status line across row
        // six.
        rootPanel.setLayout(new FormLayout("fill:p:noGrow,left:4dlu:noGrow,fill:max(d;4px):grow", "fill:max(d;4px):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;4px):grow,center:2dlu:noGrow,center:max(d;4px):noGrow"));
        packageXmlPanel = new JPanel();
        packageXmlPanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow,center:4dlu:noGrow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(packageXmlPanel, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.FILL));
        packageXmlTextField = new TextFieldWithBrowseButton();
        // The field starts read-only; updateEnabled decides later whether it can be edited.
        packageXmlTextField.setEditable(false);
        packageXmlPanel.add(packageXmlTextField, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        metadataSelectionPanel = new JPanel();
        metadataSelectionPanel.setLayout(new BorderLayout(0, 0));
        rootPanel.add(metadataSelectionPanel, cc.xyw(1, 4, 3));
        metadataSelectionTree = new ModuleContentsCheckboxTree();
        metadataSelectionTree.putClientProperty("JTree.lineStyle", "Angled");
        metadataSelectionPanel.add(metadataSelectionTree, BorderLayout.CENTER);
        metadataStatusPanel = new JPanel();
        metadataStatusPanel.setLayout(new FormLayout("fill:d:noGrow,left:2dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        rootPanel.add(metadataStatusPanel, cc.xyw(1, 6, 3));
        metadataStatusLabel = new SimpleColoredComponent();
        metadataStatusPanel.add(metadataStatusLabel, cc.xy(1, 1));
        refreshMetadataLink = new JButton();
        refreshMetadataLink.setText("Update now");
        refreshMetadataLink.setToolTipText("Retrieves and caches an up-to-date list of all metadata in the organization for the module's connection.");
        metadataStatusPanel.add(refreshMetadataLink, cc.xy(3, 1));
        localFilesSubscriptionRadioButton = new JRadioButton();
        localFilesSubscriptionRadioButton.setSelected(false);
        localFilesSubscriptionRadioButton.setText("Local files");
        localFilesSubscriptionRadioButton.setToolTipText("Use local metadata files for the metadata subscription.");
        rootPanel.add(localFilesSubscriptionRadioButton, cc.xy(1, 2));
        packageXmlMetadataRadioButtonPanel = new JPanel();
        packageXmlMetadataRadioButtonPanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow,center:4dlu:noGrow"));
        rootPanel.add(packageXmlMetadataRadioButtonPanel, cc.xy(1, 1));
        packageXmlMetadataRadioButton = new JRadioButton();
        packageXmlMetadataRadioButton.setText("Package.xml");
        packageXmlMetadataRadioButton.setToolTipText("Use a package.xml file for the metadata subscription.");
        packageXmlMetadataRadioButtonPanel.add(packageXmlMetadataRadioButton, cc.xy(1, 1));
        // The group keeps the two modes exclusive, so selecting one unselects the other.
        moduleContentSelectionType = new javax.swing.ButtonGroup();
        moduleContentSelectionType.add(packageXmlMetadataRadioButton);
        moduleContentSelectionType.add(localFilesSubscriptionRadioButton);
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    /** The module's first content root, else the project base dir; null when there is neither. */
    @Nullable
    VirtualFile getContentRoot() {
        VirtualFile[] contentRoots = module != null ? com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots() : VirtualFile.EMPTY_ARRAY;
        return contentRoots.length > 0 ? contentRoots[0] : project != null ? IcProjectUtil.getBaseDir(project) : null;
    }

    /**
     * Checks the tree nodes named in selectedItemsByType, whose type and member names are
     * upper-cased; "*" marks a whole type as wildcard.
     */
    void restoreSelections(@NotNull MultiMap<String, String> selectedItemsByType) {
        // Nodes are visited depth first; matching nodes are only ever checked, never unchecked,
        // and a map without a type leaves its nodes untouched. For example APEXCLASS mapped to FOO
        // checks a member named Foo under ApexClass.
        Object root = metadataSelectionTree.getModel().getRoot();
        if (!(root instanceof MetadataRootTreeNode)) {
            return;
        }
        java.util.Enumeration<TreeNode> nodes = ((MetadataRootTreeNode) root).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            TreeNode node = nodes.nextElement();
            // Member nodes are matched only when they know their type node, using upper-cased type
            // and member names.
            if (node instanceof AbstractMetadataMemberTreeNode memberNode && memberNode.getMetadataTypeNode() != null) {
                if (selectedItemsByType.get(memberNode.getMetadataTypeNode().getName().toUpperCase()).contains(memberNode.getName().toUpperCase())) {
                    memberNode.setChecked(true);
                }
            } else if (node instanceof MetadataTypeTreeNode typeNode && selectedItemsByType.get(typeNode.getName().toUpperCase()).contains("*")) {
                typeNode.setWildcard(true);
            }
        }
    }

    void expandSelected() {
        // After collapsing the tree, only the paths to checked nodes are expanded and the view
        // scrolls to the first checked leaf.
        TreeUtil.collapseAll(metadataSelectionTree, 0);
        CheckboxTreeUtil.expandChecked(metadataSelectionTree);
        CheckboxTreeUtil.scrollToFirstCheckedNode(metadataSelectionTree, DefaultMutableTreeNode::isLeaf);
    }

}
