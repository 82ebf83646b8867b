/*
 * Keeps one IDE SDK per project/connection pair, whose classes and sources roots point inside that
 * connection's offline symbol table archive. setSdk(project, connection) looks the SDK up by the
 * name getSdkName derives; when none exists, it reads the connection's offline symbol table path
 * and calls createSdk. createSdk registers the SDK, zips a directory input next to itself, and
 * rewrites the name, home, version and roots only when they differ. The SDK is then given to a
 * module whose facet has the same connection name and type. removeOrphanedSdks drops SDKs whose
 * home folder or archive roots are gone, and all SDK table and root model changes run in write
 * actions.
 */
package com.raldevo.intellij.plugin.sdkType;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcZipUtil;
import com.raldevo.intellij.util.ThreadUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.AdditionalDataConfigurable;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.projectRoots.SdkModel;
import com.intellij.openapi.projectRoots.SdkModificator;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.RootProvider;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SDK type for RaldeVo project/connection combinations.
 */
public class RaldeVoSdkType extends SdkType {
    /**
     * Records zip and delete timings, orphan removals and failures to assign an SDK.
     */
    private static final Logger LOG = Logger.getInstance(RaldeVoSdkType.class);
    /**
     * The SDK type ID.
     */
    public static final String ID = "RaldeVo";
    /**
     * Fixed version written into every SDK that createSdk updates; an existing SDK with a
     * different version string fails the check in createSdk, so changing this value makes the next
     * createSdk call rewrite that SDK's name, home and roots.
     */
    private static final String VERSION_STRING = "201511031443";


    /**
     * The constructor.
     */
    public RaldeVoSdkType() {
        // ID becomes the type name, which the findJdk lookups below pass as the type to match.
        super(ID);
    }


    @Nullable
    @Override
    public String suggestHomePath() {
        // No home path is suggested; SDKs of this type get their home from createSdk, which uses
        // the folder holding the symbol table.
        return null;
    }


    @Override
    public boolean isValidSdkHome(@NotNull String path) {
        // Any path is accepted, so home validation never rejects a folder.
        return true;
    }


    @NotNull
    @Override
    public String suggestSdkName(String currentSdkName, @NotNull String sdkHome) {
        // Home "/work/ost" gives "RaldeVo (/work/ost)", which differs from the project/connection
        // form that getSdk looks up, so an SDK named this way is not found by getSdk.
        return "RaldeVo (" + sdkHome + ")";
    }


    @Nullable
    @Override
    public AdditionalDataConfigurable createAdditionalDataConfigurable(@NotNull SdkModel sdkModel, @NotNull SdkModificator sdkModificator) {
        // No extra settings panel is offered for SDKs of this type.
        return null;
    }


    @NotNull
    @Override
    public String getPresentableName() {
        return "Illuminated Cloud SDK";
    }


    @Override
    public Icon getIcon() {
        return RaldeVoFacetType.ICON;
    }


    /**
     * Nothing is written, so no additional data is stored with these SDKs.
     */
    @Override
    public void saveAdditionalData(@NotNull SdkAdditionalData sdkAdditionalData, @NotNull Element element) {
    }


    /**
     * Gets the SDK that ties the input project/connection combination to its offline symbol table. Remember that this is
     * a 1:1 relationship (i.e. a given project/connection combination can have at most 1 offline symbol table).
     *
     * @param project        The project (may be null).
     * @param connectionName The connection name (may be null).
     * @param connectionType The connection type (may be null).
     * @return null if not found.
     */
    @Nullable
    public static Sdk getSdk(@Nullable Project project, @Nullable String connectionName,
            @Nullable ConnectionType connectionType) {
        // Stays null when project is null, when no name can be formed, or when the table has no
        // matching SDK.
        Sdk result = null;
        if (null != project) {

            RaldeVoConnectionConfig connectionConfig =
                    RaldeVoConnectionConfig.getConnection(project, connectionName, connectionType);
            // With a found config, the name uses the config's connection name; otherwise it uses
            // the raw connectionName argument, so a lookup still runs when no config matches.
            // Either branch yields null for an empty project or connection name.
            String sdkName = connectionConfig != null ? getSdkName(project, connectionConfig) :
                    getSdkName(project.getName(), connectionName);
            if (null != sdkName) {
                RaldeVoSdkType instance = findInstance(RaldeVoSdkType.class);
                // Matching on both name and type name means a same-named SDK of another type is
                // not returned.
                result = ProjectJdkTable.getInstance().findJdk(sdkName, instance.getName());
            }
        }
        return result;
    }


    @Nullable
    public static Sdk getSdk(@Nullable Module module) {
        // When the locator finds no connection, null is returned without reading the module's
        // project.
        RaldeVoConnection connectionConfig = RaldeVoConnectionLocator.getConnection(module);
        return connectionConfig != null ? getSdk(module.getProject(), connectionConfig.getConnectionName(),
                connectionConfig.getConnectionType()) : null;
    }


    @NotNull
    public static Sdk createSdk(@NotNull Project project, @NotNull RaldeVoConnectionConfig connection, @NotNull VirtualFile file) {

        // The same name is used for the lookup, for creation, and for the rename check further
        // down.
        String sdkName = getSdkName(project, connection);
        RaldeVoSdkType type = findInstance(RaldeVoSdkType.class);
        ProjectJdkTable jdkTable = ProjectJdkTable.getInstance();
        // Reusing a found SDK keeps a single SDK per project/connection pair across repeated
        // calls.
        Sdk sdk = jdkTable.findJdk(sdkName, type.getName());
        if (sdk == null) {
            sdk = jdkTable.createSdk(sdkName, type);
            final Sdk newSdk = sdk;
            // The table change runs in a write action through invokeAndWait, so the SDK is
            // registered before its roots are set below.
            ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication()
                    .runWriteAction(() -> jdkTable.addJdk(newSdk)));
        }

        File zipFile = null;
        // If we're creating from directory which isn't written as a zip archive, create the zip alongside the
        // directory
        VirtualFile vSdkHome = file.getParent();
        // For a directory such as ".../ost/Sandbox", the archive becomes ".../ost/Sandbox.zip"
        // beside it, and the directory is deleted after zipping; the home stays the parent
        // ".../ost" either way.
        if (file.isDirectory()) {
            File sdkHome = VfsUtil.virtualToIoFile(vSdkHome);
            String fileName = file.getName() + ".zip";
            zipFile = new File(sdkHome, fileName);
            final File finalZipFile = zipFile;
            File dir = VfsUtil.virtualToIoFile(file);
            // The archive lookup below reads finalZipFile after this call returns.
            ThreadUtil.runWithMaxPriority(() -> {

                long zipStart = System.currentTimeMillis();
                IcZipUtil.createZipFromDirectory(finalZipFile, dir);
                long zipFinish = System.currentTimeMillis();
                LOG.info("Created '" + PathUtil.toSystemIndependentName(finalZipFile.getAbsolutePath()) + "' in " +
                        StringUtil.formatDuration(zipFinish - zipStart) + ".");
                long deleteStart = System.currentTimeMillis();
                // A failed delete is only logged; the new zip is still used as the SDK root.
                if (!FileUtil.delete(dir)) {
                    LOG.warn("Failed to delete " + dir.getAbsolutePath());
                } else {
                    long deleteFinish = System.currentTimeMillis();
                    LOG.info("Deleted '" + PathUtil.toSystemIndependentName(dir.getAbsolutePath()) + "' in " +
                            StringUtil.formatDuration(deleteFinish - deleteStart) + ".");
                }
            });
        } else {
            // A non-directory input is taken as the archive itself, with its parent folder as
            // home.
            zipFile = VfsUtil.virtualToIoFile(file);
        }

        // Resolve the root inside the offline symbol table archive.
        VirtualFile sdkZipRoot = VfsUtil.findFileByIoFile(zipFile, true);
        String urlpath = "jar://" + sdkZipRoot.getPath() + "!/";
        VirtualFile sdkRoot = VirtualFileManager.getInstance().findFileByUrl(urlpath);
        if (sdkRoot == null) {
            // Stops here rather than committing an SDK with no usable root.
            throw new IllegalStateException("Failed to find the Offline Symbol Table archive: " + urlpath);
        }

        // See if we need to update the SDK.
        RootProvider rootProvider = sdk.getRootProvider();
        // All three root kinds are read so the check below can tell whether the SDK already has
        // exactly the expected layout.
        VirtualFile[] sourceFiles = rootProvider.getFiles(OrderRootType.SOURCES);
        VirtualFile[] classesFiles = rootProvider.getFiles(OrderRootType.CLASSES);
        VirtualFile[] docFiles = rootProvider.getFiles(OrderRootType.DOCUMENTATION);
        // Any mismatch forces a rewrite: name, home equal to the archive's parent, version string,
        // exactly one sources root and one classes root that both equal the archive root, and no
        // documentation roots. A newly created SDK has no roots, so it always fails this check and
        // is set up here.
        if (!StringUtil.equals(sdkName, sdk.getName()) ||
                !StringUtil.equals(vSdkHome.getPath(), sdk.getHomePath()) ||
                !StringUtil.equals(VERSION_STRING, sdk.getVersionString()) ||
                sourceFiles.length != 1 || !Objects.equals(sdkRoot, sourceFiles[0]) ||
                classesFiles.length != 1 || !Objects.equals(sdkRoot, classesFiles[0]) ||
                !ArrayUtil.isEmpty(docFiles)) {

            // Update the SDK.
            final SdkModificator sdkModificator = sdk.getSdkModificator();

            sdkModificator.setName(sdkName);
            sdkModificator.setHomePath(vSdkHome.getPath());
            sdkModificator.setVersionString(VERSION_STRING);

            // Clearing every root first drops stale and documentation entries, leaving exactly the
            // two roots that the check above expects.
            sdkModificator.removeAllRoots();
            sdkModificator.addRoot(sdkRoot, OrderRootType.CLASSES);
            sdkModificator.addRoot(sdkRoot, OrderRootType.SOURCES);

            // Commit the changes.
            ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication()
                    .runWriteAction(sdkModificator::commitChanges));
        }

        return sdk;
    }


    public static void setSdk(@NotNull Project project,
            @NotNull RaldeVoConnectionConfig connection, @NotNull Sdk sdk) {

        // A module matches only when both the connection name and the connection type match.
        String connectionName = connection.getConnectionName();
        ConnectionType connectionType = connection.getConnectionType();
        // Facet state is read for every module in the project.
        Map<Module, RaldeVoModuleFacetState> map = RaldeVoModuleFacetState.getAll(project);
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : map.entrySet()) {
            Module module = entry.getKey();
            RaldeVoModuleFacetState facetState = entry.getValue();
            String stateConnectionName = facetState.getConnectionName();
            ConnectionType stateConnectionType = facetState.getConnectionType();
            // StringUtil.equals counts two nulls as equal, and the type is compared by reference.
            if (StringUtil.equals(connectionName, stateConnectionName) &&
                    (connectionType == stateConnectionType)) {
                ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                ModifiableRootModel rootModel = moduleRootManager.getModifiableModel();
                // When the module already has this SDK, no commit is made.
                if (!Objects.equals(rootModel.getSdk(), sdk)) {
                    final ModifiableRootModel finalRootModel = rootModel;
                    rootModel.setSdk(sdk);
                    // The root model is committed in a write action on the event thread, like the
                    // SDK table changes.
                    ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication()
                            .runWriteAction(finalRootModel::commit));
                }

                // Only the first matching module is updated.
                break;
            }
        }
    }


    public static void setSdk(@NotNull Project project, @NotNull RaldeVoConnectionConfig connection) {

        RaldeVoSdkType type = findInstance(RaldeVoSdkType.class);
        ProjectJdkTable jdkTable = ProjectJdkTable.getInstance();
        String sdkName = getSdkName(project, connection);
        // The lookup uses the same name and type as getSdk, so an SDK that createSdk made earlier
        // is reused.
        Sdk sdk = jdkTable.findJdk(sdkName, type.getName());
        if (sdk == null) {
            // The SDK was not found, so try to create it from the connection's offline symbol table.
            RaldeVoConnection connectionConfig =
                    RaldeVoConnectionLocator.getConnection(project, connection.getConnectionName(),
                            connection.getConnectionType());
            // With no located connection, an empty path or an unreadable file, sdk stays null and
            // the warning below is logged.
            String offlineTablePath = connectionConfig != null ? connectionConfig.getOfflineSymbolTablePath() : null;
            File file = StringUtil.isNotEmpty(offlineTablePath) ? new File(offlineTablePath) : null;
            if (file != null && file.canRead()) {
                // The refresh flag lets the file system layer see a file just written to disk.
                VirtualFile vsdkHome = VfsUtil.findFileByIoFile(file, true);
                if (vsdkHome != null) {

                    // Create a new SDK that references the offline symbol table.
                    sdk = ApplicationManager.getApplication().runWriteAction((Computable<Sdk>) () ->
                            createSdk(project, connection, vsdkHome));
                }
            }
        }

        if (sdk != null) {
            // Delegates to the module assignment above.
            setSdk(project, connection, sdk);
        } else {
            LOG.warn("Failed to set the SDK for project '" + project.getName() + "' and connection '" +
                    connection.getConnectionName() + "'");
        }
    }


    public static void removeOrphanedSdks() {

        // The level check skips building the message when debug logging is off.
        if (LOG.isDebugEnabled()) LOG.debug("Looking for orphaned SDKs.");
        RaldeVoSdkType type = findInstance(RaldeVoSdkType.class);
        if (null != type) {
            ProjectJdkTable jdkTable = ProjectJdkTable.getInstance();
            List<Sdk> list = jdkTable.getSdksOfType(type);
            if (!ContainerUtil.isEmpty(list)) {
                for (Sdk sdk : list) {
                    boolean orphaned = true;
                    String homePath = sdk.getHomePath();
                    // An SDK survives only if its home exists and at least one of its classes or
                    // sources roots still exists. A deleted zip with its folder still present, or
                    // an empty home path, leaves it marked orphaned.
                    if (StringUtil.isNotEmpty(homePath) && new File(homePath).exists()) {

                        // In this case the SDK root directory still exists but perhaps one of the library's it
                        // references is gone.
                        SdkModificator modificator = sdk.getSdkModificator();
                        // The set merges the archive root that createSdk adds as both a classes
                        // root and a sources root.
                        Set<VirtualFile> libs = new HashSet<>();
                        ContainerUtil.addAllNotNull(libs, modificator.getRoots(OrderRootType.CLASSES));
                        ContainerUtil.addAllNotNull(libs, modificator.getRoots(OrderRootType.SOURCES));
                        for (VirtualFile lib : libs) {
                            File file = VfsUtil.virtualToIoFile(lib);
                            if (file != null && lib.exists()) {
                                orphaned = false;
                                break;
                            }
                        }
                    }

                    if (orphaned) {

                        // Delete.
                        LOG.info("Removing orphaned SDK " + sdk.getName() + ".");
                        // Removal from the SDK table runs in a write action.
                        ApplicationManager.getApplication().runWriteAction(() -> {
                            ProjectJdkTable.getInstance().removeJdk(sdk);
                        });
                    }
                }
            }
        }
    }


    @Nullable
    private static String getSdkName(@NotNull Project project, @Nullable RaldeVoConnectionConfig connection) {
        // A null connection gives null, which leads getSdk to its fallback and setSdk to a failed
        // lookup.
        return connection != null ? getSdkName(project.getName(), connection.getConnectionName()) : null;
    }


    /**
     * A null or empty project name or connection name gives null, which callers treat as no SDK.
     */
    @Nullable
    private static String getSdkName(@Nullable String projectName, @Nullable String connectionName) {
        // Project "Shop" and connection "Sandbox" give "RaldeVo (Shop/Sandbox)". Lookup,
        // creation and renaming all use this name, so its format must stay the same for every
        // caller.
        return StringUtil.isNotEmpty(projectName) && StringUtil.isNotEmpty(connectionName) ?
                "RaldeVo (" + projectName + "/" + connectionName + ")" : null;
    }
}
