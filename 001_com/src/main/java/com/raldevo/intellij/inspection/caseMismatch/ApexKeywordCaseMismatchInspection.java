/*
 * Reports Apex keyword tokens whose text differs from the preferred spelling and offers a quick
 * fix that rewrites them. A visitor is built only when the product is enabled and the file is an
 * Apex source file. It checks only elements without children, skips any that sit inside
 * identifier, type or collection-type elements (see isIdentifier), and maps the element type to a
 * language element. It then compares the text with the query form or the Apex form, depending on
 * whether the element lies in a SOQL or SOSL query or in an injected fragment. A mismatch
 * registers a problem over the whole element, carrying a ChangeCaseQuickFix with the preferred
 * text.
 */
package com.raldevo.intellij.inspection.caseMismatch;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexSoslQuery;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexKeywordCaseMismatchInspection extends LocalInspectionTool {
    @Override
    @Nullable
    public String getStaticDescription() {
        return "This inspection reports all keywords which don't use the preferred case exactly. While Apex is " +
                "a case-insensitive language, variations in case within the same code base can be confusing." +
                "\n\n" +
                "The quick fix for the inspection changes the keyword to its preferred form.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // With the empty visitor no element is visited, so nothing is reported while the product
        // is disabled.
        if (LicenseValidator.isProductDisabled()) return PsiElementVisitor.EMPTY_VISITOR;

        PsiFile file = holder.getFile();
        FileType fileType = file != null ? file.getFileType() : null;

        // A holder without a file passes a null file type here; any file type that isInstance
        // rejects gets the empty visitor.
        if (!ApexSourceFileType.isInstance(fileType)) return PsiElementVisitor.EMPTY_VISITOR;

        return new PsiElementVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                PsiElement[] children = element.getChildren();
                // Elements that have children are skipped, and a null array is treated like an
                // empty one, so only childless elements are compared.
                if (children != null && children.length != 0) return;
                // Leaves under identifier-like or type elements are not reported, even when their
                // token type maps to a language element.
                if (isIdentifier(element)) return;

                IElementType elementType = ApexPsiUtil.getElementType(element);
                ApexLanguageElement languageElement = ApexLanguageElement.getInstance(elementType);
                // Element types with no language element are not treated as keywords.
                if (languageElement == null) return;

                String text = element.getText();
                // True when any ancestor is a SOQL or SOSL query node.
                boolean onQuery = ApexPsiUtil.getParentOfType(element, ApexSoqlQuery.class) != null
                        || ApexPsiUtil.getParentOfType(element, ApexSoslQuery.class) != null;
                Project project = holder.getProject();
                @Nullable PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
                // Any injected fragment counts here, so its keywords are also held to the query
                // form.
                boolean inQueryInjection = containingFile != null
                        && InjectedLanguageManager.getInstance(project).isInjectedFragment(containingFile);

                String preferredForm = onQuery || inQueryInjection
                        ? languageElement.getPreferredQueryForm() : languageElement.getPreferredApexForm();

                // The comparison is case-sensitive, so a difference in case alone is enough to
                // report.
                if (StringUtil.equals(text, preferredForm)) return;

                InspectionManager manager = holder.getManager();
                // The range 0..getTextLength() is in element coordinates and covers the whole
                // leaf, which is exactly the span the quick fix replaces.
                ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(element,
                        TextRange.create(0, element.getTextLength()),
                        "Keyword does not use preferred case: " + text + " != " + preferredForm,
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new ChangeCaseQuickFix("keyword", "preferred", preferredForm));
                holder.registerProblem(problemDescriptor);
            }
        };
    }

    /**
     * Returns true when ApexPsiUtil.getParentOfType, given the containing file, finds an ancestor
     * with one of the listed identifier, type or collection element types.
     */
    static boolean isIdentifier(@NotNull PsiElement element) {
        PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
        // The set is rebuilt on every call, once for each visited leaf.
        Set<IElementType> elementTypes = new HashSet<IElementType>(
                Arrays.asList(ApexTypes.IDENTIFIER, ApexTypes.NAME_IDENTIFIER, ApexTypes.SOBJECT_TYPE,
                        ApexTypes.SOBJECT_IDENTIFIER, ApexTypes.TYPE, ApexTypes.LIST_COLLECTION,
                        ApexTypes.SET_COLLECTION, ApexTypes.MAP_COLLECTION)
        );
        PsiElement parentOfType = ApexPsiUtil.getParentOfType(element, containingFile, elementTypes);
        return parentOfType != null;
    }
}
