/*
 * Recognizes custom label metadata files and custom label references. The file extension depends
 * on the project layout: an SFDX project uses "labels-meta.xml" and any other project uses
 * "labels". Both isInstance checks compare the end of a file name, ignoring case, against that
 * extension with a leading dot. Reference checks accept two element kinds: an Apex simple
 * reference whose leading qualifier resolves to the label type, and an embedded markup label name.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LabelsFileType {

    private static final String DEFAULT_EXTENSION = "labels";

    @NotNull
    public static String getDefaultExtension(Project project) {
        // Nothing is cached, so the result follows whatever isSfdxProject reports at the moment of
        // the call.
        final String extension = SfdxUtil.isSfdxProject(project) ? "labels-meta.xml" : DEFAULT_EXTENSION;
        return extension;
    }

    @NotNull
    public static String getDotDefaultExtension(Project project) {
        final String dotExtension = "." + getDefaultExtension(project);
        return dotExtension;
    }

    public static final String LABELS_DIRECTORY_NAME = "labels";
    public static final String LABELS_TAG_NAME = "labels";
    public static final String FULL_NAME_TAG_NAME = "fullName";

    public static boolean isInstance(@Nullable PsiFile file) {
        if (file == null) {
            return false;
        }
        // For example, in an SFDX project "CustomLabels.labels-meta.xml" matches, while
        // "CustomLabels.labels" matches only in a non-SFDX project.
        return StringUtil.endsWithIgnoreCase(file.getName(), getDotDefaultExtension(file.getProject()));
    }

    public static boolean isInstance(@Nullable VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }
        // A virtual file carries no project of its own, so the project is guessed from the file's
        // location; the guess may be null and is passed on as is.
        Project project = ProjectLocator.getInstance().guessProjectForFile(virtualFile);
        return StringUtil.endsWithIgnoreCase(virtualFile.getName(), getDotDefaultExtension(project));
    }

    public static boolean isCustomLabelReference(@Nullable PsiElement element) {
        return (isApexCustomLabelReference(element) || isEmbeddedMarkupCustomLabelReference(element));
    }

    public static boolean isApexCustomLabelReference(@Nullable PsiElement element) {
        // Only a simple reference whose direct parent is a reference expression can qualify;
        // anything else falls through to false.
        if (element instanceof ApexSimpleRefExpression) {
            final PsiElement parentElement = element.getParent();
            if (parentElement instanceof ApexRefExpression) {
                // Collects every simple reference under the parent and checks only the first in
                // traversal order, which is the leading qualifier in a chain like A.B, whichever
                // part the element itself is.
                final List<ApexSimpleRefExpression> simpleRefExpressions = new ArrayList<ApexSimpleRefExpression>(
                    PsiTreeUtil.collectElementsOfType(
                        parentElement,
                        new Class[] { ApexSimpleRefExpression.class }
                    )
                );
                final ApexSimpleRefExpression firstSimpleRefExpression = ContainerUtil.getFirstItem(simpleRefExpressions);
                if (firstSimpleRefExpression != null) {
                    final PsiReference reference = firstSimpleRefExpression.getReference();
                    if (reference instanceof ApexDeclarationReference) {
                        final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                        final Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
                        // Exactly one declaration is required, so an unresolved or ambiguous
                        // qualifier is not treated as a label reference.
                        if (declarations != null && declarations.size() == 1) {
                            final ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
                            if (declaration instanceof ApexTypeDeclaration) {
                                final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
                                // True only when that single declaration is a type declaration
                                // matching the label data type.
                                if (ApexDataType.isInstance(typeDeclaration, ApexDataType.LABEL)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Markup label names are recognized by element class alone, with no resolution step.
     */
    public static boolean isEmbeddedMarkupCustomLabelReference(@Nullable PsiElement element) {
        return element instanceof EmbeddedMarkupLabelName;
    }
}
