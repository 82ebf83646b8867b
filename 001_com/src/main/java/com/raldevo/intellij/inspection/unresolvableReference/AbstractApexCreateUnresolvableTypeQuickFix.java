/*
 * Creates a new file from a named internal file template to declare a type that a reference could
 * not resolve. The type name is computed once, in the constructor, from the referencing element.
 * For a simple reference it is the identifier. Otherwise it is the canonical text of the first
 * declaration reference with no declarations, with a new expression falling back to its declared
 * type's first identifier. applyFix places the file beside the referencing file, creates it
 * through the builder while file-creation events are ignored, post-processes it, selects it in the
 * project view and opens it in an editor.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.filetype.RaldeVoFileTemplateUtil;
import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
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

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Quick fix for creating an unresolvable type
 */
abstract class AbstractApexCreateUnresolvableTypeQuickFix extends AbstractApexLocalQuickFix<PsiReferenceCacheHolder> {

    /**
     * Supplies the display name used in both the per-fix label and the family name.
     */
    private final ApexUnresolvableDeclarationType unresolvableDeclarationType;
    /**
     * Name of the internal file template looked up when the fix is applied.
     */
    private final String templateName;
    /**
     * Assigned only by buildTypeName during construction; it stays mutable because that method
     * sets it in several steps.
     */
    private String typeName;

    protected AbstractApexCreateUnresolvableTypeQuickFix(@NotNull final PsiReferenceCacheHolder referenceCacheHolder,
                                                         @NotNull final ApexUnresolvableDeclarationType unresolvableDeclarationType,
                                                         @NotNull final String templateName) {
        super(referenceCacheHolder);
        this.unresolvableDeclarationType = unresolvableDeclarationType;
        this.templateName = templateName;
        // Called in the constructor, so the name reflects the element as it was when the fix was
        // created, and later calls read the cached value.
        buildTypeName();
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getName() {
        // build name
        final String localName = "Create " + unresolvableDeclarationType.getDisplayName() +
                " '" + getTypeName() + '\'';

        return localName;
    }

    private void buildTypeName() {
        // default
        typeName = "<unknown>";

        // parse elements
        final PsiReferenceCacheHolder element = getElement();
        if (element instanceof ApexSimpleRefExpression) {
            ApexSimpleRefExpression refExpression = (ApexSimpleRefExpression)element;
            final ApexIdentifier identifier = refExpression.getIdentifier();
            // A simple reference with no identifier keeps the default name.
            typeName = identifier != null ? identifier.getText() : typeName;
        }
        else if (element instanceof ApexDeclaredType) {
            ApexDeclaredType declaredType = (ApexDeclaredType)element;
            PsiReference[] references = declaredType.getReferences();
            // Only the first declaration reference that resolves to nothing supplies the name; if
            // every reference resolves, the default stays.
            for (PsiReference reference : references) {
                if (reference instanceof ApexDeclarationReference) {
                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                    Collection<?> declarations = declarationReference.getDeclarations();
                    if (ContainerUtil.isEmpty(declarations)) {
                        typeName = declarationReference.getCanonicalText();
                        return;
                    }
                }
            }
        }
        else if (element instanceof ApexNewExpression) {
            ApexNewExpression newExpression = (ApexNewExpression)element;

            // find unresolved references (which are built in the type declaration)
            boolean resolved = false;
            // Same search as for declared types, but a flag records the match so a fallback can
            // run afterwards.
            for (PsiReference reference : newExpression.getReferences()) {
                if (reference instanceof ApexDeclarationReference) {
                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                    Collection<?> declarations = declarationReference.getDeclarations();
                    if (ContainerUtil.isEmpty(declarations)) {
                        typeName = declarationReference.getCanonicalText();
                        resolved = true;
                        break;
                    }
                }
            }

            // if no unresolved references found, just use unqualified name
            if (!resolved) {
                List<ApexIdentifier> identifierList;
                final ApexDeclaredType declaredType = newExpression.getDeclaredType();
                if (declaredType != null) {
                  identifierList = declaredType.getIdentifierList();
                }
                else {
                  identifierList = Collections.emptyList();
                }
                final ApexIdentifier firstIdentifier = ContainerUtil.getFirstItem(identifierList);
                if (firstIdentifier != null) {
                  typeName = firstIdentifier.getText();
                }
            }
        }
    }

    @NotNull
    protected final String getTypeName() {
        return typeName;
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public final String getFamilyName() {
        // Pluralizes the display name so the family groups every fix of the same declaration type.
        final String name = "Create " + StringUtil.pluralize(unresolvableDeclarationType.getDisplayName());
        return name;
    }

    @Override
    public final void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        // get the containing directory for the new file
        final PsiReferenceCacheHolder element = getElement();
        final PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
        final PsiDirectory directory = containingFile != null ? containingFile.getParent() : null;
        // Nothing is created when the element has no containing file or that file has no parent
        // directory.
        if (directory == null) {
            return;
        }

        // create from template
        final FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
        final FileTemplate fileTemplate = fileTemplateManager.getInternalTemplate(templateName);
        // If the template is not found, the fix silently does nothing.
        if (fileTemplate != null) {
            try {
                // name of the new type
                final String typeName = getTypeName();

                // Starts empty and is handed to template creation; whatever entries it holds
                // afterwards are copied for post-processing.
                final Properties defaultProperties = new Properties();
                // Wrapping creation in a lambda lets the builder decide when it runs; the type
                // name doubles as the new file's name.
                final ThrowableComputable<PsiElement, Exception> callable = () -> FileTemplateUtil.createFromTemplate(fileTemplate,  typeName, defaultProperties, directory);

                // create the file without triggering file creation event handling
                final PsiElement newPsiElement = ForceComBuilderManager.getForceComBuilder(containingFile).runIgnoringFileCreationEvents(callable);
                // Creation may return null, in which case no selection or editor step happens.
                if (newPsiElement != null) {
                    // this is the new file
                    final PsiFile newFile = newPsiElement.getContainingFile();

                    // copy the template properties
                    final Map<String, String> properties = new HashMap<>();
                    // Converts the properties to a string map, the form the post-processing step
                    // takes.
                    for (String name : defaultProperties.stringPropertyNames()) {
                        properties.put(name, defaultProperties.getProperty(name));
                    }

                    // post-process the new file
                    RaldeVoFileTemplateUtil.postProcess(newFile, properties);

                    // select the file in the project
                    final ProjectView projectView = ProjectView.getInstance(project);
                    // false selects the element without requesting focus for the project view.
                    projectView.selectPsiElement(newPsiElement, false);

                    // open the file in the editor
                    VirtualFile virtualFile = newFile.getVirtualFile();
                    // Opening is skipped when the new file has no virtual file; true gives the
                    // editor focus.
                    if (virtualFile != null) {
                        FileEditorManager.getInstance(project).openFile(virtualFile, true);
                    }
                }
            } catch (Exception e) {
                // Any exception from creation, post-processing or opening is passed to the shared
                // handler instead of propagating.
                RaldeVoExceptionUtil.handleError(project, e);
            }
        }
    }

}
