package com.raldevo.intellij.common.action;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IcActionUtil {
    private static final Logger LOG = Logger.getInstance(IcActionUtil.class);

    private IcActionUtil() {
        // Utility class
    }

    /**
     * Uses the PlatformDataKeys.VIRTUAL_FILE_ARRAY data key to find all selected files. If a file is reported as
     * being selected and the file is one of several open tabs in an editor, the tree view is not necessarily showing
     * the same sub-tab as is selected in the editor, so the file of the selected editor tab is used instead.
     *
     * @param event The action event from which the selected files are to be extracted.
     * @return the selected files.
     */
    @NotNull
    public static VirtualFile[] getSelectedFiles(@NotNull AnActionEvent event) {
        return getSelectedFiles(event, false);
    }

    /**
     * Keeps the selection order, with editor sub-tab substitutions in place. Duplicates are not
     * removed. includeIgnoredFiles keeps files that ForceIgnoreUtil reports as ignored.
     */
    @NotNull
    public static VirtualFile[] getSelectedFiles(@NotNull AnActionEvent event, boolean includeIgnoredFiles) {
        List<VirtualFile> selectedFiles = new LinkedList<>();

        Project project = event.getProject();

        VirtualFile[] data = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(event.getDataContext());

        // Null or empty data yields an empty array.
        if (!ArrayUtil.isEmpty(data)) {
            for (VirtualFile virtualFile : data) {
                // An open virtual file in the project tree may not be the actual file that is selected in a
                // multi-tab file editor, so compare the file we received with the file that is selected in the
                // editor and use the editor version instead.
                FileEditor fileEditor = FileEditorManager.getInstance(project).getSelectedEditor(virtualFile);
                if (fileEditor != null) {
                    VirtualFile selectedFile = fileEditor.getFile();

                    // The editor's file replaces the reported one only when they differ.
                    if (selectedFile != null && !Objects.equals(virtualFile, selectedFile)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  The reported selected file was '" + virtualFile.getPath() + "', but the actual selected file based on the selected sub-tab is '" + selectedFile.getPath() + "'.");
                        }
                        virtualFile = selectedFile;
                    }
                }

                selectedFiles.add(virtualFile);
            }
        }

        if (!includeIgnoredFiles) {
            // Files reported as ignored for the project are dropped unless the caller asked to
            // keep them.
            selectedFiles.removeIf(virtualFile -> ForceIgnoreUtil.isIgnored(project, virtualFile));
        }

        //noinspection UnnecessaryLocalVariable
        VirtualFile[] vararg = selectedFiles.toArray(VirtualFile.EMPTY_ARRAY);
        return vararg;
    }

    /**
     * Confirms the event's project is an IC project and that a valid product is licensed for the user.
     *
     * @param event The action event to be checked.
     */
    public static void checkProjectAndLicense(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        // Outside an IC project the action is hidden and disabled, unless the license check below
        // applies.
        boolean visibleGlobally = false;
        boolean enableGlobally = false;

        Project project = event.getProject();
        if (IcProjectUtil.isRaldeVoProject(project)) {
            visibleGlobally = true;
            enableGlobally = true;
        }

        // A disabled product overrides the project check: the action is shown but disabled, even
        // outside IC projects.
        if (LicenseValidator.isProductDisabled()) {
            visibleGlobally = true;
            enableGlobally = false;
        }

        presentation.setEnabled(enableGlobally);
        presentation.setVisible(visibleGlobally);
    }

    /**
     * Determines if the action was invoked from an editor, project view or favorites popup menu.
     *
     * @param actionPlace The name of the AnActionEvent place that was obtained from {@link AnActionEvent#getPlace}.
     * @return Whether or not the event came from one of those popup menus.
     */
    public static boolean isPopupEvent(@Nullable String actionPlace) {
        // A null place matches none of these and returns false.
        return StringUtil.equals(ActionPlaces.EDITOR_POPUP, actionPlace) || StringUtil.equals(ActionPlaces.PROJECT_VIEW_POPUP, actionPlace) || StringUtil.equals(ActionPlaces.FAVORITES_POPUP, actionPlace);
    }
}
