/*
 * Creates a RaldeVo project from the new-project wizard and then queues optional follow-up work.
 * generateProject applies the wizard's data in one write action: module type, facet, connection
 * registration, module contents, a src source folder and the SDK. performPostCreateActions then
 * schedules deploy, retrieve and offline symbol table generation on the UI thread. Each of these
 * is deferred again until the project leaves dumb mode, and all are skipped when no connection is
 * located for the module. Errors in the deferred steps are passed to RaldeVoExceptionUtil instead
 * of escaping.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.builder.AbstractForceComMetadataRetriever.PostRetrieveAction;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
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

import java.io.IOException;
import java.util.Collections;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ComponentNotRegistered")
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
        return RaldeVoIcons.FACET_ICON;
    }

    @Override
    @NotNull
    public RaldeVoDirectoryProjectGeneratorPeer createPeer() {
        // The peer is the wizard UI whose settings arrive in generateProject as projectData.
        return new RaldeVoDirectoryProjectGeneratorPeer();
    }

    @Override
    public boolean postponeValidation() {
        return false;
    }

    @Override
    public void generateProject(@NotNull final Project project, @NotNull final VirtualFile baseDir, @NotNull final RaldeVoDirectoryProjectData projectData, @NotNull final Module module) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        ApplicationManager.getApplication().runWriteAction(() -> {
            module.setModuleType("RaldeVo");

            final RaldeVoConnectionConfig connectionConfig = projectData.getConnectionConfig();

            final RaldeVoModuleFacetState facetState = RaldeVoFacet.createFacet(module);
            // Without a connection config, the facet gets no connection name or type, and no SDK
            // is set below.
            if (connectionConfig != null) {
                facetState.setConnectionName(connectionConfig.getConnectionName());
                facetState.setConnectionType(connectionConfig.getConnectionType());

                // The connection is added to the project-wide settings list, and its default
                // module name is set to this module's name.
                final RaldeVoConnection connection = RaldeVoConnection.forConnectionConfig(project, connectionConfig);
                final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
                projectSettings.getConnections().add(connection);

                connection.setDefaultModuleName(module.getName());
            }

            final ModuleContents moduleContents = projectData.getModuleContents();
            if (moduleContents != null) {
                facetState.setModuleContents(moduleContents);
                moduleContents.touch(module);
            }

            // An existing src child of baseDir is reused; otherwise one is created, with the
            // generator class as the requestor for the file-system event.
            VirtualFile srcFolder = baseDir.findChild("src");
            if (srcFolder == null) {
                try {
                    srcFolder = baseDir.createChildDirectory(RaldeVoDirectoryProjectGenerator.class, "src");
                } catch (IOException e) {
                    RaldeVoExceptionUtil.handleError(e);
                }
            }
            final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            final ModifiableRootModel modifiableRootModel = moduleRootManager.getModifiableModel();
            final ContentEntry[] contentEntries = modifiableRootModel.getContentEntries();
            // src is registered as a non-test source folder under the module's first content
            // entry, and the change takes effect only at commit.
            final ContentEntry contentEntry = ArrayUtil.getFirstElement(contentEntries);
            contentEntry.addSourceFolder(srcFolder, false);
            modifiableRootModel.commit();

            if (connectionConfig != null) {
                RaldeVoSdkType.setSdk(project, connectionConfig);
            }

        });
        // Runs after the write action returns. The work itself is queued with invokeLater, so
        // generateProject returns before any deploy or retrieve starts.
        performPostCreateActions(module, projectData);
    }

    private void performPostCreateActions(@NotNull final Module module, @NotNull final RaldeVoDirectoryProjectData projectData) {
        ApplicationManager.getApplication().invokeLater(() -> {
            // The connection is looked up from the module when the queued task runs; a null result
            // cancels all three follow-up steps.
            final RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection == null) {
                return;
            }
            // Deploy and retrieve are independent flags and may both run; each queues its own
            // smart-mode task, in this order.
            if (projectData.isDeployMetadata()) {
                deployMetadata(module);
            }
            if (projectData.isRetrieveMetadata()) {
                retrieveMetadata(module, connection, projectData);
            }
            // The symbol table is generated at most once: directly here when nothing is retrieved,
            // and otherwise from the callback passed to retrieve. For example, retrieve=true and
            // generate=true uses only the callback path.
            if (!projectData.isRetrieveMetadata() && projectData.isGenerateOfflineSymbolTable()) {
                generateOfflineSymbolTable(module, connection);
            }
        });
    }

    private void deployMetadata(@NotNull final Module module) {
        final Project project = module.getProject();
        final DumbService dumbService = DumbService.getInstance(project);
        // smartInvokeLater defers the task until the project leaves dumb mode. The module's
        // invalid-module notification is expired first, and any exception is reported rather than
        // propagated.
        dumbService.smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);
                final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                // Builds only this module's metadata files, passed as the values of the map that
                // ForceComBuilder.getMetadataFiles returns.
                forceComBuilder.fullBuild(ForceComBuilder.getMetadataFiles(project, Collections.singletonList(module)).values());
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        });
    }

    private void retrieveMetadata(@NotNull final Module module, @NotNull final RaldeVoConnection connection, final RaldeVoDirectoryProjectData projectData) {
        final Project project = module.getProject();
        final DumbService dumbService = DumbService.getInstance(project);
        dumbService.smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);
                final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                // DIFF_DIRECTORIES is chosen when the merge flag is set, and POPULATE otherwise.
                // The lambda passed last is the only place the symbol table is generated when
                // metadata is retrieved.
                forceComBuilder.retrieve(module, projectData.isMergeRetrievedMetadata() ? PostRetrieveAction.DIFF_DIRECTORIES : PostRetrieveAction.POPULATE, () -> {
                    if (projectData.isGenerateOfflineSymbolTable()) {
                        generateOfflineSymbolTable(module, connection);
                    }
                });
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        });
    }

    private void generateOfflineSymbolTable(@NotNull final Module module, @NotNull final RaldeVoConnection connection) {
        final Project project = module.getProject();
        final DumbService dumbService = DumbService.getInstance(project);
        dumbService.smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);
                final OfflineSymbolTableGenerator offlineSymbolTableGenerator = new OfflineSymbolTableGenerator(project, connection);
                // Each callback from the generator queues a module revalidation for smart mode, so
                // the module is revalidated and its notifications refreshed once indexing allows.
                offlineSymbolTableGenerator.generateOfflineSymbolTable(file -> DumbService.getInstance(project).smartInvokeLater(() ->
                        RaldeVoModuleValidator.getInstance().revalidateAndNotify(module)
                ));
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        });
    }

}
