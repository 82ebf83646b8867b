/*
 * Reference cache for a collection type element: it returns no references when the type sits
 * inside an inline query outside any bind expression, and otherwise resolves through
 * ApexCollectionTypeMixin.findReferences.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.Collections;

class ApexCollectionTypeReferenceCache extends PsiReferenceCache {

    /**
     * The element whose references are computed; it is also used as the context for the reference
     * ranges.
     */
    final ApexCollectionTypeMixin collectionType;

    ApexCollectionTypeReferenceCache(final ApexCollectionTypeMixin collectionType,
                                     final PsiReferenceCacheHolder holder) {
        super(holder);
        this.collectionType = collectionType;
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final ApexQueryExpression queryExpr;
        final ApexSoqlBindExpr soqlBind;
        // Suppression needs an enclosing query expression plus either no enclosing bind expression
        // or one that is not inside that query; strict=false lets the query itself count as an
        // ancestor.
        if ((queryExpr = ApexPsiUtil.getParentOfType(collectionType, ApexQueryExpression.class)) != null &&
                ((soqlBind = ApexPsiUtil.getParentOfType(collectionType, ApexSoqlBindExpr.class)) == null ||
                !PsiTreeUtil.isAncestor(queryExpr, soqlBind, false))) {
            // The collection type is inside an inline query but not inside a bind expression, do not create a reference
            return Collections.emptyList();
        }

        // The collection type is itself the context, so the reference range is measured from its
        // own start.
        return ApexCollectionTypeMixin.findReferences(collectionType, collectionType.getCollectionElement());
    }
}
