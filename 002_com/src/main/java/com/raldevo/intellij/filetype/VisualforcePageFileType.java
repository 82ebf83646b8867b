/*
 * Describes Visualforce page files and recognises PSI elements that refer to a page. Like the
 * component type, it exposes one shared instance with a description, an icon and the "page"
 * extension. Its static isInstance checks accept a file whose registered type is this one or whose
 * extension is "page" ignoring case. isPageReference combines two tests: an Apex simple reference
 * whose enclosing reference expression starts with a part that resolves to exactly one PAGE type
 * declaration, or an embedded-markup page name element.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupPageName;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VisualforcePageFileType extends VisualforceFileType {
    public static final @NotNull VisualforcePageFileType INSTANCE = new VisualforcePageFileType();

    public static final @NotNull String DEFAULT_EXTENSION = "page";
    public static final @NotNull String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    public static final @NotNull String PAGES_DIRECTORY_NAME = "pages";

    @Override
    public @NotNull String getDescription() {
        return "Visualforce page";
    }

    @Override
    public @Nullable Icon getIcon() {
        return RaldeVoIcons.VISUALFORCE_PAGE_ICON;
    }

    @Override
    public @NotNull String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    /**
     * Same rules as the component check: null gives false, a matching registered type wins, and
     * otherwise "page" is compared with the extension ignoring case, so "Home.PAGE" is accepted.
     */
    public static boolean isInstance(PsiFile file) {
        if (file == null) {
            return false;
        }
        FileType fileType = file.getFileType();
        if (VisualforcePageFileType.isInstance(fileType)) {
            return true;
        }

        @NonNls String extension = FileUtilRt.getExtension(file.getName());
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension);
    }

    public static boolean isInstance(VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }
        FileType fileType = virtualFile.getFileType();
        if (VisualforcePageFileType.isInstance(fileType)) {
            return true;
        }

        @NonNls String extension = virtualFile.getExtension();
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension);
    }

    /**
     * Selected by overload resolution from the two public checks, because they pass a FileType
     * argument.
     */
    private static boolean isInstance(FileType fileType) {
        return fileType instanceof VisualforcePageFileType;
    }

    /**
     * Tries the Apex reference form first and the markup page-name form second; a null element
     * fails both instanceof tests and yields false.
     */
    public static boolean isPageReference(@Nullable PsiElement element) {
        return isApexPageReference(element) || isEmbeddedMarkupPageReference(element);
    }

    /**
     * Only the first child of the enclosing reference expression is resolved, so for a reference
     * A.B both A and B pass when A resolves to a single PAGE type declaration.
     */
    public static boolean isApexPageReference(@Nullable PsiElement element) {
        if (!(element instanceof ApexSimpleRefExpression)) {
            return false;
        }

        PsiElement parentElement = element.getParent();
        if (!(parentElement instanceof ApexRefExpression)) {
            return false;
        }

        PsiElement firstChild = parentElement.getFirstChild();
        if (!(firstChild instanceof ApexSimpleRefExpression)) {
            return false;
        }

        PsiReference reference = firstChild.getReference();
        if (!(reference instanceof ApexDeclarationReference)) {
            return false;
        }

        ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
        Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
        // Null, empty or ambiguous resolution with two or more declarations counts as no page, and
        // requiring exactly one also keeps getFirstItem below from returning null.
        if (declarations == null || declarations.size() != 1) {
            return false;
        }

        @NotNull ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
        if (!(declaration instanceof ApexTypeDeclaration)) {
            return false;
        }

        ApexTypeDeclaration typeDeclarationStatement = (ApexTypeDeclaration) declaration;
        // Only a type declaration that ApexDataType classifies as PAGE qualifies; any other kind
        // of declaration was already rejected by the instanceof check above.
        return ApexDataType.isInstance(typeDeclarationStatement, ApexDataType.PAGE);
    }

    public static boolean isEmbeddedMarkupPageReference(@Nullable PsiElement element) {
        return element instanceof EmbeddedMarkupPageName;
    }
}
