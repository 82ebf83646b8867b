/*
 * Quick fix base that creates a new top-level type as its own file from an internal file template.
 * The file is placed in the directory of the file that holds the unresolved reference. The type
 * name is worked out once in the constructor from the kind of reference element, and that one
 * value is used for both the action label and the created file. applyFix looks up the template and
 * the builder for the source file, creates the file, post-processes it with the template
 * properties, selects it in the project view and opens it in the editor.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nls.Capitalization;
import org.jetbrains.annotations.NotNull;

abstract class AbstractApexCreateUnresolvableTypeQuickFix extends AbstractApexLocalQuickFix<PsiReferenceCacheHolder> {
    private final ApexUnresolvableDeclarationType unresolvableDeclarationType;
    /**
     * Name of the internal file template that applyFix uses; the class subclass passes Apex Class.
     */
    private final String templateName;
    /**
     * Set only by buildTypeName during construction; it stays <unknown> when no name can be found.
     */
    private String typeName;

    protected AbstractApexCreateUnresolvableTypeQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder, @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType, @NotNull String templateName) {
        super(referenceCacheHolder);
        this.unresolvableDeclarationType = unresolvableDeclarationType;
        this.templateName = templateName;
        // The name is fixed at construction, so the label and the file creation later all see the
        // same value.
        this.buildTypeName();
    }

    @Override
    @Nls(
            capitalization = Capitalization.Sentence
    )
    @NotNull
    public String getName() {
        // For a reference named Foo, the label reads Create, then the display name, then 'Foo'.
        String actionName = "Create " + this.unresolvableDeclarationType.getDisplayName() + " '" + this.getTypeName() + "'";

        return actionName;
    }

    private void buildTypeName() {
        // This default is kept when the reference kind is not handled or yields no name.
        this.typeName = "<unknown>";
        PsiReferenceCacheHolder reference = this.getElement();
        // A plain reference uses its identifier text directly.
        if (reference instanceof ApexSimpleRefExpression) {
            ApexIdentifier identifier = ((ApexSimpleRefExpression)reference).getIdentifier();
            this.typeName = identifier != null ? identifier.getText() : this.typeName;
        } else {
            ApexDeclaredType declaredType;
            if (reference instanceof ApexDeclaredType) {
                declaredType = (ApexDeclaredType)reference;

                // The first declaration reference that resolves to nothing names the missing type;
                // references that already resolve are skipped.
                for (PsiReference psiReference : declaredType.getReferences()) {
                    if (psiReference instanceof ApexDeclarationReference) {
                        ApexDeclarationReference declarationReference = (ApexDeclarationReference)psiReference;
                        if (ContainerUtil.isEmpty(declarationReference.getDeclarations())) {
                            this.typeName = declarationReference.getCanonicalText();
                            return;
                        }
                    }
                }
            } else if (reference instanceof ApexNewExpression) {
                ApexNewExpression newExpression = (ApexNewExpression)reference;
                boolean foundType = false;

                // Runs the same search as for declared types, but a miss falls through to the
                // identifier fallback below instead of keeping <unknown>.
                for (PsiReference psiReference : newExpression.getReferences()) {
                    if (psiReference instanceof ApexDeclarationReference) {
                        ApexDeclarationReference declarationReference = (ApexDeclarationReference)psiReference;
                        if (ContainerUtil.isEmpty(declarationReference.getDeclarations())) {
                            foundType = true;
                            this.typeName = declarationReference.getCanonicalText();
                            break;
                        }
                    }
                }

                // The fallback takes the first identifier of the declared type, so new Foo.Bar()
                // with no unresolved reference yields Foo.
                if (!foundType) {
                    declaredType = newExpression.getDeclaredType();
                    List<ApexIdentifier> identifierList = declaredType != null ? declaredType.getIdentifierList() : Collections.emptyList();
                    ApexIdentifier firstIdentifier = (ApexIdentifier)ContainerUtil.getFirstItem(identifierList);
                    this.typeName = firstIdentifier != null ? firstIdentifier.getText() : this.typeName;
                }
            }
        }

    }

    @NotNull
    protected final String getTypeName() {
        String typeName = this.typeName;

        return typeName;
    }

    @Override
    @Nls(
            capitalization = Capitalization.Sentence
    )
    @NotNull
    public final String getFamilyName() {
        // The display name is pluralized with StringUtil.pluralize, so every fix for the same
        // declaration kind is grouped under one family name.
        String familyName = "Create " + StringUtil.pluralize(this.unresolvableDeclarationType.getDisplayName());

        return familyName;
    }

    @Override
    public final void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        PsiFile containingFile = IcPsiUtil.getContainingFile(this.getElement());
        // The new file goes next to the source file; without a containing file, a directory or the
        // template, nothing happens.
        PsiDirectory targetDirectory = containingFile != null ? containingFile.getParent() : null;
        if (targetDirectory != null) {
            FileTemplateManager fileTemplateManager = IcFileTemplateUtil.getFileTemplateManager(project);
            FileTemplate template = fileTemplateManager.getInternalTemplate(this.templateName);
            if (template != null) {
                try {
                    String typeName = this.getTypeName();
                    // The template manager's defaults back these properties, and
                    // stringPropertyNames later lists those default keys as well.
                    Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(containingFile);
                    // A missing builder throws here, and the catch below passes it to handleError
                    // like any other failure.
                    if (forceComBuilder == null) {
                        throw new IllegalStateException("Failed to find a builder for file '" + IcFileUtil.getFilePath(containingFile) + "'.");
                    }

                    // The template is expanded inside the builder's wrapper; a null result skips
                    // post-processing and navigation.
                    PsiElement createdElement = (PsiElement)forceComBuilder.runIgnoringFileCreationEvents((ThrowableComputable)() -> {
                        return FileTemplateUtil.createFromTemplate(template, typeName, properties, targetDirectory);
                    });
                    if (createdElement != null) {
                        PsiFile psiFile = createdElement.getContainingFile();
                        Map<String, String> attributes = new HashMap();

                        // Copies the properties, defaults included, into the string map that
                        // postProcess takes.
                        for (String name : properties.stringPropertyNames()) {
                            attributes.put(name, properties.getProperty(name));
                        }

                        IcFileTemplateUtil.postProcess(psiFile, attributes);
                        ProjectView projectView = ProjectView.getInstance(project);
                        // The new element is selected in the project view without taking focus;
                        // its file is then opened with focus if it has a virtual file.
                        projectView.selectPsiElement(createdElement, false);
                        VirtualFile virtualFile = psiFile.getVirtualFile();
                        if (virtualFile != null) {
                            FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
                            fileEditorManager.openFile(virtualFile, true);
                        }
                    }
                } catch (Exception e) {
                    // Any exception during creation, post-processing or navigation goes to
                    // handleError instead of escaping the fix.
                    IcExceptionUtil.handleError(project, e);
                }

            }
        }
    }
}
