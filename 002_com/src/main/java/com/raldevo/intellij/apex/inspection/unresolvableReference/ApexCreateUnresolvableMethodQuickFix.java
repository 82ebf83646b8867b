/*
 * Quick fix that creates a method declaration for an unresolved Apex reference by building a live
 * template. It passes the METHOD declaration kind and the caller's visibility flag to the shared
 * method-creation base class. It overrides two hooks: one picks the offset where the new method is
 * inserted, and one writes the body text that follows the signature.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvableMethodQuickFix extends AbstractApexCreateUnresolvableMethodQuickFix {

    ApexCreateUnresolvableMethodQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder,
                                         @NotNull ApexTypeDeclaration parentTypeDeclaration, boolean isPublic) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.METHOD, parentTypeDeclaration, true, isPublic,
                false);
    }

    @Override
    @Nullable
    protected Integer getNewDeclarationOffset() {
        // If we are in an inner method, we need to get the offset of the end of the inner method we are in.
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        PsiReferenceCacheHolder element = getElement();
        // The strict ancestor test is true only when the reference sits inside the target type,
        // not on the type itself; a reference inside another type falls through to the default
        // offset.
        if (PsiTreeUtil.isAncestor(parentTypeDeclaration, element, true)) {
            ApexInvokableDeclaration containingInvokableDeclaration = IcPsiUtil.getParentOfType(element,
                    ApexInvokableDeclaration.class);
            if (containingInvokableDeclaration != null) {
                // Places the new method one character past the end of the nearest enclosing
                // invokable, so it follows the method the user is editing; for example, an
                // enclosing method ending at offset 500 gives offset 501.
                return containingInvokableDeclaration.getTextRange().getEndOffset() + 1;
            }
        }
        return super.getNewDeclarationOffset();
    }

    @Override
    protected void addBody(@NotNull Template template, @Nullable ApexExpressionType returnExpressionType) {
        template.addTextSegment(" {\n");

        // A null return type counts the same as void, so neither produces a return statement.
        if (returnExpressionType != null && returnExpressionType.getDataType() != ApexDataType.VOID) {
            template.addTextSegment(ApexLanguageElement.getApexForm(getProject(), ApexTypes.RETURN) + " ");
            String defaultValue = ApexDataType.getDefaultValue(getProject(), returnExpressionType.getDataType());
            // The return value is an editable variable prefilled with the data type's default; the
            // end variable comes right after it, so the caret stops there, before the semicolon.
            template.addVariable("RETURN_VALUE", new ConstantNode(defaultValue), true);
            template.addEndVariable();
            template.addTextSegment(";\n");
        } else {
            // For a void or unknown return type, the caret ends on the empty line between the
            // braces.
            template.addEndVariable();
            template.addTextSegment("\n");
        }
        template.addTextSegment("}\n");
    }
}
