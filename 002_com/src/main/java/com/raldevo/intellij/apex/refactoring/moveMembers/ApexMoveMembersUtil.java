/*
 * Offers to create a missing target Apex class for a move-members refactoring. After a yes/no
 * prompt, it renders the internal "Apex Class" file template into the directory of the source
 * declaration's file. When the source has a namespace, the new class gets a namespace-relative
 * name. Creation runs inside the declaration builder's runIgnoringFileCreationEvents call, and the
 * template properties are post-processed afterwards. Any exception goes to the shared error
 * handler, and the method then returns null.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApexMoveMembersUtil {

    /**
     * Key for the recently used target class names, built from the dialog's simple name, e.g.
     * "ApexMoveMembersDialog.RECENTS_KEY"; the upper-type dialog passes it to its class-name combo
     * box and registers each accepted name under it.
     */
    static final String RECENTS_KEY = ApexMoveMembersDialog.class.getSimpleName() + ".RECENTS_KEY";

    private ApexMoveMembersUtil() {
    }

    /**
     * Returns null when the user answers anything but Yes, when there is no template or no
     * directory for the source file, when creation throws, or when the new file has no direct
     * ApexClassDeclaration child.
     */
    @Nullable
    static ApexClassDeclaration createTargetClass(@NotNull Project project, @NotNull ApexDeclaration parentDeclaration, @NotNull String targetClassName) {
        ApexClassDeclaration targetClass = null;
        if (Messages.showYesNoDialog(
                project,
                "Apex class '" + targetClassName + "' does not exist. Would you like to create it?",
                "Missing Target Class",
                Messages.getQuestionIcon()
        ) == Messages.YES) {
            FileTemplateManager fileTemplateManager = IcFileTemplateUtil.getFileTemplateManager(project);
            FileTemplate internalTemplate = fileTemplateManager.getInternalTemplate("Apex Class");
            if (internalTemplate != null) {
                PsiFile containingFile = IcPsiUtil.getContainingFile(parentDeclaration);
                // The new class goes beside the source declaration's file; with no containing file
                // or no parent directory, nothing is created.
                PsiDirectory directory = containingFile != null ? containingFile.getParent() : null;
                if (directory != null) {
                    try {
                        String namespace = NamespaceUtil.getNamespace(parentDeclaration);
                        // Inside a namespace, the typed name becomes a namespace-relative name
                        // before it is used as the template's file name; otherwise the name is
                        // used as typed.
                        String relativeName = StringUtil.isNotEmpty(namespace) ? NamespaceUtil.toNamespaceRelativeName(namespace, targetClassName) : targetClassName;
                        // These properties are chained to the template manager's defaults, so a
                        // key that is not set here falls back to its default value.
                        Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
                        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(parentDeclaration);
                        if (forceComBuilder == null) {
                            // Thrown inside the try, so a missing builder is reported through
                            // handleError and the method returns null instead of propagating.
                            throw new IllegalStateException("Failed to find a builder for declaration '" + parentDeclaration.getFullName() + "'.");
                        }

                        PsiElement element = forceComBuilder.runIgnoringFileCreationEvents(
                                (ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(internalTemplate, relativeName, properties, directory)
                        );
                        if (element != null) {
                            PsiFile templateFile = element.getContainingFile();
                            Map<String, String> postProcessProperties = new HashMap<>();
                            // stringPropertyNames also returns keys inherited from the defaults,
                            // so the plain map handed to postProcess holds both defaults and
                            // locally set values.
                            for (String key : properties.stringPropertyNames()) {
                                postProcessProperties.put(key, properties.getProperty(key));
                            }
                            IcFileTemplateUtil.postProcess(templateFile, postProcessProperties);
                            // Only a direct ApexClassDeclaration child of the created file is
                            // accepted; otherwise the result stays null.
                            targetClass = PsiTreeUtil.getChildOfType(templateFile, ApexClassDeclaration.class);
                        }
                    } catch (Exception e) {
                        IcExceptionUtil.handleError(project, e);
                    }
                }
            }
        }

        return targetClass;
    }
}
