/*
 * Defines an SDK type whose content is an offline symbol table archive, and binds one SDK per
 * project and connection pair to the modules that use that connection. createSdk zips a symbol
 * table directory if needed, creates or reuses the SDK named by getSdkName, and sets the archive
 * as its only root. The two-argument setSdk looks that SDK up, builds it in a write action when it
 * is absent, and then assigns it to every module whose facet state names the same connection.
 * removeSdk detaches it from those modules, and removeOrphanedSdks deletes SDKs of this type whose
 * files are gone from disk.
 */
package com.raldevo.intellij.sdktype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.util.RaldeVoZipUtil;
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
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps an Illuminated Cloud Offline Symbol Table into an SDK.
 */
public class RaldeVoSdkType extends SdkType {
    private static final Logger LOG = Logger.getInstance(RaldeVoSdkType.class);

    public static final String ID = "RaldeVo";

    /**
     * Stamped onto every SDK that createSdk builds or refreshes.
     */
    private static String VERSION_STRING = "201511031443";

    public RaldeVoSdkType() {
        super(ID);
    }

    @Override
    @Nullable
    public String suggestHomePath() {
        return null;
    }

    /**
     * Any path is accepted, because createSdk sets the home path itself from the symbol table
     * location.
     */
    @Override
    public boolean isValidSdkHome(String path) {
        return true;
    }

    @Override
    public String suggestSdkName(final String currentSdkName, final String sdkHome) {
        // A home of "/work" gives "RaldeVo (/work)". createSdk later renames the SDK to the
        // project and connection form.
        return "RaldeVo (" + sdkHome + ")";
    }

    @Override
    @Nullable
    public AdditionalDataConfigurable createAdditionalDataConfigurable(
                @NotNull final SdkModel sdkModel,
                @NotNull final SdkModificator sdkModificator) {
        // No additional data to configure
        return null;
    }

    @Override
    @NotNull
    public String getPresentableName() {
        return "Illuminated Cloud SDK";
    }

    @Override
    public Icon getIcon() {
        return RaldeVoIcons.FACET_ICON;
    }

    /**
     * Nothing is written, because this type keeps no additional data.
     */
    @Override
    public void saveAdditionalData(
            @NotNull final SdkAdditionalData sdkAdditionalData,
            @NotNull final Element element) {
    }

    /**
     * Returns null when the project is null, when no connection config matches the name, or when
     * no SDK of this type is registered under the name derived from the project and connection.
     */
    @Nullable
    public static Sdk getSdk(@Nullable final Project project, @Nullable final String connectionName) {
        Sdk result = null;
        if (null != project) {
            final RaldeVoConnectionConfig connectionConfig =
                    RaldeVoConnectionConfig.getConnection(project, connectionName);
            if (null != connectionConfig) {
                final String sdkName = getSdkName(project, connectionConfig);

                final RaldeVoSdkType ostSdkType = findInstance(RaldeVoSdkType.class);
                final ProjectJdkTable projectJdkTable = ProjectJdkTable.getInstance();

                result = projectJdkTable.findJdk(sdkName, ostSdkType.getName());
            }
        }
        return result;
    }

    /**
     * Resolves the module's connection and delegates to the project overload. Returns null when
     * the module has no connection.
     */
    @Nullable
    public static Sdk getSdk(@Nullable final Module module) {
        final RaldeVoConnection connection =
                RaldeVoConnectionLocator.getConnection(module);
        return (null != connection)
                ? getSdk(module.getProject(), connection.getConnectionName())
                : null;
    }

    /**
     * Must run with write access, because it may add to the SDK table, writes and deletes files,
     * and commits SDK changes. The two-argument setSdk calls it inside a write action. Calling it
     * again for the same pair reuses the registered SDK and rebuilds its roots instead of adding a
     * second SDK.
     */
    @NotNull
    public static Sdk createSdk(
            @NotNull final Project project,
            @NotNull final RaldeVoConnectionConfig connectionConfig,
            @NotNull final VirtualFile ostFile) {
        final String sdkName = getSdkName(project, connectionConfig);

        final RaldeVoSdkType sdkType = findInstance(RaldeVoSdkType.class);
        final ProjectJdkTable projectJdkTable = ProjectJdkTable.getInstance();

        Sdk sdk = projectJdkTable.findJdk(sdkName, sdkType.getName());
        if (sdk == null) {
            sdk = projectJdkTable.createSdk(sdkName, sdkType);
            projectJdkTable.addJdk(sdk);
        }

        // A symbol table directory is packed into a ZIP archive next to it and then deleted,
        // so that the archive can be mounted as a jar root
        File ostArchiveFile = null;

        final VirtualFile ostParentDir = ostFile.getParent();

        if (ostFile.isDirectory()) {
            final String ostDirName = ostFile.getName();
            final String ostArchiveName = ostDirName + ".zip";
            final File ostParentFile = VfsUtil.virtualToIoFile(ostParentDir);
            ostArchiveFile = new File(ostParentFile, ostArchiveName);

            final File ostIoFile = VfsUtil.virtualToIoFile(ostFile);
            RaldeVoZipUtil.createZipFromDirectory(ostArchiveFile, ostIoFile);
            // A failed delete is only logged. The archive already exists at this point, so the SDK
            // is still built from it.
            if (!FileUtil.delete(ostIoFile)) {
                LOG.warn("Failed to delete " + ostIoFile.getPath());
            }
        } else {
            // Anything that is not a directory is used directly as the archive, with no zipping.
            ostArchiveFile = VfsUtil.virtualToIoFile(ostFile);
        }

        final SdkModificator sdkModificator = sdk.getSdkModificator();
        sdkModificator.setName(sdkName);
        // The home is the parent directory, not the archive itself. removeOrphanedSdks treats a
        // missing home directory as a sign that the SDK is orphaned.
        sdkModificator.setHomePath(ostParentDir.getPath());
        sdkModificator.setVersionString(VERSION_STRING);

        // Clearing the roots first stops a reused SDK from keeping an earlier archive alongside
        // the new one.
        sdkModificator.removeAllRoots();

        // Now we take the archive file and provide it as a classpath entry as a root for the SDK
        final VirtualFile ostArchive = VfsUtil.findFileByIoFile(ostArchiveFile, true);
        final String ostArchivePath = ostArchive.getPath();
        final String ostArchiveUrl = JarFileSystem.PROTOCOL_PREFIX
                + ostArchivePath
                + JarFileSystem.JAR_SEPARATOR;
        final VirtualFile ostArchiveVirtualFile =
                VirtualFileManager.getInstance().findFileByUrl(ostArchiveUrl);
        if (ostArchiveVirtualFile == null) {
            throw new IllegalStateException(
                    "Failed to find the Offline Symbol Table archive: " + ostArchiveUrl);
        }

        // The same archive root serves as both the classes root and the sources root.
        sdkModificator.addRoot(ostArchiveVirtualFile, OrderRootType.CLASSES);
        sdkModificator.addRoot(ostArchiveVirtualFile, OrderRootType.SOURCES);

        // None of the changes to the name, home, version or roots take effect until this commit.
        sdkModificator.commitChanges();

        return sdk;
    }

    /**
     * Assigns the given SDK to each module whose facet state has the config's connection name.
     * Modules bound to other connections keep their current SDK.
     */
    public static void setSdk(
            @NotNull final Project project,
            @NotNull final RaldeVoConnectionConfig connectionConfig,
            @NotNull final Sdk sdk) {
        final String selectedConnectionName = connectionConfig.getConnectionName();

        final Map<Module, RaldeVoModuleFacetState> FacetStatesByModule =
                RaldeVoModuleFacetState.getAll(project);

        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : FacetStatesByModule.entrySet()) {
            final Module module = entry.getKey();
            final RaldeVoModuleFacetState moduleFacetState = entry.getValue();
            final String facetStateConnectionName = moduleFacetState.getConnectionName();
            if (StringUtil.equals(selectedConnectionName, facetStateConnectionName)) {
                final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                // Each module gets its own modifiable model, which is committed at once, so the
                // modules are updated one at a time.
                final ModifiableRootModel modifiableModel = moduleRootManager.getModifiableModel();
                modifiableModel.setSdk(sdk);
                modifiableModel.commit();
            }
        }
    }

    /**
     * Lookup comes first, so an existing SDK is reused as it is and the symbol table is not read
     * again. The SDK is built only when none is registered and the connection's symbol table path
     * is non-empty and readable.
     */
    public static void setSdk(
            @NotNull final Project project,
            @NotNull final RaldeVoConnectionConfig connectionConfig) {
        final RaldeVoSdkType sdkTypeType = findInstance(RaldeVoSdkType.class);
        final ProjectJdkTable projectJdkTable = ProjectJdkTable.getInstance();
        final String sdkName = getSdkName(project, connectionConfig);
        Sdk sdk = projectJdkTable.findJdk(sdkName, sdkTypeType.getName());
        if (null == sdk) {
            final RaldeVoConnection connection =
                    RaldeVoConnectionLocator.getConnection(project, connectionConfig.getConnectionName());
            final String offlineSymbolTablePath = (null != connection)
                    ? connection.getOfflineSymbolTablePath()
                    : null;
            final File offlineSymbolTableFile = (StringUtil.isNotEmpty(offlineSymbolTablePath))
                    ? new File(offlineSymbolTablePath)
                    : null;
            if ((null != offlineSymbolTableFile) && offlineSymbolTableFile.canRead()) {
                final VirtualFile offlineSymbolTableVirtualFile =
                        VfsUtil.findFileByIoFile(offlineSymbolTableFile, true);
                if (null != offlineSymbolTableVirtualFile) {
                    // createSdk changes the SDK table and the file system, so it runs inside a
                    // write action here and its result is passed back out through the Computable.
                    sdk = ApplicationManager.getApplication().runWriteAction(new Computable<Sdk>() {
                        @Override
                        public Sdk compute() {
                            return createSdk(project, connectionConfig, offlineSymbolTableVirtualFile);
                        }
                    });
                }
            }
        }

        if (null != sdk) {
            setSdk(project, connectionConfig, sdk);
        } else {
            LOG.warn("Failed to set the SDK for project '" + project.getName()
                    + "' and connection '" + connectionConfig.getConnectionName() + "'");
        }
    }

    /**
     * Only clears the SDK on matching modules. The SDK stays registered in the table, and
     * removeOrphanedSdks can delete it later once its files are gone.
     */
    public static void removeSdk(
            @NotNull final Project project,
            @NotNull final RaldeVoConnection connection) {
        final String selectedConnectionName = connection.getConnectionName();

        final Map<Module, RaldeVoModuleFacetState> FacetStatesByModule =
                RaldeVoModuleFacetState.getAll(project);

        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : FacetStatesByModule.entrySet()) {
            final Module module = entry.getKey();
            final RaldeVoModuleFacetState moduleFacetState = entry.getValue();
            final String facetStateConnectionName = moduleFacetState.getConnectionName();
            if (StringUtil.equals(selectedConnectionName, facetStateConnectionName)) {
                final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                final ModifiableRootModel modifiableModel = moduleRootManager.getModifiableModel();
                modifiableModel.setSdk(null);
                modifiableModel.commit();
            }
        }
    }

    /**
     * An SDK of this type is removed when its home path is empty, when its home directory no
     * longer exists, or when none of its classes or sources roots exists. Checking a single root
     * that still exists is enough to keep the SDK.
     */
    public static void removeOrphanedSdks() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for orphaned SDKs.");
        }

        final RaldeVoSdkType sdkType = findInstance(RaldeVoSdkType.class);
        if (null != sdkType) {
            final List<Sdk> sdks = ProjectJdkTable.getInstance().getSdksOfType(sdkType);
            if (!ContainerUtil.isEmpty(sdks)) {
                for (final Sdk sdk : sdks) {
                    // The flag starts as true and is cleared only by finding an existing root
                    // under an existing home, so every failed check along the way leads to
                    // removal.
                    boolean orphanedSdk = true;

                    final String sdkHomePath = sdk.getHomePath();
                    if (StringUtil.isNotEmpty(sdkHomePath)) {
                        final File sdkHomeDir = new File(sdkHomePath);
                        if (sdkHomeDir.exists()) {
                            final SdkModificator sdkModificator = sdk.getSdkModificator();

                            // A set is used because createSdk adds the same archive as both the
                            // classes and the sources root, so the root is checked only once.
                            final Set<VirtualFile> sdkRoots = new HashSet<VirtualFile>();
                            ContainerUtil.addAllNotNull(sdkRoots, sdkModificator.getRoots(OrderRootType.CLASSES));
                            ContainerUtil.addAllNotNull(sdkRoots, sdkModificator.getRoots(OrderRootType.SOURCES));

                            for (VirtualFile sdkRoot : sdkRoots) {
                                final File sdkRootFile = VfsUtil.virtualToIoFile(sdkRoot);
                                if ((null != sdkRootFile) && sdkRoot.exists()) {
                                    orphanedSdk = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (orphanedSdk) {
                        LOG.info("Removing orphaned SDK " + sdk.getName() + ".");
                        // Removing an SDK from the table needs write access, so each removal runs
                        // in its own write action.
                        ApplicationManager.getApplication().runWriteAction(new Runnable() {
                            public void run() {
                                ProjectJdkTable.getInstance().removeJdk(sdk);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Gives null when the config is null. Otherwise it returns the same name that lookup and
     * creation both use.
     */
    @Nullable
    private static String getSdkName(
            @NotNull final Project project,
            @Nullable final RaldeVoConnectionConfig connectionConfig) {
        return (null != connectionConfig)
                ? getSdkName(project.getName(), connectionConfig.getConnectionName())
                : null;
    }

    @Nullable
    private static String getSdkName(@Nullable final String projectName, @Nullable final String connectionName) {
        // Both names must be non-empty, or the result is null. For project "Acme" and connection
        // "dev" the name is "RaldeVo (Acme/dev)", so one SDK exists per project and
        // connection pair.
        return (StringUtil.isNotEmpty(projectName) && StringUtil.isNotEmpty(connectionName))
                ? "RaldeVo (" + projectName + "/" + connectionName + ")"
                : null;
    }
}
