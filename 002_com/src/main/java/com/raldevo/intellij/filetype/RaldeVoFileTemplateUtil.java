package com.raldevo.intellij.filetype;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.ExceptionUtil;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.Metadata;
import com.sforce.soap.metadata.StaticResource;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for the file template wizards: they find or create the target folder, generate
 * the companion -meta.xml from the internal template, and deploy the new file.
 */
public final class RaldeVoFileTemplateUtil {

    private RaldeVoFileTemplateUtil () {
    }

    public static FileTemplateManager getFileTemplateManager(@NotNull Project project) {
        return FileTemplateManager.getInstance(project);
    }

    /**
     * Maps the text after the last dot of a created file's name to the metadata type written into
     * its -meta.xml. The HashMap lookup needs an exact key match, and any extension not listed
     * falls back to StaticResource. All Aura bundle members map to AuraDefinitionBundle.
     */
    private static final Map<String, Class<? extends Metadata>> METADATA_CLASSES_BY_EXTENSION = new HashMap<String, Class<? extends Metadata>>() {{
        put("cls", ApexClass.class);
        put("trigger", ApexTrigger.class);
        put("page", ApexPage.class);
        put("component", ApexComponent.class);
        put("app", AuraDefinitionBundle.class);
        put("cmp", AuraDefinitionBundle.class);
        put("intf", AuraDefinitionBundle.class);
        put("evt", AuraDefinitionBundle.class);
        put("tokens", AuraDefinitionBundle.class);
    }};

    /**
     * False if the data context reference is null or not a directory
     */
    public static boolean isSourceRoot(DataContext dataContext) {
        // A plain file is never reported as a source root, even when it sits directly inside one.
        final VirtualFile virtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (virtualFile == null) {
            return false;
        }

        if (!virtualFile.isDirectory()) {
            return false;
        }

        final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        if (project == null) {
            return false;
        }

        final Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
        return RaldeVoProjectUtil.getSourceRoots(module).contains(virtualFile);
    }

    /**
     * False if the data context reference is null or has no containing module with the facet
     */
    public static boolean isAvailable(DataContext dataContext, String parentDirectoryName) {

        // the virtual file reference may refer either to a directory or to a file
        // within it; for a file, its containing directory is used
        VirtualFile virtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (virtualFile == null) {
            return false;
        }

        if (!virtualFile.isDirectory()) {
            // For a file, its containing directory is checked. getParent() can return null for a
            // root, and that case is caught by the module lookup below.
            virtualFile = virtualFile.getParent();
        }

        // there must be an associated project for the action via the data context reference
        final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        if (project == null) {
            return false;
        }

        // there must be an associated module for the action via the data context reference
        final Module module = virtualFile != null ? ModuleUtilCore.findModuleForFile(virtualFile, project) : null;
        if (module == null) {
            return false;
        }

        // the module must be a forcecom module
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
		if (facetState == null) {
            return false;
        }

        // the action is active if the directory name matches the expected parent directory name
        return parentDirectoryName.equalsIgnoreCase(virtualFile.getName());
    }

    /**
     * Returns a reference to an existing subdirectory if it exists, otherwise creates a new
     * directory. If the source directory is a source root directory, the expected
     * subdirectory is looked up or created, otherwise, the source directory name must be
     * the expected parent name
     */
    @Nullable
    public static PsiDirectory getOrCreateParentDirectory(final PsiDirectory dir, final String parentDirectoryName) {
        PsiDirectory parentDirectory = null;
        // Only direct children of a source root are searched. The first case-insensitive match
        // wins, so if "classes" and "Classes" both exist, the one listed first is used.
        if (RaldeVoIndexUtil.isSourceRoot(dir)) {
            final PsiDirectory[] subdirectories = dir.getSubdirectories();
            if (subdirectories != null) {
                for (PsiDirectory subdirectory : subdirectories) {
                    if (StringUtil.equalsIgnoreCase(parentDirectoryName, subdirectory.getName())) {
                        parentDirectory = subdirectory;
                        break;
                    }
                }
            }
            if (parentDirectory == null) {
                // Creating a directory changes the PSI, so it must run inside a write action. The
                // new directory takes parentDirectoryName exactly as passed.
                parentDirectory = ApplicationManager.getApplication().runWriteAction(new Computable<PsiDirectory>() {
                    @Override
                    public PsiDirectory compute() {
                        return dir.createSubdirectory(parentDirectoryName);
                    }
                });
            }
        } else if (StringUtil.equalsIgnoreCase(parentDirectoryName, dir.getName())) {
            parentDirectory = dir;
        } else {
            // A directory that is neither a source root nor the expected folder is rejected rather
            // than given a nested folder.
            throw new IllegalStateException("Failed to determine the parent directory for " + dir.getName() + " and " + parentDirectoryName);
        }
        return parentDirectory;
    }

    private static void createMetaXmlFile(@NotNull PsiFile createdFile, @Nullable Map<String, String> customProperties) {
        createMetaXmlFile(createdFile.getProject(), createdFile.getContainingDirectory(), createdFile.getName(), customProperties);
    }

    public static void createMetaXmlFile(@NotNull Project project, @NotNull PsiDirectory containingDirectory, @NotNull String filename, @Nullable Map<String, String> customProperties) {

        // only proceed if there is a -meta.xml template defined
        FileTemplateManager fileTemplateManager = getFileTemplateManager(project);
        FileTemplate metaXmlTemplate = fileTemplateManager.getInternalTemplate(APEX_METADATA_TEMPLATE_NAME);
        // Without the internal template, no -meta.xml is created and no error is shown.
        if (metaXmlTemplate != null) {

            // For example, "Foo.cls" gives "Foo.cls-meta.xml".
            String metaXmlFilename = filename + "-meta.xml";

            try {

                // get the default properties and update them to include any specific properties
                Properties properties = fileTemplateManager.getDefaultProperties();
                if (customProperties != null && !customProperties.isEmpty()) {
                    // Caller properties go in before NAME, METADATA_TYPE and API_VERSION are set,
                    // so those three keys always override any caller value.
                    properties.putAll(customProperties);
                }

                // update the name of name property
                properties.setProperty("NAME", RaldeVoMetadataUtil.getMetadataName(filename));

                // compute the metadata type (default to static resource)
                String extension = FileUtilRt.getExtension(filename);
                // For example, "Foo.cls" gives "cls", which maps to ApexClass and sets
                // METADATA_TYPE "ApexClass". "logo.png" gets "StaticResource".
                Class<? extends Metadata> metadataClass = METADATA_CLASSES_BY_EXTENSION.get(extension);
                if (metadataClass == null) {
                    metadataClass = StaticResource.class;
                }
                final String metadataType = metadataClass.getSimpleName();
                properties.setProperty("METADATA_TYPE", metadataType);

                // update the Salesforce API version using the connection of the module the file is being
                // created in; use the default version if none is found
                String apiVersion = "43.0";
                Module module = ApexPsiUtil.findModuleForPsiElement(containingDirectory);
                if (module != null) {
                    RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                    if (connection != null) {
                        apiVersion = connection.config().getApiVersion();
                    }
                }
                properties.setProperty("API_VERSION", apiVersion);

                // use the fully prepared properties to render the template and get the -meta.xml file instance representation
                FileTemplateUtil.createFromTemplate(metaXmlTemplate, metaXmlFilename, properties, containingDirectory);

                // refresh the project view so the new file is shown
                ProjectView.getInstance(project).refresh();

            } catch (final Exception e) {

                // notify the user that file creation failed
                Messages.showErrorDialog(project, ExceptionUtil.getMessage(e), "Failed to Create Metadata File");
            }
        }
    }

    /**
     * Does nothing when no builder is found or the item has no virtual file. Non-SFDX projects
     * deploy just this file. SFDX projects push the whole project, and only when push-on-create is
     * enabled. Otherwise nothing is deployed. Failures are shown in a dialog and not rethrown.
     */
    public static void deployCreatedFile(@NotNull PsiFileSystemItem createdFileSystemItem) {

        final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(createdFileSystemItem);
        if (forceComBuilder != null) {

            // if there is no virtual file, this operation will fail so skip it
            VirtualFile createdVirtualFile = createdFileSystemItem.getVirtualFile();
            if (createdVirtualFile != null) {

                Project project = createdFileSystemItem.getProject();
                try {
                    if (!SfdxUtil.isSfdxProject(project)) {
                        forceComBuilder.buildForSave(false, true, createdVirtualFile);
                    } else if (RaldeVoApplicationSettings.getInstance().isSfdxPushOnCreate()) {
                        forceComBuilder.sfdxPush(false, true);
                    }
                } catch (Exception e) {

                    // notify the user that deployment failed
                    Messages.showErrorDialog(project, ExceptionUtil.getMessage(e), "Error");
                }
            }
        }
    }

    /**
     * Post processing for any file created using one of the RaldeVo File Templates wizards
     */
    public static void postProcess(PsiFile createdFile, Map<String, String> customProperties) {
        // The -meta.xml is generated first, so it already exists when the deploy or push runs.
        // createMetaXmlFile catches its own exceptions, so deployment is still attempted if that
        // step fails.
        createMetaXmlFile(createdFile, customProperties);
        deployCreatedFile(createdFile);
    }

    private static final String APEX_METADATA_TEMPLATE_NAME = "Apex Metadata";
}
