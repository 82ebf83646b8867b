/*
 * Flags keyword tokens in Apex files whose text does not exactly match the keyword's preferred
 * form, and offers a quick fix that rewrites the keyword to that form. The returned visitor looks
 * only at leaf elements. It ignores leaves that sit under identifier-like elements, and it ignores
 * tokens that ApexLanguageElement does not recognise. When a token sits inside a SOQL or SOSL
 * query, it is compared with the query form instead of the Apex form. If the product is disabled
 * or the file is not an Apex source file, an empty visitor is returned and nothing is reported.
 */
package com.raldevo.intellij.inspection;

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
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.fileTypes.FileType;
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
    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports all keywords which don't " +
                "use the preferred case exactly. While Apex is a " +
                "case-insensitive language, variations in case within " +
                "the same code base can be confusing.\n\n" +
                "The quick fix for the inspection changes the keyword " +
                "to its preferred form.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder,
                                          boolean isOnTheFly,
                                          @NotNull LocalInspectionToolSession session) {
        // When the license check reports the product as disabled, the inspection is switched off
        // by returning a visitor that visits nothing.
        if (LicenseValidator.isProductDisabled()) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        PsiFile file = holder.getFile();
        FileType fileType = file != null ? file.getFileType() : null;

        // A holder with no file yields a null file type, which is handled by this same branch, so
        // only Apex source files are inspected.
        if (!ApexSourceFileType.isInstance(fileType)) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        return new PsiElementVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                PsiElement[] children = element.getChildren();

                // Only leaf elements are checked, since a keyword is a single token. A null child
                // array is handled the same way as an empty one.
                if (children == null || children.length == 0) {
                    // Excluding identifier-like context keeps names such as variable or type names
                    // from being flagged when their text matches a keyword.
                    if (!isIdentifier(element)) {
                        IElementType elementType = ApexPsiUtil.getElementType(element);
                        ApexLanguageElement languageElement = ApexLanguageElement.getInstance(elementType);

                        // A null lookup means the token type is not a known language element, so
                        // nothing is reported.
                        if (languageElement != null) {
                            String usageForm = element.getText();
                            // A keyword can have a different preferred form inside a query than in
                            // ordinary Apex code. Both query kinds are checked so that the correct
                            // form is picked.
                            boolean inQuery = ApexPsiUtil.getParentOfType(element, ApexSoqlQuery.class) != null ||
                                    ApexPsiUtil.getParentOfType(element, ApexSoslQuery.class) != null;
                            String preferredForm = inQuery
                                    ? languageElement.getPreferredQueryForm()
                                    : languageElement.getPreferredApexForm();

                            // The comparison is case-sensitive, so any difference in case, even a
                            // single letter, is reported.
                            if (!StringUtil.equals(usageForm, preferredForm)) {
                                InspectionManager manager = holder.getManager();
                                // The range is relative to the element and spans its full text, so
                                // the whole keyword is highlighted. The fix is given the exact
                                // preferred form to write.
                                ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                                        element,
                                        TextRange.create(0, element.getTextLength()),
                                        "Keyword does not use preferred case: " + usageForm + " != " + preferredForm,
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                        true,
                                        new LocalQuickFix[]{new ChangeCaseFix("keyword", "preferred", preferredForm)}
                                );

                                holder.registerProblem(problemDescriptor);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns true when an ancestor of one of the listed identifier-like types is found in the
     * containing file. Any other leaf is then treated as a possible keyword.
     */
    private static boolean isIdentifier(@NotNull PsiElement element) {
        PsiFile containingFile = ApexPsiUtil.getContainingFile(element);

        // The set is rebuilt on every call, which happens once for each leaf visited.
        Set<IElementType> identifierTypes = new HashSet<>(Arrays.asList(
                ApexTypes.IDENTIFIER,
                ApexTypes.NAME_IDENTIFIER,
                ApexTypes.SOBJECT_TYPE,
                ApexTypes.SOBJECT_IDENTIFIER,
                ApexTypes.TYPE,
                ApexTypes.LIST_COLLECTION,
                ApexTypes.SET_COLLECTION,
                ApexTypes.MAP_COLLECTION
        ));

        // Any element nested inside an identifier-like element counts as an identifier
        PsiElement identifierElement = ApexPsiUtil.getParentOfType(element, containingFile, identifierTypes);
        if (identifierElement != null) {
            return true;
        }

        return false;
    }
}
