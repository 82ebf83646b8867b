/*
 * Creates a missing constant field in the parent type. It asks the inplace constant introducer
 * where the new constant goes and whether it will be the first field, then builds an initializer
 * whose value is left for the user to type. The insertion offset is computed before the template
 * text, and the first-field flag is kept in the inherited isFirstField state for the superclass to
 * use.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.refactoring.introduce.constant.ApexInplaceConstantIntroducer;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.intellij.codeInsight.template.Template;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvableConstantFieldQuickFix extends AbstractApexCreateUnresolvableFieldQuickFix {
    ApexCreateUnresolvableConstantFieldQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                                @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.CONSTANT_FIELD, parentTypeDeclaration, true, true);
    }

    @Nullable
    @Override
    protected Integer getNewDeclarationOffset() {
        // The second argument, 0, is passed straight to the introducer. The pair that comes back
        // holds the insertion offset first and the first-field flag second.
        Pair<Integer, Boolean> newConstantInfo = ApexInplaceConstantIntroducer.getNewConstantInfo(getParentTypeDeclaration(), 0);
        // This writes inherited state, so it must run before any superclass step that reads
        // isFirstField.
        isFirstField = newConstantInfo.getSecond();
        return newConstantInfo.getFirst();
    }

    /**
     * Add the field initializer to the template, quoted for string constants
     * @param template the template to add to
     * @param expressionType the type of the field if it can be determined
     */
    @Override
    protected void addInitializerOrBody(@NotNull Template template, @Nullable ApexExpressionType expressionType) {
        boolean isString = expressionType != null && expressionType.getDataType() == ApexDataType.STRING;
        // The end variable goes inside the quotes for strings, so the caret lands between them.
        // For a STRING type the text reads " = '|'", and for an Integer or an unknown type it
        // reads " = |".
        template.addTextSegment(" = ");
        if (isString) {
            template.addTextSegment("'");
        }
        addEndVariable(template);
        if (isString) {
            template.addTextSegment("'");
        }
        // Called last, so anything the superclass appends follows the completed initializer.
        super.addInitializerOrBody(template, expressionType);
    }
}
