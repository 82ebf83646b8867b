/*
 * Quick fix that replaces an expression near a simple member reference with the name of the type
 * that declares the member. The constructor hands the reference to the base class. It keeps the
 * referenced declaration and a completed expression in smart pointers, which the PSI tracks across
 * reparses. getName builds the label from the member and its containing type. applyFix widens the
 * completed expression as far as it can without enclosing the reference, then overwrites that
 * range with the type name and commits the document.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class MakeStaticReferenceQuickFix
        extends AbstractApexLocalQuickFix<ApexExpression> {
    /**
     * Smart pointers stay valid across reparses, and getElement yields null once the target
     * element is gone.
     */
    private final SmartPsiElementPointer<ApexDeclaration> referencedDeclarationPtr;
    private final SmartPsiElementPointer<ApexExpression> completedExpressionPtr;

    public MakeStaticReferenceQuickFix(
            @NotNull ApexSimpleRefExpression simpleRefExpression,
            @NotNull ApexDeclaration referencedDeclaration,
            @NotNull ApexExpression completedExpression
    ) {
        super(simpleRefExpression);

        // Each pointer is created through the SmartPointerManager of its own element's project.
        this.referencedDeclarationPtr = SmartPointerManager.getInstance(referencedDeclaration.getProject()).createSmartPsiElementPointer(referencedDeclaration);
        this.completedExpressionPtr = SmartPointerManager.getInstance(completedExpression.getProject()).createSmartPsiElementPointer(completedExpression);
    }

    @NotNull
    private ApexExpression getSimpleRefExpression() {
        ApexExpression simpleRefExpression = getElement();
        return simpleRefExpression;
    }

    @NotNull
    private ApexDeclaration getReferencedDeclaration() {
        ApexDeclaration referencedDeclaration = referencedDeclarationPtr.getElement();
        return referencedDeclaration;
    }

    @NotNull
    private ApexExpression getCompletedExpression() {
        ApexExpression completedExpression = completedExpressionPtr.getElement();
        return completedExpression;
    }

    @Override
    @NotNull
    @Nls(capitalization = Nls.Capitalization.Sentence)
    public String getName() {
        ApexDeclaration referencedDeclaration = getReferencedDeclaration();
        // Invokable declarations are labelled by getPresentableText(false), and every other
        // declaration by its plain name.
        String declarationName = (referencedDeclaration instanceof ApexInvokableDeclaration) ?
                ((ApexInvokableDeclaration) referencedDeclaration).getPresentableText(false) :
                referencedDeclaration.getName();

        ApexTypeDeclaration containingDeclaration = referencedDeclaration.getContainingTypeDeclaration();

        ApexExpression simpleRefExpression = getSimpleRefExpression();
        // The type name is resolved relative to the reference, which is passed as both context
        // arguments, the same way applyFix resolves it.
        String containingDeclarationName = ApexNameUtil.getDeclarationName(containingDeclaration, simpleRefExpression, simpleRefExpression);

        // The label has the shape Access '<member>' via <type kind> '<type name>' reference.
        return "Access '" +
                declarationName +
                "' via " +
                containingDeclaration.getDeclarationTypeName() +
                " '" +
                containingDeclarationName +
                "' reference";
    }

    @NotNull
    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    public String getFamilyName() {
        return "Access static member via class reference";
    }

    @Override
    public void applyFix(
            @NotNull Project project,
            @NotNull ProblemDescriptor problemDescriptor
    ) {
        ApexExpression simpleRefExpression = getSimpleRefExpression();

        // Each guard returns before any edit, leaving the document untouched when the element,
        // file or document is unavailable.
        if (null == simpleRefExpression) { return; }

        PsiFile psiFile = IcPsiUtil.getContainingFile(simpleRefExpression);
        if (null == psiFile) { return; }

        Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
        if (null == document) { return; }

        ApexDeclaration referencedDeclaration = getReferencedDeclaration();
        ApexTypeDeclaration containingTypeDeclaration = referencedDeclaration.getContainingTypeDeclaration();

        // The replacement text is computed once, before widening, and depends only on the
        // declaring type and the reference.
        String declarationName = ApexNameUtil.getDeclarationName(containingTypeDeclaration, simpleRefExpression, simpleRefExpression);

        ApexExpression completedExpression = getCompletedExpression();

        // Widen to the outermost enclosing expression that doesn't contain the reference itself
        while (completedExpression.getParent() instanceof ApexExpression) {
            // The strict ancestor test stops at the first parent that holds the reference, so the
            // reference itself is never overwritten. If the direct parent already contains the
            // reference, the original completed expression is replaced as is.
            if (!PsiTreeUtil.isAncestor(completedExpression.getParent(), simpleRefExpression, true)) {
                completedExpression = (ApexExpression) completedExpression.getParent();
            } else {
                break;
            }
        }

        TextRange textRange = completedExpression.getTextRange();

        // Only the widened range is replaced, and the reference outside it stays in place after
        // the inserted type name.
        document.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), declarationName);

        // Committing brings the PSI in line with the edited text.
        PsiDocumentManager.getInstance(project).commitDocument(document);
    }
}
