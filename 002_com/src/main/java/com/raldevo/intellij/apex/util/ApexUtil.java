/*
 * Answers small questions about Apex PSI elements and text. It can tell whether an element lies
 * inside an identifier-like or type-like node within its enclosing statement, declaration or file.
 * It can also build a throwaway Apex PSI file from source text, check whether an element belongs
 * to a given Apex scratch file, and flag usages that callers should ignore. The methods share no
 * state and can be called in any order.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApexUtil {
    private ApexUtil() {
    }

    /**
     * Returns false at once for elements whose language is not Apex. Otherwise it picks a boundary
     * element and asks IcPsiUtil whether an ancestor whose type is in the set below is found up to
     * that boundary.
     */
    public static boolean isIdentifier(@NotNull final PsiElement element) {
        final boolean isApex = (element.getLanguage() == ApexLanguage.INSTANCE);
        if (!isApex) {
            return false;
        }

        // The set is rebuilt on every call. It covers plain identifiers and also type, collection,
        // selector and System.runAs nodes, so "identifier" here includes type references.
        final Set<IElementType> identifierTypes = new HashSet<>(Arrays.asList(
                ApexTypes.IDENTIFIER,
                ApexTypes.NAME_IDENTIFIER,
                ApexTypes.CLASS_NAME_IDENTIFIER,
                ApexTypes.SOBJECT_TYPE,
                ApexTypes.SOBJECT_IDENTIFIER,
                ApexTypes.TYPE,
                ApexTypes.PRIMITIVE_TYPE,
                ApexTypes.LIST_COLLECTION,
                ApexTypes.SET_COLLECTION,
                ApexTypes.MAP_COLLECTION,
                ApexTypes.CLASS_SELECTOR,
                ApexTypes.NEW_SELECTOR,
                ApexTypes.SYSTEM_RUN_AS_STATEMENT
        ));

        // A System.runAs statement is itself in the identifier set, so the boundary moves to its
        // parent and the search range extends past the runAs node.
        PsiElement declaration = IcPsiUtil.getParentOfType(element, ApexStatement.class);
        if (declaration instanceof ApexSystemRunAsStatement) {
            declaration = declaration.getParent();
        }

        // Used only when no enclosing statement exists. A variable declaration leads to a second
        // lookup with the extra true flag passed to IcPsiUtil.getParentOfType.
        if (declaration == null) {
            declaration = IcPsiUtil.getParentOfType(element, ApexDeclaration.class);
            if (declaration instanceof ApexVariableDeclaration) {
                declaration = IcPsiUtil.getParentOfType(element, ApexDeclaration.class, true);
            }
        }
        // The last fallback is the containing file, so the search can run up to the file root.
        if (declaration == null) {
            declaration = IcPsiUtil.getContainingFile(element);
        }

        // look for an identifier-like ancestor within the enclosing statement, declaration or file
        if (IcPsiUtil.getParentOfType(element, declaration, identifierTypes) != null) {
            return true;
        }

        return false;
    }

    /**
     * Parses the contents under the fixed name dummy.apex with the Apex language. It returns null
     * when no PsiFileFactory instance is available.
     */
    @Nullable
    public static PsiFile createApexFile(@NotNull final Project project, @NotNull final String contents) {
        final String fileName = "dummy.apex";
        PsiFileFactory factory = PsiFileFactory.getInstance(project);
        return factory != null ? factory.createFileFromText(fileName, ApexLanguage.INSTANCE, contents) : null;
    }

    /**
     * True only when the file is a scratch file of the Apex class file type and the element's
     * virtual file equals it.
     */
    public static boolean isInSameApexScratchFile(@Nullable final VirtualFile file,
                                                  @Nullable final PsiElement element) {
        final boolean scratch = ScratchUtil.isScratch(file);
        if (scratch && ApexClassFileType.isInstance(file)) {
            final VirtualFile elementFile = IcPsiUtil.getVirtualFile(element);
            return Objects.equals(file, elementFile);
        }
        return false;
    }

    /**
     * A usage is uninteresting when it is null, is an Apex documentation comment, or is in XML or
     * a language derived from XML.
     */
    public static boolean isUninterestingUsage(@Nullable final PsiElement usage) {
        return usage == null
                || ApexCommenter.isDocumentationComment(usage)
                || XMLLanguage.INSTANCE.isKindOf(usage.getLanguage())
                ;
    }
}
