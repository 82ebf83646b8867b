/*
 * Creates a whole Aura bundle: a named subdirectory under the parent directory given by
 * getParentDirectoryName(), holding a main file expanded from an internal template. isAvailable
 * decides from the data context whether the action is shown. adjustDirectory and createFile choose
 * where the bundle goes, reuse a same-named subdirectory if one exists, and refuse when existing
 * bundle directories conflict with the new name. postProcess then writes the meta XML, adds the
 * bundle to the metadata subscription and queues a deploy. Subclasses supply the label, icon, file
 * type and template kinds.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListenerRegistrar;
import com.raldevo.intellij.common.action.AbstractCreateRaldeVoFileAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCreateAuraBundleAction extends AbstractCreateRaldeVoFileAction {

    // - Construction

    public AbstractCreateAuraBundleAction(@NotNull final String text, @NotNull final String description, @NotNull final Icon icon, @NotNull final FileType fileType) {
        // The fixed "aura" argument is passed to the base action by every bundle action built on
        // this class.
        super(text, description, icon, fileType, "aura");
    }

    // - Methods

    @Override
    protected boolean isAvailable(@NotNull final DataContext dataContext) {
        // Availability is an OR of several checks. Any check that passes shows the action, and no
        // later step hides it again.
        final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        final VirtualFile file = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);

        final boolean sfdxProject = IcFileTemplateUtil.isSfdxModule(dataContext);

        boolean showAction = false;
        // In an sfdx module under, or just above, a source root, the action shows when the
        // three-argument availability check passes and the selected file is not Lightning bundle
        // content. Failing that, it still shows anywhere that is not under a special metadata type
        // directory.
        if (sfdxProject && (IcFileTemplateUtil.isUnderSourceRoot(dataContext) || IcFileTemplateUtil.isAboveSingleSourceRoot(dataContext))) {
            if (IcFileTemplateUtil.isAvailable(dataContext, getParentDirectoryName(), false) && !LightningBundleUtil.isLightningBundleContent(project, file)) {
                showAction = true;
            }
            else if (!IcFileTemplateUtil.isUnderSpecialMetadataTypeDirectory(dataContext)) {
                showAction = true;
            }
        }
        else if (!sfdxProject && IcFileTemplateUtil.isSourceRoot(dataContext)) {
            showAction = true;
        }

        // Being above a single source root shows the action whatever kind of module it is.
        if (IcFileTemplateUtil.isAboveSingleSourceRoot(dataContext)) {
            showAction = true;
        }

        // The two-argument availability check can still switch the action on here.
        showAction = showAction || IcFileTemplateUtil.isAvailable(dataContext, getParentDirectoryName());
        return showAction;
    }

    @Override
    protected PsiDirectory adjustDirectory(@NotNull final PsiDirectory originalDir) {
        // Redirects creation into the parent directory that IcFileTemplateUtil resolves for
        // getParentDirectoryName(). If that gives null, the base class's adjustment is used.
        final PsiDirectory dir = IcFileTemplateUtil.adjustDirectory(originalDir, getParentDirectoryName());

        return dir != null ? dir : super.adjustDirectory(originalDir);
    }

    @Override
    protected PsiFile createFile(@NotNull final String name, @NotNull final String templateName, @NotNull final PsiDirectory dir) {

        // If any files in an Aura bundle conflict with the bundle to be created, we do not allow the bundle to be created
        final List fileConflicts = IcFileTemplateUtil.findConflicts(dir, name, (Predicate<VirtualFile>) file -> LightningBundleUtil.isLightningBundleDirectory(dir.getProject(), file));
        // A non-empty conflict list stops creation with a report and a null result, before any
        // directory is created.
        if (!ContainerUtil.isEmpty(fileConflicts)) {
            IcFileTemplateUtil.reportConflicts(dir.getProject(), "Aura bundle", fileConflicts);
            return null;
        }

        // The parent directory is found or created. The bundle subdirectory is matched by name
        // without regard to case, so a request for "mycmp" reuses an existing "MyCmp".
        final PsiDirectory parentDirectory = IcFileTemplateUtil.getOrCreateParentDirectory(dir, getParentDirectoryName(), false);
        PsiDirectory directory = null;
        for (final PsiDirectory subDirectory : parentDirectory.getSubdirectories()) {
            if (StringUtil.equalsIgnoreCase(name, subDirectory.getName())) {
                directory = subDirectory;
                break;
            }
        }

        if (directory == null) {
            // Creating the subdirectory changes the file system, so it must run inside a write
            // action.
            directory = ApplicationManager.getApplication().runWriteAction((Computable<PsiDirectory>) () -> parentDirectory.createSubdirectory(name));
        }

        final Project project = dir.getProject();
        // If the manager or the template is missing, fileTemplate stays null and the method
        // returns null below without expanding a file. The bundle subdirectory has already been
        // created by this point.
        final FileTemplateManager fileTemplateManager = project != null ? IcFileTemplateUtil.getFileTemplateManager(project) : null;
        final FileTemplate fileTemplate = fileTemplateManager != null ? fileTemplateManager.getInternalTemplate(templateName) : null;

        // Effectively final copy, so that the lambda below can capture it.
        final PsiDirectory createdDirectory = directory;

        // Each directory must resolve to a builder; otherwise creation fails with an exception
        // that names the directory path.
        final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(dir);
        if (forceComBuilder == null) {
            throw new IllegalStateException("Failed to find a builder for directory '" + IcFileUtil.getFilePath(dir) + "'.");
        }
        // The template is expanded while the builder ignores file-creation events, so creating
        // this file does not set off the builder's event handling.
        return fileTemplate != null ? forceComBuilder.runIgnoringFileCreationEvents((Computable<PsiFile>) () -> {
            return createFileFromTemplate(name, fileTemplate, createdDirectory);
        }) : null;
    }

    @Override
    public void postProcess(@NotNull final PsiFile createdFile, final String templateName, final Map<String, String> customProperties) {
        // The companion meta XML is written first, from the caller's custom properties.
        IcFileTemplateUtil.createMetaXmlFile(createdFile, customProperties);

        final Project project = createdFile.getProject();

        // The bundle directory holding the new file is resolved. When one is found, it is added to
        // the metadata subscription.
        final VirtualFile lightningBundle = LightningBundleUtil.getLightningBundleDirectory(project, IcPsiUtil.getVirtualFile(createdFile));
        if (lightningBundle != null) {
            MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(project).addToMetadataSubscription(Collections.singleton(lightningBundle), false);
        }

        // Deploy the bundle (or the file if no bundle directory is found) after two rounds of queued UI events
        ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().invokeLater(() -> {
            // The directory is looked up only when the inner callback runs. If no bundle directory
            // is found, the created file itself is deployed.
            final PsiDirectory directory = IcFileUtil.findDirectory(project, lightningBundle);
            IcFileTemplateUtil.deployCreatedFile(directory != null ? directory : createdFile);
        }));
    }
}
