package com.raldevo.intellij.apex.apexdoc.generator.velocity;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.impl.FileTypeConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.PlatformUtils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

// Not performed in the IntelliJ IDEA commercial edition, where the Velocity file type is built-in.
public class IcApexDocVelocityTemplateNeedsFileTypeAnnotator implements Annotator {

    /**
     * This is called for every element, but only the file element passes the checks below. The
     * file-level warning is therefore added once per file.
     */
    @Override
    // Prompt the user to add a Velocity template file type association.
    public void annotate(@NotNull PsiElement psiElement, @NotNull AnnotationHolder annotationHolder) {

        // If not enabled, immediately return.
        if (LicenseValidator.isProductDisabled()) return;

        // Do not run when IntelliJ commercial edition is used. VTL FT is built-in.
        if (PlatformUtils.isIntelliJ() && PlatformUtils.isCommercialEdition()) return;

        // If this is not a PSI file, immediately return.
        if (!(psiElement instanceof PsiFile)) return;

        // Only process this top-level element.
        VirtualFile element = IcPsiUtil.getVirtualFile(psiElement);

        // Only apply to Velocity template PSI files.
        String fileName = element.getName();
        if (!IcApexDocVelocityTemplateUtil.isTemplateFilename(fileName)) return;

        // If this is not an Illuminated Cloud project, do not run.
        Project project = psiElement.getProject();
        if (!IcProjectUtil.isRaldeVoProject(project)) return;

        // If the file class is already associated, do not proceed.
        FileType fileType = element.getFileType();
        // Objects.equals also covers a null file type, which then counts as not yet associated.
        if (Objects.equals(IcApexDocVelocityTemplateFileType.INSTANCE, fileType)) return;

        // Add the annotation.
        annotationHolder
            .newAnnotation(HighlightSeverity.WARNING, "A file type is available for IcApexDoc Velocity templates but is not configured for '*.vm' files.")
            .fileLevel()
            .withFix(new ConfigureIcApexDocVelocityTemplateFileTypeAction())
            .create();
    }

    /**
     * This quick fix changes no file. It only guides the user to make the association by hand.
     */
    static class ConfigureIcApexDocVelocityTemplateFileTypeAction extends AbstractIntentionAction {

        @IntentionName
        @NotNull
        @Override
        // Display text.
        public String getText() {
            return ("Configure file type association...");
        }

        @Override
        // Display preview.
        public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project,
                                                             @NotNull Editor editor,
                                                             @NotNull PsiFile file) {
            // No preview is given because invoking the fix opens dialogs instead of editing the
            // file.
            return IntentionPreviewInfo.EMPTY;
        }

        /**
         * The info message is modal, so the File Types settings open only after the user dismisses
         * it. The editor and file arguments are not used.
         */
        @Override
        // Explain the manual association and open the File Types settings dialog.
        public void invoke(@NotNull Project project, Editor editor, PsiFile file) {

            // Show the dialog.
            Messages.showInfoMessage(project,
                "The '*.vm' extension can be associated with the '" + IcApexDocVelocityTemplateFileType.INSTANCE.getDescription() + "' file type for improved editor features. This must be done manually.\n\n" +
                "The File Types settings dialog will be opened. Please add this association and click OK.", "Illuminated Cloud");

            // Show the File Types settings dialog.
            ShowSettingsUtil.getInstance().showSettingsDialog(project, FileTypeConfigurable.class);
        }
    }
}
