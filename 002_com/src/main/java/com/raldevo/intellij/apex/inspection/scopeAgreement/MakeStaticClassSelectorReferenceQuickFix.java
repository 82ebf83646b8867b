/*
 * Quick fix that rewrites a reference followed by a 'class' selector so that the selector is
 * reached through the name of the type that owns the referenced declaration. The constructor hands
 * the reference expression to the superclass and keeps the declaration in a smart pointer. getName
 * and applyFix both build the type name with the same ApexNameUtil call, so the label shows the
 * text that will be inserted. applyFix climbs to the outermost enclosing expression and replaces
 * the text from its start up to the class selector with that type name. It then commits the
 * document so the PSI matches the edit.
 */
package com.raldevo.intellij.apex.inspection.scopeAgreement;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexClassSelector;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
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

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class MakeStaticClassSelectorReferenceQuickFix extends AbstractApexLocalQuickFix<ApexExpression> {
    private final SmartPsiElementPointer<ApexDeclaration> referencedDeclarationPtr;

    MakeStaticClassSelectorReferenceQuickFix(@NotNull ApexSimpleRefExpression simpleRefExpression, @NotNull ApexDeclaration referencedDeclaration) {
        super(simpleRefExpression);

        // The declaration is held through a smart pointer from its own project, not as a direct
        // reference, because the PSI can be reparsed between reporting the problem and applying
        // the fix.
        SmartPointerManager smartPointerManager = SmartPointerManager.getInstance(referencedDeclaration.getProject());
        this.referencedDeclarationPtr = smartPointerManager.createSmartPsiElementPointer(referencedDeclaration);
    }

    @NotNull
    private ApexExpression getSimpleRefExpression() {
        ApexExpression expression = getElement();
        return expression;
    }

    @NotNull
    private ApexDeclaration getReferencedDeclaration() {
        ApexDeclaration referencedDeclaration = referencedDeclarationPtr.getElement();
        return referencedDeclaration;
    }

    @NotNull
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @Override
    public String getName() {
        // For example, if getDeclarationTypeName gives "class" and the owner is named Foo, the
        // label reads "Access 'class' via class 'Foo' reference".
        ApexTypeDeclaration ownerTypeDeclaration = getReferencedDeclaration().getTypeDeclaration();

        ApexExpression simpleRefExpression = getSimpleRefExpression();
        // The reference expression is passed as both context arguments, just as in applyFix, so
        // the name shown here is the same text the fix inserts.
        String ownerTypeName = ApexNameUtil.getDeclarationName(ownerTypeDeclaration,
                simpleRefExpression, simpleRefExpression);

        return "Access 'class' via " + ownerTypeDeclaration.getDeclarationTypeName()
                + " '" + ownerTypeName + "' reference";
    }

    @NotNull
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @Override
    public String getFamilyName() {
        return "Access 'class' via type reference";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        // The element is cast to the simple-reference type because only that type exposes the
        // selectors used below to find the class selector.
        ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) getSimpleRefExpression();
        if (simpleRefExpression == null) return;

        PsiFile psiFile = IcPsiUtil.getContainingFile(simpleRefExpression);
        if (psiFile == null) return;

        PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
        Document document = documentManager.getDocument(psiFile);
        if (document == null) return;

        // The fix resolves the declaration through the pointer again at apply time instead of
        // reusing anything computed in getName.
        ApexDeclaration virtualClass = getReferencedDeclaration();
        ApexTypeDeclaration virtualClassTypeDeclaration = virtualClass.getTypeDeclaration();
        String newExpressionCode = ApexNameUtil.getDeclarationName(virtualClassTypeDeclaration,
                simpleRefExpression, simpleRefExpression);

        // Get the outermost expression so we can compute the textrange to replace
        ApexExpression rootExpression = simpleRefExpression;
        // The loop stops at the first parent that is not an ApexExpression. The start offset
        // therefore covers any wrapping expression around the reference, not just the reference
        // itself.
        while (true) {
            if (rootExpression.getParent() instanceof ApexExpression) {
                rootExpression = (ApexExpression) rootExpression.getParent();
            } else {
                break;
            }
        }

        // Find the class selector in the expression.
        ApexClassSelector classSelector = simpleRefExpression.getSelectors().getClassSelector();

        // The range ends where the class selector starts, so the selector and everything after it
        // stay in place. For example, with the root at offset 40 and the selector at 46,
        // characters 40 to 46 become the type name.
        TextRange rangeToReplace = TextRange.create(rootExpression.getTextRange().getStartOffset(),
                classSelector.getTextRange().getStartOffset());

        // The edit is made on the Document text rather than the PSI tree, which is why a commit
        // has to follow.
        document.replaceString(rangeToReplace.getStartOffset(), rangeToReplace.getEndOffset(), newExpressionCode);

        // Commit the new document
        documentManager.commitDocument(document);
    }
}
