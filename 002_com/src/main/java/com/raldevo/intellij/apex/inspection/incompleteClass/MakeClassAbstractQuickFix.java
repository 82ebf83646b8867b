/*
 * Quick fix that makes an Apex class abstract by inserting the abstract keyword before its class
 * keyword. The label names the class while the element is still valid and falls back to a fixed
 * message otherwise. applyFix edits the document text directly and then commits it so the PSI tree
 * matches the new text.
 */
package com.raldevo.intellij.apex.inspection.incompleteClass;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class MakeClassAbstractQuickFix extends AbstractApexLocalQuickFix<ApexClassDeclaration> {

    MakeClassAbstractQuickFix(@NotNull ApexClassDeclaration classDeclaration) {
        super(classDeclaration);
    }

    @Nls
    @NotNull
    @Override
    public String getName() {
        // getElement can return null once the class declaration is no longer valid, so the label
        // has a fallback text.
        ApexClassDeclaration classDeclaration = getElement();

        return classDeclaration != null
                ? "Make '" + classDeclaration.getName() + "' abstract"
                : "Class declaration reference is invalid";
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Make classes abstract";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        ApexClassDeclaration classDeclaration = getElement();
        if (classDeclaration == null) {
            return;
        }

        // Collects every element under the declaration whose type is the class keyword and keeps
        // the first one found in the traversal. If none is found, the fix changes nothing.
        PsiElement classKeyword = ArrayUtil.getFirstElement(
                PsiTreeUtil.collectElements(classDeclaration, psi -> IcPsiUtil.getElementType(psi) == ApexTypes.APEX_CLASS)
        );

        if (classKeyword != null) {
            PsiFile file = IcPsiUtil.getContainingFile(classDeclaration);
            if (file != null) {
                Document document = PsiDocumentManager.getInstance(project).getDocument(file);
                if (document != null) {
                    // The keyword text comes from ApexLanguageElement.getApexForm for the ABSTRACT
                    // token, and a trailing space separates it from the class keyword. For
                    // example, "public class Foo" becomes "public abstract class Foo".
                    document.insertString(IcPsiUtil.getStartOffset(classKeyword), ApexLanguageElement.getApexForm(project, ApexTypes.ABSTRACT) + " ");
                    // Committing right after the raw document edit brings the PSI tree up to date
                    // with the inserted text.
                    PsiDocumentManager.getInstance(project).commitDocument(document);
                }
            }
        }
    }
}
