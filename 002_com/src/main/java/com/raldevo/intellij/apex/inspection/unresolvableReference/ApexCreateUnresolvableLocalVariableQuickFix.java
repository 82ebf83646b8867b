/*
 * Creates a missing local variable. The declaration is inserted at the start of the first
 * statement in the enclosing invokable that uses the name as real code. Matches are found by a
 * case-insensitive whole-word search of the invokable's text. Hits that fall in comments or string
 * literals are skipped, and null is returned when no hit lies inside a statement.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvableLocalVariableQuickFix extends AbstractApexCreateUnresolvableDeclarationQuickFix {
    ApexCreateUnresolvableLocalVariableQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                                @NotNull ApexTypeDeclaration containingTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.LOCAL_VARIABLE, containingTypeDeclaration);
    }

    @Nullable
    @Override
    protected Integer getNewDeclarationOffset() {
        PsiElement elementBeforeReference = getElement();
        PsiFile containingFile = IcPsiUtil.getContainingFile(elementBeforeReference);
        ApexInvokableDeclaration parentInvokable = IcPsiUtil.getParentOfType(elementBeforeReference, ApexInvokableDeclaration.class, true);
        // The \b anchors stop partial hits, so "count" does not match "counter". The (?i) flag
        // also matches "Count".
        Pattern pattern = Pattern.compile("(?i)\\b"+getIdentifierName()+"\\b");
        Matcher matcher = pattern.matcher(parentInvokable.getText());
        while (matcher.find()) {
            int start = matcher.start();
            // matcher.start() is relative to the invokable text, so the invokable's start offset
            // is added. For example, an invokable at offset 100 with a hit at 12 looks up offset
            // 112 in the file.
            PsiElement elementAtOffset = PsiUtilCore.getElementAtOffset(containingFile, parentInvokable.getTextRange().getStartOffset() + start);
            // In "// count\n count++;" the hit inside the comment is skipped, and the later
            // count++ statement is the one used.
            if (elementAtOffset instanceof PsiComment || elementAtOffset.getNode().getElementType() == ApexTypes.STRING_LITERAL) continue;
            // A hit outside any statement, such as one in a parameter list, yields null and the
            // loop goes on to the next hit.
            ApexStatement parentStatement = IcPsiUtil.getParentOfType(elementAtOffset, ApexStatement.class, false);
            if (parentStatement != null) {
                return parentStatement.getTextRange().getStartOffset();
            }
        }
        return null;
    }
}
