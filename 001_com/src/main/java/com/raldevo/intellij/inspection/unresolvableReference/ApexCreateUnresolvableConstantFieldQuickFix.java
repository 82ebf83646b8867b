/*
 * Creates a constant field for an unresolved reference inside the parent type declaration, passing
 * the CONSTANT_FIELD kind and two true flags to the field base class. The insertion offset comes
 * from ApexInplaceConstantIntroducer, which also reports whether the new constant is the first
 * field. The template gets an initializer whose value the user types, wrapped in single quotes
 * when the inferred type is a string.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.refactoring.ApexInplaceConstantIntroducer;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.template.Template;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvableConstantFieldQuickFix extends AbstractApexCreateUnresolvableFieldQuickFix {

    ApexCreateUnresolvableConstantFieldQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                                @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.CONSTANT_FIELD, parentTypeDeclaration, true, true);
    }

    @Override
    @Nullable
    protected Integer getNewDeclarationOffset() {
        // The pair's first value is the offset handed back to the caller; the second is written to
        // the inherited isFirstField as a side effect, so later template code sees the value for
        // this same insertion point.
        Pair<Integer, Boolean> newConstantInfo = ApexInplaceConstantIntroducer
            .getNewConstantInfo(getParentTypeDeclaration(), 0);
        this.isFirstField = newConstantInfo.getSecond();
        return newConstantInfo.getFirst();
    }

    @Override
    protected void addInitializerOrBody(@NotNull final Template template, @Nullable ApexExpressionType inferredType) {
        // Quotes are added only when a type was inferred and it is STRING; a null inferred type
        // gives an unquoted value. For a String constant the template reads " = '|'" with the
        // caret between the quotes.
        boolean shouldQuoteValue = inferredType != null && inferredType.getDataType() == ApexDataType.STRING;

        template.addTextSegment(" = ");
        if (shouldQuoteValue) template.addTextSegment("'");
        addEndVariable(template);
        if (shouldQuoteValue) template.addTextSegment("'");
        // The base part comes after the user-typed value, so whatever it adds follows the
        // initializer.
        super.addInitializerOrBody(template, inferredType);
    }
}
