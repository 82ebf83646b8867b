package com.raldevo.intellij.filetype;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.IdeView;
import com.intellij.ide.actions.CreateDirectoryOrPackageHandler;
import com.intellij.ide.util.DirectoryChooserUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CreateDirectoryAction extends AnAction implements DumbAware {

    private static final Logger LOG = Logger.getInstance(CreateDirectoryAction.class);

    private static final String NEW_DIRECTORY_LABEL = IdeBundle.message("action.directory");
    private static final String NEW_DIRECTORY_DESCRIPTION = IdeBundle.message("command.create.directory");

    public CreateDirectoryAction() {
        super(NEW_DIRECTORY_LABEL, NEW_DIRECTORY_DESCRIPTION, PlatformIcons.FOLDER_ICON);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        IdeView view = event.getData(LangDataKeys.IDE_VIEW);
        Project project = event.getData(CommonDataKeys.PROJECT);
        if (view != null && project != null) {
            PsiDirectory directory = DirectoryChooserUtil.getOrChooseDirectory(view);

            if (directory == null) {
                return;
            }

            // The final argument splits the entered name on backslash or slash. The true argument
            // creates plain directories rather than packages.
            CreateDirectoryOrPackageHandler handler = new CreateDirectoryOrPackageHandler(project, directory, true, "\\/");

            // The dialog is modal, so the handler has finished when it returns. If the user
            // cancels or creation fails, no element is created and nothing is selected.
            Messages.showInputDialog(project,
                    IdeBundle.message("prompt.enter.new.directory.name"),
                    IdeBundle.message("title.new.directory"),
                    Messages.getQuestionIcon(),
                    "", // initialValue
                    handler);
            PsiFileSystemItem createdItem = handler.getCreatedElement();
            if (createdItem != null) {
                view.selectElement(createdItem);
            }
        }
    }

    /**
     * Shows the action only for files under a source root of a module with a facet state. It stays
     * hidden for the static resource bundles root, for Lightning bundle content, and for metadata
     * directories in non-SFDX modules.
     */
    @Override
    public void update(@NotNull AnActionEvent event) {

        final Presentation presentation = event.getPresentation();

        // Start by assuming the presentation is not to be shown.
        presentation.setVisible(false);
        // Every early return below relies on this reset to leave the action hidden and disabled.
        presentation.setEnabled(false);

        // If the product is disabled, then we're done. There's nothing to show.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // If there is no Project or virtual file, then we're done.
        final Project project = event.getData(CommonDataKeys.PROJECT);
        if (project == null) {
            return;
        }
        final VirtualFile file = event.getData(CommonDataKeys.VIRTUAL_FILE);
        if (file == null) {
            return;
        }

        // Fetch the module for the file among this Project's modules.  If the module has no facet/state, then done.
        final Module module = ApexPsiUtil.findModuleForFile(file, project);
        if (module == null) {
            return;
        }
        final RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
        if (state == null) {
            return;
        }

        // Make sure the file is under a source root. If not, then done.
        VirtualFile sourceRoot = ApexPsiUtil.getSourceRoot(project, file);
        if (sourceRoot == null) {
            return;
        }

        // Make sure that we aren't looking at the static resource bundles source root.  If so, then done.
        VirtualFile srvRoot = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module);
        if (srvRoot != null && Objects.equals(file, srvRoot)) {
            return;
        }

        // If this is a Lightning resource bundle content, then we're done. There's nothing to show.
        if (LightningBundleUtil.isLightningBundleContent(project, file)) {
            return;
        }

        // The metadata directory checks only apply to non-SFDX modules.
        boolean hide = false;
        if (!SfdxUtil.isSfdxModule(project, file)) {
            try {
                final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, file);
                if (builder == null) {
                    // Without a builder, the metadata directories cannot be known, so the action
                    // stays hidden.
                    return;
                }
                // Get the names of all the metadata directories. If they're unavailable, none are matched.
                final MultiMap<String, DescribeMetadataObject> describes = builder.getMetadataDescribesByDirectoryNameLocalOnly();
                // Directory names are keyed in uppercase, so names below are uppercased before
                // lookup.
                final Set<String> directories = describes != null ? describes.keySet() : Collections.emptySet();

                // Get the closest parent that is a directory. Directory names are keyed in uppercase.
                final VirtualFile dir = file.isDirectory() ? file : file.getParent();
                if (dir != null) {
                    // If the directory matches the keys, then hide.
                    if (directories.contains(dir.getName().toUpperCase())) {
                        // Example: a file in the "classes" metadata directory, or that directory
                        // itself, hides the action.
                        hide = true;
                    } else {
                        // If the parent directory matches the keys and any of its metadata types is in folders, then hide.
                        VirtualFile parent = dir.getParent();
                        if (parent != null) {
                            String parentDirectoryName = parent.getName();
                            // One level below a metadata directory, the action is hidden only if
                            // some type of that directory is stored in folders. Example: a folder
                            // inside "reports" hides it when the reports type is in folders.
                            if (directories.contains(parentDirectoryName.toUpperCase())) {
                                // Get the metadata objects for the directory
                                final Collection<DescribeMetadataObject> dirObjs = describes != null ? describes.get(parentDirectoryName.toUpperCase()) : Collections.emptySet();
                                for (DescribeMetadataObject dirObj : dirObjs) {
                                    if (dirObj != null && dirObj.isInFolder()) {
                                        hide = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (LOG.isDebugEnabled()) {
                    LOG.warn(e);
                } else {
                    LOG.warn(e.getMessage());
                }
            }
        }

        if (hide) {
            return;
        }

        presentation.setVisible(true);
        presentation.setEnabled(true);
        presentation.setText(IdeBundle.message("action.directory"));
        presentation.setIcon(PlatformIcons.FOLDER_ICON);
    }

}
