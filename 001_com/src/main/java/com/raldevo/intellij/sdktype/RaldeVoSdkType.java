/*
 * Defines an SDK type whose content is one connection's offline symbol table packed as a single
 * zip archive, together with static helpers that find, create, assign and unassign such SDKs. Each
 * SDK is keyed in the global JDK table by a name that getSdkName derives from the connection name,
 * and every lookup pairs that name with this type's name. createSdk archives a directory,
 * registers the SDK or reuses an existing one, and points its class and source roots at the
 * archive. setSdk then binds the SDK to each module whose facet state names the same connection,
 * and removeSdk clears that binding. The type has no suggested home path and stores no additional
 * data.
 */
package com.raldevo.intellij.sdktype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoZipUtil;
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
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoSdkType extends SdkType {

    /**
     * Used only by createSdk and setSdk to record non-fatal failures.
     */
    private static final Logger LOG = Logger.getInstance(RaldeVoSdkType.class);
    /**
     * Passed to the SdkType constructor; each findJdk lookup pairs the derived SDK name with this
     * type's name through getName().
     */
    public static final String ID = "RaldeVo";
    /**
     * Written as the version string of every SDK that createSdk creates or updates.
     */
    public static String VERSION_STRING = "201511031443";

    public RaldeVoSdkType() {
        super(ID);
    }

    @Nullable
    @Override
    public String suggestHomePath() {
        // No default location is offered; createSdk sets each SDK's home to the parent of the
        // archived directory.
        return null;
    }

    @Override
    public boolean isValidSdkHome(String sdkHome) {
        // Any path is accepted, so validation never rejects an SDK of this type.
        return true;
    }

    @Override
    public String suggestSdkName(String currentSdkName, String sdkHomePath) {
        // For example, home "/tmp/ost" gives "RaldeVo (/tmp/ost)". createSdk later
        // replaces this with the connection-based name.
        return "RaldeVo (" + sdkHomePath + ")";
    }

    @Override
    @Nullable
    public AdditionalDataConfigurable createAdditionalDataConfigurable(SdkModel sdkModel, SdkModificator sdkModificator) {
        // No settings panel is offered, consistent with this type storing no additional data.
        return null;
    }

    @Override
    public String getPresentableName() {
        return "Illuminated Cloud SDK";
    }

    @Override
    public Icon getIcon() {
        return RaldeVoIcons.FACET_ICON;
    }

    @Override
    public void saveAdditionalData(@NotNull SdkAdditionalData sdkAdditionalData, @NotNull Element element) {
        if (sdkAdditionalData == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "sdkAdditionalData", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "saveAdditionalData"));
        } else if (element == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "element", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "saveAdditionalData"));
        }
    }

    @Nullable
    public static Sdk getSdk(@Nullable Module module) {
        Sdk sdk = null;

        RaldeVoModuleFacetState facetState;
        if ((facetState = RaldeVoModuleFacetState.get(module)) == null) {
            return null;
        }

        Project project = module.getProject();
        RaldeVoConnection connection = facetState.getConnection(project);
        if (connection != null) {
            String sdkName = getSdkName(connection);
            RaldeVoSdkType sdkType = findInstance(RaldeVoSdkType.class);
            ProjectJdkTable jdkTable = ProjectJdkTable.getInstance();
            sdk = jdkTable.findJdk(sdkName, sdkType.getName());
        }

        return sdk;
    }

    @Nullable
    public static Sdk getSdk(@NotNull Project project, @Nullable String connectionName) {
        if (project == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "project", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "getSdk"));
        } else {
            Sdk sdk = null;
            RaldeVoProjectSettings settings;
            List connections;
            if ((settings = RaldeVoProjectSettings.getInstance(project)) != null && !ContainerUtil.isEmpty(connections = settings.getConnections())) {
                Iterator iterator = connections.iterator();

                while (iterator.hasNext()) {
                    RaldeVoConnection connection = (RaldeVoConnection)iterator.next();
                    if (StringUtil.equals(connectionName, connection.getName())) {
                        String sdkName = getSdkName(connection);
                        RaldeVoSdkType sdkType = findInstance(RaldeVoSdkType.class);
                        ProjectJdkTable jdkTable = ProjectJdkTable.getInstance();
                        sdk = jdkTable.findJdk(sdkName, sdkType.getName());
                        break;
                    }
                }
            }

            return sdk;
        }
    }

    @NotNull
    public static Sdk createSdk(@NotNull RaldeVoConnection connection, @NotNull VirtualFile ostDir) {
        if (connection == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "connection", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "createSdk"));
        } else if (ostDir == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "ostDir", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "createSdk"));
        } else {
            String sdkName = getSdkName(connection);
            RaldeVoSdkType sdkType = findInstance(RaldeVoSdkType.class);
            ProjectJdkTable jdkTable = ProjectJdkTable.getInstance();
            Sdk sdk = jdkTable.findJdk(sdkName, sdkType.getName());
            if (sdk == null) {
                sdk = jdkTable.createSdk(sdkName, sdkType);
                jdkTable.addJdk(sdk);
            }

            String ostDirName = ostDir.getName();
            String zipName = ostDirName + ".zip";
            VirtualFile parent = ostDir.getParent();
            File parentIo = VfsUtil.virtualToIoFile(parent);
            File zip = new File(parentIo, zipName);
            File dir = VfsUtil.virtualToIoFile(ostDir);
            RaldeVoZipUtil.createZipFromDirectory(zip, dir);
            // A failed delete is only logged, and the SDK is still built from the zip.
            if(!FileUtil.delete(dir)){
                LOG.warn("Failed to delete "+dir.getPath());
            }

            SdkModificator sdkModificator = sdk.getSdkModificator();
            sdkModificator.setName(sdkName);
            sdkModificator.setHomePath(parent.getPath());
            sdkModificator.setVersionString(VERSION_STRING);
            // Clearing the roots first means a second run for an existing SDK replaces its archive
            // root instead of adding another one.
            sdkModificator.removeAllRoots();

            // Passing true refreshes the VFS so that it sees the zip just written through java.io.
            VirtualFile archive = VfsUtil.findFileByIoFile(zip, true);
            String path = archive.getPath();
            String jarPath = "jar://" + path + "!/";
            VirtualFile vf = VirtualFileManager.getInstance().findFileByUrl(jarPath);
            // Throwing here skips commitChanges, so the name, home, version and root edits made
            // through the modificator are not applied.
            if (vf == null) {
                throw new IllegalStateException("Failed to find the Offline Symbol Table archive: " + jarPath);
            } else {
                sdkModificator.addRoot(vf, OrderRootType.CLASSES);
                sdkModificator.addRoot(vf, OrderRootType.SOURCES);
                sdkModificator.commitChanges();
                return sdk;
            }
        }
    }

    /**
     * Assigns the sdk to each module whose facet state names this connection, matching names with
     * StringUtil.equals, and commits each module's model on its own. Modules bound to other
     * connections are left untouched. The commits need a write action, as in runActivity.
     */
    public static void setSdk(@NotNull Project project,
                              @NotNull RaldeVoConnection connection,
                              @NotNull Sdk sdk) {
        if (project == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "project", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "setSdk"));
        } else if (connection == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "connection", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "setSdk"));
        } else if (sdk == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "sdk", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "setSdk"));
        } else {
            String connectionName = connection.getName();
            Map<Module, RaldeVoModuleFacetState> modifiableFacetStates = RaldeVoModuleFacetState.getAll(project);
            Iterator iterator = modifiableFacetStates.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<Module, RaldeVoModuleFacetState> entry = (Map.Entry)iterator.next();
                Module module = entry.getKey();
                RaldeVoModuleFacetState facetState = entry.getValue();
                if (StringUtil.equals(connectionName, facetState.getConnectionName())) {
                    ModuleRootManager modifiableModel = ModuleRootManager.getInstance(module);
                    ModifiableRootModel model = modifiableModel.getModifiableModel();
                    model.setSdk(sdk);
                    model.commit();
                }
            }

        }
    }


    /**
     * Looks up the connection's SDK by its derived name and type. When none is registered it only
     * logs a warning and leaves the modules unchanged, which is why createSdk must run first.
     */
    public static void setSdk(@NotNull Project project, @NotNull RaldeVoConnection connection) {
        if (project == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "project", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "setSdk"));
        } else if (connection == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "connection", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "setSdk"));
        } else {
            RaldeVoSdkType sdkType = findInstance(RaldeVoSdkType.class);
            Sdk sdk = ProjectJdkTable.getInstance().findJdk(getSdkName(connection), sdkType.getName());
            if (sdk != null) {
                setSdk(project, connection, sdk);
            } else {
                LOG.warn("Failed to set the SDK for project '" + project.getName() + "' and connection '" + connection.getName() + "'");
            }

        }
    }

    /**
     * Mirrors setSdk by setting the SDK of each module bound to this connection to null; the SDK
     * itself stays in the global JDK table.
     */
    public static void removeSdk(@NotNull Project project, @NotNull RaldeVoConnection connection) {
        if (project == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "project", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "removeSdk"));
        } else if (connection == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "connection", "com/raldevo/intellij/sdktype/RaldeVoSdkType", "removeSdk"));
        } else {
            String connectionName = connection.getName();
            Map<Module, RaldeVoModuleFacetState> modifiableFacetStates = RaldeVoModuleFacetState.getAll(project);
            Iterator iterator = modifiableFacetStates.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<Module, RaldeVoModuleFacetState> entry = (Map.Entry)iterator.next();
                Module module = entry.getKey();
                RaldeVoModuleFacetState facetState = entry.getValue();
                if (StringUtil.equals(connectionName, facetState.getConnectionName())) {
                    ModuleRootManager modifiableModel = ModuleRootManager.getInstance(module);
                    ModifiableRootModel model = modifiableModel.getModifiableModel();
                    model.setSdk((Sdk)null);
                    model.commit();
                }
            }

        }
    }

    /**
     * A null connection yields null; otherwise the work is passed to the string overload.
     */
    public static String getSdkName(RaldeVoConnection connection) {
        return connection != null ? getSdkName(connection.getName()) : null;
    }

    public static String getSdkName(String connectionName) {
        // For example, "dev" gives "RaldeVo (dev)". A null or empty name yields null.
        return StringUtil.isNotEmpty(connectionName) ? "RaldeVo (" + connectionName + ")" : null;
    }
}
