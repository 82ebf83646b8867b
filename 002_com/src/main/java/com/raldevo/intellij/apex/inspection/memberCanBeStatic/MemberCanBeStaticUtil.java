/*
 * Checks whether a declaration is used through an explicit this or super qualifier. The check only
 * covers references in the declaration's own containing file.
 */
package com.raldevo.intellij.apex.inspection.memberCanBeStatic;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public final class MemberCanBeStaticUtil {

    private MemberCanBeStaticUtil() {
        // prevent instantiation
    }

    /**
     * Returns true as soon as one such reference is found, because the processor then returns
     * false, which stops the search and makes forEach return false.
     */
    public static boolean hasThisOrSuperReferences(@NotNull ApexDeclaration declaration) {
        return !ReferencesSearch.search(
                    declaration,
                    GlobalSearchScope.fileScope(IcPsiUtil.getContainingFile(declaration)))
            .forEach(reference -> {
                PsiElement element = reference.getElement();
                if (!(element instanceof ApexSimpleRefExpression))
                    return true;
                PsiElement parent = ((ApexSimpleRefExpression) element).getParent();
                if (!(parent instanceof ApexRefExpression))
                    return true;
                // For this.count the first expression is the this expression, so the search stops;
                // an empty list gives null, which matches neither type and continues.
                ApexExpression firstExpression = ContainerUtil.getFirstItem((((ApexRefExpression) parent).getExpressionList()));
                return !(firstExpression instanceof ApexThisExpression || firstExpression instanceof ApexSuperExpression);
            });
    }
}
