/*
 * Adds an HTML markup file to a Lightning Web Component bundle from the IDE's new-file actions.
 * update decides visibility from the selected file's bundle type and location, and enables the
 * action only when the product license check passes. actionPerformed asks for a file name and
 * validates it, then fills the internal template with the base name. It creates the file through
 * the directory's builder, then selects, opens and deploys the new file. Any failure during
 * creation is passed to IcExceptionUtil.handleError rather than thrown.
 */
package com.raldevo.intellij.lwc.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateLightningWebComponentHtmlFileAction extends BgtAction implements DumbAware {

    private static final String NEW_HTML_FILE_LABEL = "Lightning Web Component HTML File";
    private static final String NEW_HTML_FILE_DESCRIPTION = "Create Lightning Web Component HTML file";
    /**
     * Looked up with getInternalTemplate in actionPerformed; if no internal template has this
     * name, the action does nothing after the dialog closes.
     */
    private static final String TEMPLATE_NAME = "Lightning Web Component HTML";

    public CreateLightningWebComponentHtmlFileAction() {
        super(NEW_HTML_FILE_LABEL, NEW_HTML_FILE_DESCRIPTION, HtmlFileType.INSTANCE.getIcon());
    }

    @Override
    public void update(@NotNull final AnActionEvent event) {

        boolean visible = false;
        final Project project = event.getProject();

        final DataContext dataContext = event.getDataContext();
        final VirtualFile selectedFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);

        // A null selection or any bundle type other than LWC leaves the action hidden.
        if (selectedFile != null && LightningBundleUtil.getLightningBundleType(project, selectedFile) == LightningBundleType.LWC) {

            final VirtualFile lwcHtmlFile =
                    LightningBundleUtil.getLightningBundleMarkupFile(project, selectedFile);
            // The action is shown when the bundle already reports a markup file.
            if (lwcHtmlFile != null) {
                visible = true;
            } else {
                // For a plain file, its parent directory is the one tested against the bundle.
                final VirtualFile directory = selectedFile.isDirectory() ? selectedFile : selectedFile.getParent();
                // The strict ancestor check means the bundle directory itself does not count; only
                // directories nested below it make the action visible here.
                if (VfsUtilCore.isAncestor(LightningBundleUtil.getLightningBundleDirectory(project, selectedFile),
                        directory, true)) {
                    visible = true;
                }
            }
        }

        // The non-short-circuit & still calls isProductEnabled when not visible. A visible but
        // unlicensed action appears greyed out rather than hidden.
        final boolean enabled = visible & LicenseValidator.isProductEnabled();

        final Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent event) {

        final DataContext dataContext = event.getDataContext();
        final IdeView ideView = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (ideView == null) {
            return;
        }

        final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        // May prompt the user to pick a directory when the view offers more than one; a cancelled
        // choice returns null and ends the action.
        final PsiDirectory orChooseDirectory = ideView.getOrChooseDirectory();
        if (orChooseDirectory == null || project == null) {
            return;
        }
        // The default text "file.html" with TextRange 0..4 preselects "file", so typing replaces
        // only the base name.
        final String inputString = Messages.showInputDialog(project, "Name:", NEW_HTML_FILE_LABEL, Messages.getQuestionIcon(), "file.html", new InputValidatorEx() {
            @Nullable
            @Override
            public String getErrorText(String inputString) {

                if (StringUtil.isEmpty(inputString)) {
                    return "Filename is required.";
                }

                final String filename = FileUtilRt.getNameWithoutExtension(inputString);
                // The base name must start with a letter and contain only letters, digits and
                // underscores, with no double underscore and no trailing underscore. "my_cmp.html"
                // passes; "1cmp", "a__b" and "cmp_" are rejected.
                if (StringUtil.isEmpty(filename) || !filename.matches("[a-zA-Z][a-zA-Z0-9_]*") || filename.contains("__") || filename.endsWith("_")) {
                    return "Invalid component name.";
                }

                final String extension = FileUtilRt.getExtension(inputString);
                // The comparison is case-sensitive against the HTML type's default extension, so
                // "cmp.HTML" is rejected.
                if (!StringUtil.equals(HtmlFileType.INSTANCE.getDefaultExtension(), extension)) {
                    return "Extension must be " + HtmlFileType.INSTANCE.getDefaultExtension() + '.';
                }

                final VirtualFile directory = IcPsiUtil.getVirtualFile(orChooseDirectory);
                if (directory != null) {
                    // The full input including extension is looked up, so "cmp.html" clashes only
                    // with an existing file of exactly that name.
                    final VirtualFile componentHtmlFile = directory.findChild(inputString);
                    if (componentHtmlFile != null) {
                        return "The filename must be unique.";
                    }
                }

                return null;
            }

            // Both checkInput and canClose reuse getErrorText, so the OK button state and closing
            // the dialog follow the same rules.
            @Override
            public boolean checkInput(final String inputString) {
                return getErrorText(inputString) == null;
            }

            @Override
            public boolean canClose(final String inputString) {
                return getErrorText(inputString) == null;
            }
        }, TextRange.create(0, 4));

        // showInputDialog returns null when the dialog is cancelled, which skips creation.
        if (StringUtil.isNotEmpty(inputString)) {
            final String filename = FileUtilRt.getNameWithoutExtension(inputString);
            final FileTemplateManager fileTemplateManager = IcFileTemplateUtil.getFileTemplateManager(project);
            // The template manager's default properties act as fallbacks; DISPLAY_NAME set below
            // is added on top of them.
            final Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
            properties.setProperty("DISPLAY_NAME", filename);

            PsiElement createdFile = null;
            final FileTemplate fileTemplate = fileTemplateManager.getInternalTemplate(TEMPLATE_NAME);
            if (fileTemplate != null) {
                try {
                    final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(orChooseDirectory);
                    if (builder == null) {
                        // Thrown inside the try so a missing builder is reported through
                        // handleError like any other creation failure.
                        throw new IllegalStateException("Failed to find a builder for directory '" +
                                IcFileUtil.getFilePath(orChooseDirectory) + "'.");
                    }

                    // Creation runs through the builder's runIgnoringFileCreationEvents rather
                    // than as an ordinary file event. The new file is then deployed explicitly
                    // further down.
                    createdFile = builder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(fileTemplate, filename, properties, orChooseDirectory));
                    if (createdFile != null) {
                        // The created element is resolved to its file first, because selecting,
                        // opening and deploying all work on the file.
                        final PsiFile containingFile = IcPsiUtil.getContainingFile(createdFile);
                        ideView.selectElement(containingFile);
                        final VirtualFile virtualFile = containingFile.getVirtualFile();
                        if (virtualFile != null) {
                            // Opens the file in the editor and gives it focus; a PsiFile without a
                            // backing virtual file is selected and deployed but not opened.
                            FileEditorManager.getInstance(project).openFile(virtualFile, true);
                        }
                        IcFileTemplateUtil.deployCreatedFile(containingFile);
                    }
                } catch (Exception e) {
                    // Exceptions from the builder lookup, template rendering or deployment are
                    // reported to the user here instead of escaping the action.
                    IcExceptionUtil.handleError(project, e);
                }
            }
        }
    }
}
