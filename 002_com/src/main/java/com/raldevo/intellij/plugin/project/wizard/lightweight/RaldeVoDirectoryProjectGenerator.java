/*
 * Turns the data collected by the new-project wizard into a configured module. Inside one write
 * action it saves the module's facet state and adds a connection to the project settings when a
 * connection config was chosen. In the same action it makes sure a "src" directory exists,
 * registers it as a source folder, excludes SFDX working folders and sets the SDK. After that it
 * queues follow-up work on the UI thread, chosen by flags on the project data: an all-tests run
 * configuration, a package.xml file, a deploy, a retrieve and offline symbol table generation.
 * Deploy, retrieve and symbol generation each wait for smart mode. When a retrieve is requested,
 * symbol generation is started from the retrieve's completion callback rather than directly.
 */
package com.raldevo.intellij.plugin.project.wizard.lightweight;

import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfigurationType;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.retrieve.AbstractForceComMetadataRetriever.PostRetrieveAction;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.builder.subscription.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.ost.OfflineSymbolTableGenerator;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoInvalidModuleNotification;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.sdkType.RaldeVoSdkType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacet;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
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

import java.io.IOException;
import java.util.Collections;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wizard template whose peer collects a RaldeVoDirectoryProjectData, which generateProject then
 * applies to the freshly created module.
 */
public class RaldeVoDirectoryProjectGenerator extends WebProjectTemplate<RaldeVoDirectoryProjectData> {

    @Override
    @Nls
    @NotNull
    public String getName() {
        return "Illuminated Cloud";
    }

    @Override
    @Nullable
    public String getDescription() {
        return "Illuminated Cloud project";
    }

    @Override
    public Icon getIcon() {
        return RaldeVoFacetType.ICON;
    }


    @Override
    @Nullable
    public String getHelpId() {
        // The fully qualified class name serves as the help topic id.
        return RaldeVoDirectoryProjectGenerator.class.getName();
    }

    public boolean postponeValidation() {
        return false;
    }

    @Override
    @NotNull
    public RaldeVoDirectoryProjectGeneratorPeer createPeer() {
        return new RaldeVoDirectoryProjectGeneratorPeer();
    }

    @Override
    public void generateProject(@NotNull final Project project, @NotNull final VirtualFile baseDir, @NotNull final RaldeVoDirectoryProjectData projectData, @NotNull final Module module) {
        // When the license check reports the product disabled, neither the module configuration
        // nor any post-create action is performed.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // All model and settings changes are grouped in one write action, which finishes before
        // performPostCreateActions queues its deferred work.
        ApplicationManager.getApplication().runWriteAction(() -> {
            RaldeVoConnectionConfig config = projectData.getConnectionConfig();
            RaldeVoModuleFacetState newFacetState = RaldeVoFacet.createFacet(module);
            if (config != null) {
                // Connection name and type are copied into the facet only when a config was
                // chosen; otherwise they stay as createFacet left them.
                newFacetState.setConnectionName(config.getConnectionName());
                newFacetState.setConnectionType(config.getConnectionType());

                RaldeVoConnection connection = RaldeVoConnection.forConnectionConfig(project, config);

                RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
                projectSettings.getConnections().add(connection);
                // The new module becomes the connection's default module, linking the connection
                // just added to project settings back to this module.
                connection.setDefaultModuleName(module.getName());
            }

            ModuleContents moduleContents = projectData.getModuleContents();
            newFacetState.setModuleContents(moduleContents);
            moduleContents.touch(module);
            // Saved after the module contents are set, so the persisted facet configuration
            // includes them.
            RaldeVoFacetConfiguration.saveFacetConfiguration(module, newFacetState);

            // refresh(true, false) is asynchronous and non-recursive, so only the "src" entry
            // itself is refreshed.
            VirtualFile sourceDir = baseDir.findChild("src");
            if (sourceDir != null) {
                // Refresh it from the file system
                sourceDir.refresh(true, false);
            }
            // A "src" directory is created when none is known or the known one no longer exists;
            // an IOException is passed to handleError and processing continues.
            if (sourceDir == null || !sourceDir.exists()) {
                try {
                    sourceDir = baseDir.createChildDirectory(RaldeVoDirectoryProjectGenerator.class, "src");
                } catch (IOException e) {
                    IcExceptionUtil.handleError(e);
                }
            }
            ModifiableRootModel modifiableRootModel = ModuleRootManager.getInstance(module).getModifiableModel();
            // The source folder goes into the module's first content entry and is marked as
            // production source, not test source.
            ContentEntry contentEntry = ArrayUtil.getFirstElement(modifiableRootModel.getContentEntries());
            contentEntry.addSourceFolder(sourceDir, false);

            if (config != null && config.isSfdx()) {
                String url = contentEntry.getUrl();
                contentEntry.addExcludeFolder(url + "/.sfdx");
                contentEntry.addExcludeFolder(url + "/.sf");
            }

            // Without this commit the new source folder and exclude folders in the modifiable
            // model would not be applied to the module.
            modifiableRootModel.commit();

            if (config != null) {
                // The SDK is set only when a connection config exists, after the root model has
                // been committed.
                RaldeVoSdkType.setSdk(project, config);
            }

        });

        performPostCreateActions(module, projectData);
    }

    private void performPostCreateActions(@NotNull Module module, @NotNull final RaldeVoDirectoryProjectData projectData) {
        // invokeLater runs this block after the current event; the Runnable cast picks that
        // overload of invokeLater.
        ApplicationManager.getApplication().invokeLater((Runnable) () -> {
            // Every post-create action depends on a connection for the module; when the lookup
            // finds none, nothing below runs.
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection != null) {
                if (projectData.isCreateAllTestsRunConfig()) {
                    ApexUnitTestRunConfigurationType.createAllTestsRunConfig(module, connection);
                }

                ModuleContents moduleContents = projectData.getModuleContents();
                // A package.xml file is written from the manifest only when the module contents
                // are selected by package.xml.
                if (moduleContents.getContentSelectionType() == ContentSelectionType.PACKAGE_XML) {
                    ForceComBuilderUtil.createPackageXmlFile(module, moduleContents, projectData.getManifest());
                }

                if (projectData.isDeployMetadata()) {
                    deployMetadata(module);
                }

                if (projectData.isRetrieveMetadata()) {
                    retrieveMetadata(module, connection, projectData);
                }

                // When a retrieve was requested, symbol generation is started from the retrieve's
                // completion callback instead, so only one of the two paths requests it.
                if (!projectData.isRetrieveMetadata() && projectData.isGenerateOfflineSymbolTable()) {
                    generateOfflineSymbolTable(module, connection);
                }
            }
        });
    }

    private void deployMetadata(@NotNull Module module) {
        Project project = module.getProject();

        // smartInvokeLater defers the deploy until indexing is done. The invalid-module
        // notification is expired before the builder is used.
        DumbService.getInstance(project).smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);

                final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                if (forceComBuilder == null) {
                    // A missing builder becomes an exception that the catch below reports through
                    // handleError, so no deploy happens.
                    throw new IllegalStateException("Failed to find a builder for module '" + module.getName() + "'.");
                }

                // Deploys the metadata files collected for this single module, using the values of
                // the map returned by getMetadataFiles.
                forceComBuilder.deployAllMetadata(ForceComBuilder.getMetadataFiles(project, Collections.singletonList(module)).values());
            } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            }
        });
    }

    private void retrieveMetadata(@NotNull Module module, @NotNull RaldeVoConnection connection, @NotNull final RaldeVoDirectoryProjectData projectData) {
        Project project = module.getProject();
        DumbService.getInstance(project).smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);
                // The package.xml retrieve behavior is set to SKIP for this retrieve. The
                // completion callback sets it back to the default value, not to whatever value it
                // had before.
                RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().setPackageXmlRetrieveBehavior(PackageXmlRetrieveBehavior.SKIP);

                final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                if (forceComBuilder == null) {
                    throw new IllegalStateException("Failed to find a builder for module '" + module.getName() + "'.");
                }

                // Retrieves with a custom scope built from the manifest's selections. Merging
                // chooses DIFF_DIRECTORIES as the post-retrieve action; otherwise the directories
                // are populated with POPULATE.
                forceComBuilder.retrieve(
                        module,
                        BuildScope.CUSTOM,
                        projectData.getManifest().toBuildSelections(module),
                        null,
                        projectData.isMergeRetrievedMetadata() ? PostRetrieveAction.DIFF_DIRECTORIES : PostRetrieveAction.POPULATE,
                        () -> {
                            RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().setPackageXmlRetrieveBehavior(ProjectWorkspaceSettings.DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR);

                            // Symbol generation starts here only after the retrieve completes,
                            // matching the check in performPostCreateActions.
                            if (projectData.isGenerateOfflineSymbolTable()) {
                                generateOfflineSymbolTable(module, connection);
                            }
                        }
                );
            } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            }
        });
    }

    private void generateOfflineSymbolTable(@NotNull Module module, @NotNull RaldeVoConnection connection) {
        Project project = module.getProject();
        DumbService.getInstance(project).smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);
                // The generator is bound to the module's connection. Any failure while creating or
                // starting it is reported through handleError.
                OfflineSymbolTableGenerator symbolTableGenerator = new OfflineSymbolTableGenerator(project, connection);

                symbolTableGenerator.generateOfflineSymbolTable(
                        postValidationAction -> DumbService.getInstance(project).smartInvokeLater(() -> RaldeVoModuleValidator.getInstance().revalidateAndNotify(module))
                );
            } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            }
        });
    }

}
