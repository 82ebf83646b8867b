/*
 * Adds an IDE action that creates one SVG file, named after an LWC bundle directory, inside that
 * directory. The update method shows the action only while that directory has no child named after
 * it with an .svg extension. The actionPerformed method fills the internal template into the
 * directory the IDE view reports, running the creation through that directory's builder and its
 * runIgnoringFileCreationEvents call. It then selects the file, reopens other editors of the same
 * bundle without focus, opens the new file with focus, and passes it to deployCreatedFile.
 */
package com.raldevo.intellij.lwc.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.psi.PsiFile;

import java.util.Objects;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class CreateLightningWebComponentSvgFileAction extends BgtAction implements DumbAware
{
    private static final String NEW_SVG_FILE_LABEL = "Lightning Web Component SVG File";
    private static final String NEW_SVG_FILE_DESCRIPTION = "Create new Lightning Web Component SVG file";

    /**
     * This name must match a registered internal template; if the template is missing,
     * actionPerformed does nothing.
     */
    private static final String TEMPLATE_NAME = "Lightning Web Component SVG";

    @SuppressWarnings("unused")
    public CreateLightningWebComponentSvgFileAction()
    {
        super(NEW_SVG_FILE_LABEL, NEW_SVG_FILE_DESCRIPTION,
            LightningWebComponentBundleContentType.SVG.getIcon());
    }

    /**
     * The bundle type is resolved from the selected file itself, and the bundle directory is then
     * used only for the name check. For a bundle directory myCard, the action stays visible until
     * myCard/myCard.svg exists. As in the other checks, a hidden action is never enabled.
     */
    @Override
    public void update(@NotNull AnActionEvent event)
    {
        boolean visible = false;

        DataContext dataContext = event.getDataContext();
        VirtualFile selectedFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (selectedFile != null)
        {
            Project project = event.getProject();
            LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(project,
                selectedFile);
            if (lightningBundleType == LightningBundleType.LWC)
            {
                VirtualFile lightningBundleDirectory =
                    LightningBundleUtil.getLightningBundleDirectory(project, selectedFile);
                if (lightningBundleDirectory != null)
                {
                    String svgFileName = getSvgFilename(lightningBundleDirectory.getName());
                    visible = lightningBundleDirectory.findChild(svgFileName) == null;
                }
            }
        }

        // The non-short-circuit & still calls the licence check when the action is hidden, with
        // the same result as &&.
        boolean enabled = visible & LicenseValidator.isProductEnabled();

        Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    /**
     * The file is named after the directory the IDE view returns, not after the bundle directory
     * resolved in update.
     */
    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
        DataContext dataContext = event.getDataContext();
        IdeView ideView = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (ideView == null)
        {
            // cannot create a file if no view is captured
            return;
        }

        Project project = PlatformDataKeys.PROJECT.getData(dataContext);

        //
        // Invoked from the context menu, so we need to resolve the PsiDirectory of the selected item
        //
        PsiDirectory bundleDirectory = ideView.getOrChooseDirectory();
        if (bundleDirectory == null || project == null)
        {
            // cant create a file if directory and/or project is unknown
            return;
        }

        FileTemplateManager fileTemplateManager = IcFileTemplateUtil.getFileTemplateManager(project);
        // No custom keys are added, so the template sees only the manager's default properties.
        Properties defaultProperties = fileTemplateManager.getDefaultProperties();
        Properties properties = new Properties(defaultProperties);

        FileTemplate fileTemplate = fileTemplateManager.getInternalTemplate(TEMPLATE_NAME);
        if (fileTemplate != null)
        {
            try
            {
                String name = bundleDirectory.getName();
                String svgFileName = getSvgFilename(name);

                // A missing builder raises IllegalStateException, which the catch below reports,
                // so no file is created.
                ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(bundleDirectory);
                if (builder == null)
                {
                    throw new IllegalStateException("Failed to find a builder for directory '" +
                        IcFileUtil.getFilePath(bundleDirectory) + "'.");
                }

                // The cast selects the ThrowableComputable overload, which lets the lambda
                // propagate the Exception that createFromTemplate may throw.
                PsiElement createdElement = builder.runIgnoringFileCreationEvents(
                    (ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(fileTemplate, svgFileName, properties, bundleDirectory));
                if (createdElement != null)
                {
                    //
                    // tell the ide view to select the new file
                    //
                    PsiFile newPsiFile = IcPsiUtil.getContainingFile(createdElement);
                    ideView.selectElement(newPsiFile);

                    VirtualFile newFileContainingFile = newPsiFile.getVirtualFile();
                    if (newFileContainingFile != null)
                    {
                        // If the bundle's VirtualFile cannot be resolved, the reopen pass is
                        // skipped, but the new file is still opened with focus.
                        VirtualFile bundleVirtualFile = IcPsiUtil.getVirtualFile(bundleDirectory);
                        if (bundleVirtualFile != null)
                        {
                            FileEditorManagerEx fileEditorManagerEx = FileEditorManagerEx.getInstanceEx(project);
                            EditorWindow[] windows = fileEditorManagerEx.getWindows();
                            for (EditorWindow window : windows)
                            {
                                EditorWithProviderComposite[] editors = window.getEditors();
                                for (EditorWithProviderComposite editorWith : editors)
                                {
                                    VirtualFile otherFile = editorWith.getFile();
                                    if (!Objects.equals(newPsiFile, otherFile))
                                    {
                                        VirtualFile otherFileLightningBundleDirectory =
                                            LightningBundleUtil.getLightningBundleDirectory(project, otherFile);
                                        if (otherFileLightningBundleDirectory != null && Objects.equals(
                                            bundleVirtualFile, otherFileLightningBundleDirectory))
                                        {
                                            FileEditorManagerEx.getInstanceEx(project).closeFile(otherFile, window);
                                            FileEditorManagerEx.getInstanceEx(project).openFile(otherFile, false);
                                        }
                                    }
                                }
                            }
                        }

                        FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
                        fileEditorManager.openFile(newFileContainingFile, true);
                    }

                    // deploy the newly created file
                    IcFileTemplateUtil.deployCreatedFile(newPsiFile);
                }
            }
            catch (Exception ex)
            {
                // Covers failures from a missing builder, template creation, editor handling and
                // deployment alike.
                IcExceptionUtil.handleError(project, ex);
            }
        }
    }

    /**
     * Appends .svg to the given name, for example turning myCard into myCard.svg. Both update and
     * actionPerformed use it, so the existence check and the created file name always agree.
     */
    @NotNull
    private static String getSvgFilename(@NotNull String name)
    {
        String filename = name + ".svg";
        return filename;
    }
}
