/*
 * Provides a new-project template that turns the module the wizard creates into a configured
 * project, then schedules follow-up work. generateProject does all model and file changes inside
 * one write action: module type, facet, project connection entry, a src source folder and the SDK.
 * It then queues deploy, retrieve and offline symbol table generation according to the
 * RaldeVoDirectoryProjectData flags. Each queued step waits until indexing ends through
 * smartInvokeLater and reports its own exceptions through RaldeVoExceptionUtil.handleError. When
 * retrieve and symbol table generation are both requested, generation is chained to run after the
 * retrieve completes.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.ForceComMetadataRetriever;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.util.projectWizard.WebProjectTemplate;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.MultiMap;

import java.io.IOException;
import java.util.Collections;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type argument is the data object that the peer from createPeer produces and generateProject
 * receives.
 */
public class RaldeVoDirectoryProjectGenerator extends WebProjectTemplate<RaldeVoDirectoryProjectData> {

    @Nls
    @NotNull
    @Override
    public String getName() {
        //noinspection DialogTitleCapitalization
        return "Illuminated Cloud";
    }

    @Nullable
    @Override
    public String getDescription() {
        return "Illuminated Cloud project";
    }

    @Override
    public Icon getIcon() {
        return RaldeVoIcons.FACET_ICON;
    }

    @Override
    @NotNull
    public RaldeVoDirectoryProjectGeneratorPeer createPeer() {
        return new RaldeVoDirectoryProjectGeneratorPeer();
    }

    @Override
    public boolean postponeValidation() {
        // Returning false asks the wizard not to postpone validating the peer's input.
        return false;
    }

    @Override
    public void generateProject(@NotNull final Project project,
                                @NotNull final VirtualFile baseDir,
                                @NotNull final RaldeVoDirectoryProjectData projectData,
                                @NotNull final Module module) {
        // When the product is disabled, this returns before any change is made, so the project
        // keeps no module type, facet or src folder.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        // Creating directories and committing the root model both need write access, so all of it
        // runs inside this single write action.
        ApplicationManager.getApplication().runWriteAction(() -> {
            module.setModuleType("RaldeVo");

            RaldeVoConnectionConfig connectionConfig = projectData.getConnectionConfig();
            RaldeVoModuleFacetState facetState = RaldeVoFacet.createFacet(module);
            // The facet and a new project-level connection entry both take the config's name, and
            // the entry records this module as its default.
            if (connectionConfig != null) {
                facetState.setConnectionName(connectionConfig.getConnectionName());
                RaldeVoConnection moduleConnection = new RaldeVoConnection();
                moduleConnection.setConnectionName(connectionConfig.getConnectionName());
                RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(module.getProject());
                projectSettings.getConnections().add(moduleConnection);
                moduleConnection.setDefaultModuleName(module.getName());
            }

            ModuleContents moduleContents = projectData.getModuleContents();
            if (moduleContents != null) {
                facetState.setModuleContents(moduleContents);
                moduleContents.touch(module);
            }

            // create 'src' directory
            VirtualFile sourceRoot = baseDir.findChild("src");
            // An existing src directory is reused. If creating one fails with an IOException, the
            // error is reported and not rethrown.
            if (sourceRoot == null) {
                try {
                    sourceRoot = baseDir.createChildDirectory(RaldeVoDirectoryProjectGenerator.class, "src");
                } catch (IOException e) {
                    RaldeVoExceptionUtil.handleError(e);
                }
            }

            // make 'src' directory a content source
            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            // Changes to the modifiable model take effect only when commit is called below.
            ModifiableRootModel modifiableRootModel = moduleRootManager.getModifiableModel();
            ContentEntry[] contentEntries = modifiableRootModel.getContentEntries();
            ContentEntry contentEntry = ArrayUtil.getFirstElement(contentEntries);
            // The second argument, false, marks src as a production source folder, not a test one.
            contentEntry.addSourceFolder(sourceRoot, false);
            modifiableRootModel.commit();

            if (connectionConfig != null) {
                // The SDK is set last, after the content roots are committed.
                RaldeVoSdkType.setSdk(project, connectionConfig);
            }
        });

        // This runs outside the write action and only schedules work, so the heavy steps do not
        // hold the write lock.
        performPostCreateActions(module, projectData);
    }

    private void performPostCreateActions(@NotNull Module module, @NotNull RaldeVoDirectoryProjectData projectData) {
        // invokeLater runs this afterwards on the event dispatch thread. If no connection is found
        // for the module at that point, all three steps are skipped.
        ApplicationManager.getApplication().invokeLater(() -> {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection != null) {
                // Deploy and retrieve are queued in this order, but each has its own
                // smartInvokeLater and neither waits for the other.
                if (projectData.isDeployMetadata()) {
                    deployMetadata(module);
                }
                if (projectData.isRetrieveMetadata()) {
                    retrieveMetadata(module, connection, projectData);
                }
                // With retrieve=true and generate=true, generation runs from the retrieve
                // callback. With retrieve=false and generate=true, it runs here. Either way it
                // runs once.
                if (!projectData.isRetrieveMetadata() && projectData.isGenerateOfflineSymbolTable()) {
                    generateOfflineSymbolTable(module, connection);
                }
            }
        });
    }

    private void deployMetadata(@NotNull Module module) {
        final Project project = module.getProject();
        // smartInvokeLater delays the build until the project leaves dumb mode, when indexes are
        // available.
        DumbService.getInstance(project).smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                // This collects metadata files for this module only, keyed by module, which is the
                // form fullBuild takes.
                MultiMap<Module, VirtualFile> metadataFilesByModule = ForceComBuilder.getMetadataFiles(
                        project,
                        Collections.singletonList(module));
                forceComBuilder.fullBuild(metadataFilesByModule);
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        });
    }

    private void retrieveMetadata(@NotNull Module module,
                                  @NotNull RaldeVoConnection connection,
                                  RaldeVoDirectoryProjectData projectData) {
        final Project project = module.getProject();
        DumbService.getInstance(project).smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                // Merging maps to DIFF_DIRECTORIES; otherwise the retrieved metadata is written
                // with POPULATE.
                ForceComMetadataRetriever.PostRetrieveAction postRetrieveAction = projectData.isMergeRetrievedMetadata() ? ForceComMetadataRetriever.PostRetrieveAction.DIFF_DIRECTORIES : ForceComMetadataRetriever.PostRetrieveAction.POPULATE;
                // The third argument runs after the retrieve, which is what orders symbol table
                // generation after it.
                forceComBuilder.retrieve(module, postRetrieveAction, () -> {
                    if (projectData.isGenerateOfflineSymbolTable()) {
                        generateOfflineSymbolTable(module, connection);
                    }
                });
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        });
    }

    private void generateOfflineSymbolTable(@NotNull Module module, @NotNull RaldeVoConnection connection) {
        final Project project = module.getProject();
        DumbService.getInstance(project).smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);
                OfflineSymbolTableGenerator offlineSymbolTableGenerator =
                        new OfflineSymbolTableGenerator(project, connection);
                // The generated file passed to this callback is not used. Once indexing ends, the
                // callback queues a revalidation of the module so its status reflects the new
                // table.
                offlineSymbolTableGenerator.generateOfflineSymbolTable(offlineSymbolTableFile -> {
                    DumbService.getInstance(project).smartInvokeLater(() ->
                            RaldeVoModuleValidator.getInstance().revalidateAndNotify(module));
                });
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        });
    }

}
