/*
 * Provides a New Directory action that prompts for a name and creates the directory in the chosen
 * location. update starts hidden and disabled and returns early on each failed rule, so the action
 * appears only when all checks pass. Those checks are: the product is enabled, a project and file
 * are present, the module has RaldeVo facet state, the file is under a source root, it is not the
 * static resource bundles root, it is not inside an AURA Lightning bundle, and, for non-SFDX
 * modules, it is not a location the Force.com metadata index forbids. actionPerformed leaves
 * validation and creation to the platform's directory handler.
 */
package com.raldevo.intellij.common.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.IdeView;
import com.intellij.ide.actions.CreateDirectoryOrPackageHandler;
import com.intellij.ide.util.DirectoryChooserUtil;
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

@SuppressWarnings("unused")
public class CreateDirectoryAction extends BgtAction implements DumbAware {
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

        // Without an IDE view or project there is nowhere to create or select the directory, so
        // nothing happens.
        if (view == null || project == null) {
            return;
        }

        // Uses the view's directory or asks the user to pick one; null means none was chosen.
        PsiDirectory targetDirectory = DirectoryChooserUtil.getOrChooseDirectory(view);
        if (targetDirectory == null) {
            return;
        }

        // The handler checks each typed name and creates the directory when the dialog is
        // accepted. true marks a directory rather than a package, and backslash and slash are
        // passed as the delimiter characters.
        CreateDirectoryOrPackageHandler validator = new CreateDirectoryOrPackageHandler(project, targetDirectory, true, "\\/");
        Messages.showInputDialog(project,
                IdeBundle.message("prompt.enter.new.directory.name"),
                IdeBundle.message("title.new.directory"),
                Messages.getQuestionIcon(),
                "", validator);
        // The text the dialog returns is not used; the handler's created element is. That element
        // stays null when the dialog is cancelled or nothing is created, and in that case
        // selection is skipped.
        PsiFileSystemItem created = validator.getCreatedElement();
        if (created != null) {
            view.selectElement(created);
        }
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        // Hide and disable first, so each early return below leaves the action unavailable and
        // only reaching the end shows it.
        presentation.setVisible(false);
        presentation.setEnabled(false);

        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        Project project = event.getData(CommonDataKeys.PROJECT);
        if (project == null) {
            return;
        }

        VirtualFile file = event.getData(CommonDataKeys.VIRTUAL_FILE);
        if (file == null) {
            return;
        }

        Module module = IcFileUtil.findModuleForFile(file, project);

        // The file must belong to a module that carries RaldeVo facet state.
        if (module == null || RaldeVoModuleFacetState.get(module) == null) {
            return;
        }

        // Files must be in source path
        if (IcFileUtil.getSourceRoot(project, file) == null) {
            return;
        }

        // Prevent creation of any directories in the static resource bundles directory
        VirtualFile staticResourceBundlesSourceRoot = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module);
        // Only the root itself is excluded; a file inside it is a different VirtualFile and passes
        // this check.
        if (staticResourceBundlesSourceRoot != null && Objects.equals(file, staticResourceBundlesSourceRoot)) {
            return;
        }

        // Prevent creation of any bundle sub-directories if the Lightning bundle is for AURA
        VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, file);
        // The bundle type is looked up only when the file lies inside a Lightning bundle
        // directory; other bundle types keep the action available.
        LightningBundleType lightningBundleType = lightningBundleDirectory != null ? LightningBundleUtil.getLightningBundleType(project, lightningBundleDirectory) : null;
        if (lightningBundleType == LightningBundleType.AURA) {
            return;
        }

        if (!SfdxUtil.isSfdxModule(project, file)) {
            // Force.com
            boolean prohibitedLocation = false;
            try {
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, file);
                // Without a builder the location cannot be judged, so the action stays hidden.
                if (forceComBuilder == null) {
                    return;
                }

                MultiMap<String, DescribeMetadataObject> describesByDirectoryName = forceComBuilder.getMetadataDescribeIndex().getMetadataDescribesByDirectoryName();
                // A missing index map yields an empty name set, so no location is prohibited.
                Set<String> directoryNames = describesByDirectoryName != null ? describesByDirectoryName.keySet() : Collections.emptySet();
                // When a file is selected, the directory containing it is judged instead.
                VirtualFile actualDirectory = file.isDirectory() ? file : file.getParent();

                if (actualDirectory != null) {
                    // Example: selecting src/objs/A.txt gives actualDirectory objs; if objs is a
                    // key in the index, the action is hidden.
                    if (directoryNames.contains(actualDirectory.getName())) {
                        // The target directory IS a prohibited location
                        prohibitedLocation = true;
                    } else {
                        VirtualFile parent = actualDirectory.getParent();

                        if (parent != null) {
                            String parentDirectoryName = parent.getName();

                            // Example: for src/objs/Sub, Sub is not a key but its parent objs is.
                            // The location is blocked only if some describe under objs is
                            // in-folder, and null describes are skipped.
                            if (directoryNames.contains(parentDirectoryName)) {
                                // The target directory ISN'T a prohibited location. Now check the actual parent.
                                Collection<DescribeMetadataObject> describes = describesByDirectoryName != null ? describesByDirectoryName.get(parentDirectoryName) : Collections.emptySet();

                                for (DescribeMetadataObject describe : describes) {
                                    if (describe != null) {
                                        if (describe.isInFolder()) {
                                            prohibitedLocation = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure leaves prohibitedLocation false, so the action is still shown. The
                // full exception is logged only when debug logging is on; otherwise only its
                // message is logged.
                if (LOG.isDebugEnabled()) {
                    LOG.warn(e);
                } else {
                    LOG.warn(e.getMessage());
                }
            }

            if (prohibitedLocation) {
                return;
            }
        }

        presentation.setVisible(true);
        presentation.setEnabled(true);
        presentation.setText(IdeBundle.message("action.directory"));
        presentation.setIcon(PlatformIcons.FOLDER_ICON);
    }
}
