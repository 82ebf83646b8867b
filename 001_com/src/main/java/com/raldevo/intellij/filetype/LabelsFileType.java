package com.raldevo.intellij.filetype;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Label files are XML files that declare custom labels. Their file names end in .labels-meta.xml for SFDX projects and in .labels
 * for other projects.
 */
public class LabelsFileType {
    /**
     * SFDX projects append "-meta.xml" to this extension. Example: "CustomLabels.labels" becomes
     * "CustomLabels.labels-meta.xml".
     */
    private static final String DEFAULT_EXTENSION = "labels";
    public static final String LABELS_DIRECTORY_NAME = "labels";
    public static final String LABELS_TAG_NAME = "labels";
    public static final String FULL_NAME_TAG_NAME = "fullName";

    /**
     * Retrieves the default file extension for Labels files
     *
     * @param project the current IntelliJ project
     * @return the labels file extension
     */
    @NotNull
    public static String getDefaultExtension(final Project project) {
        if (SfdxUtil.isSfdxProject(project)) {
            return DEFAULT_EXTENSION + "-meta.xml";
        } else {
            return DEFAULT_EXTENSION;
        }
    }

    /**
     * Retrieves the default file extension for Labels files with a dot in front of
     *
     * @param project the current IntelliJ project
     * @return the labels file extension
     */
    @NotNull
    public static String getDotDefaultExtension(final Project project) {
        // The result is ".labels" or ".labels-meta.xml", depending on the project kind.
        final String dotDefaultExtension = "." + getDefaultExtension(project);

        if (dotDefaultExtension == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/filetype/LabelsFileType", "getDotDefaultExtension"));
        }

        return dotDefaultExtension;
    }

    /**
     * Check if this PSI file is a Labels file
     *
     * @param file the PSI file to check
     * @return true if it is a Labels file
     */
    public static boolean isInstance(@Nullable final PsiFile file) {
        // No file means that it is definitely not a Labels file
        if (file == null) {
            return false;
        }

        // Determine whether the file ends with the labels extension
        return StringUtil.endsWithIgnoreCase(file.getName(), getDotDefaultExtension(file.getProject()));
    }

    /**
     * Check if this virtual file is a Labels file
     *
     * @param virtualFile the virtual file to check
     * @return true if it is a Labels file
     */
    public static boolean isInstance(@Nullable final VirtualFile virtualFile) {
        // No file means that it is definitely not a Labels file
        if (virtualFile == null) {
            return false;
        }

        // A virtual file carries no project, so the project it is guessed to belong to decides
        // which of the two extensions applies.
        final Project project = ProjectLocator.getInstance().guessProjectForFile(virtualFile);

        // Determine whether the file ends with the labels extension
        return StringUtil.endsWithIgnoreCase(virtualFile.getName(), getDotDefaultExtension(project));
    }

    /**
     * Checks if the specified PSI element is a reference to a custom label
     *
     * @param element the PSI element to check
     * @return true if the PSI element refers to a custom label
     */
    public static boolean isCustomLabelReference(@Nullable final PsiElement element) {
        return isApexCustomLabelReference(element) || isEmbeddedMarkupCustomLabelReference(element);
    }

    /**
     * Checks if the specified PSI element of type ApexSimpleRefExpression is a reference to a custom label
     *
     * @param element the PSI element to check
     * @return true if the PSI element refers to a custom label
     */
    public static boolean isApexCustomLabelReference(@Nullable final PsiElement element) {
        // Check that the first ApexSimpleRefExpression in the parent ApexRefExpression resolves to the Label type
        if (element instanceof ApexSimpleRefExpression) {
            // Every segment of a chain such as Label.Greeting passes, including the leading
            // segment itself. The check is made on the chain's first segment, not on the element.
            final PsiElement parent = element.getParent();

            if (parent instanceof ApexRefExpression) {
                // The search walks the parent's subtree in tree order, so the first item found is
                // the leftmost segment of the chain.
                final List<ApexSimpleRefExpression> simpleRefExpressions = new ArrayList<>(PsiTreeUtil.collectElementsOfType(parent, ApexSimpleRefExpression.class));
                final ApexSimpleRefExpression firstSimpleRefExpression = ContainerUtil.getFirstItem(simpleRefExpressions);

                if (firstSimpleRefExpression != null) {
                    final PsiReference firstSimpleRefExpressionReference = firstSimpleRefExpression.getReference();

                    if (firstSimpleRefExpressionReference instanceof ApexDeclarationReference) {
                        final ApexDeclarationReference declarationReference = (ApexDeclarationReference) firstSimpleRefExpressionReference;
                        final Collection<ApexDeclaration> declarations = declarationReference.getDeclarations();

                        // A reference that resolves to no declaration, or to more than one, is not
                        // treated as a label.
                        if (declarations != null && declarations.size() == 1) {
                            final ApexDeclaration firstDeclaration = ContainerUtil.getFirstItem(declarations);

                            if (firstDeclaration instanceof ApexTypeDeclaration) {
                                final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) firstDeclaration;

                                // Check that the declaration is of type Label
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
     * Checks if the specified PSI element of type EmbeddedMarkupLabelName is a reference to a custom label
     *
     * @param element the PSI element to check
     * @return true if the PSI element refers to a custom label
     */
    public static boolean isEmbeddedMarkupCustomLabelReference(@Nullable final PsiElement element) {
        // Every label name in embedded markup counts, without resolving it.
        return element instanceof EmbeddedMarkupLabelName;
    }
}
