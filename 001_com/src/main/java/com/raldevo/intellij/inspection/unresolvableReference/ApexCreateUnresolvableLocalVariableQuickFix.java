/*
 * Declares a missing local variable inside the enclosing invokable declaration. The offset comes
 * from scanning the invokable's text for the identifier as a whole word, ignoring case. Hits
 * inside comments or string literals are skipped, and the result is the start of the first
 * statement that holds a remaining hit. Building the template is left to the base class.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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

    @Override
    @Nullable
    protected Integer getNewDeclarationOffset() {
        PsiReferenceCache.PsiReferenceCacheHolder refElem = getElement();
        PsiFile file = ApexPsiUtil.getContainingFile(refElem);
        ApexInvokableDeclaration invokable = ApexPsiUtil.getParentOfType(refElem, ApexInvokableDeclaration.class, true);
        // Declare before the first statement that uses the identifier outside of comments and string literals
        Pattern p = Pattern.compile("(?i)\\b" + getIdentifierName() + "\\b");
        Matcher m = p.matcher(invokable.getText());
        while (m.find()) {
            int location = m.start();
            // Match positions are relative to the invokable's text, so its start offset is added.
            // An invokable starting at 200 with a hit at 35 looks up the element at 235.
            PsiElement match = PsiUtilCore.getElementAtOffset(file, invokable.getTextRange().getStartOffset() + location);
            if (match instanceof PsiComment) {
                continue;
            } else if (match.getNode().getElementType() == ApexTypes.STRING_LITERAL) {
                continue;
            }
            // Hits that are not inside any statement are passed over, and the loop tries the next
            // one.
            ApexStatement statement = ApexPsiUtil.getParentOfType(match, ApexStatement.class, false);
            if (statement != null) {
                return statement.getTextRange().getStartOffset();
            }
        }
        // Returned when no usable hit exists, leaving the caller to handle the missing offset.
        return null;
    }
}
