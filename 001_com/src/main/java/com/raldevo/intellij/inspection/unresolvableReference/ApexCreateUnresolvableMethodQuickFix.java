/*
 * Offers a quick fix that creates a missing method for an unresolvable reference, registering
 * itself with the superclass as a METHOD declaration. The superclass drives the template: this
 * class picks where the new method goes and writes its body. When the reference sits inside an
 * invokable of the target type, the method is placed just after that invokable. The body is an
 * empty block or a null return, depending on the expected type.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.template.Template;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvableMethodQuickFix extends AbstractApexCreateUnresolvableMethodQuickFix {

    /**
     * Keyword text is looked up once from the language element table, so the generated code uses
     * the preferred Apex spelling.
     */
    private static final String RETURN_KEYWORD = ApexLanguageElement.getInstance(ApexTypes.RETURN).getPreferredApexForm();
    private static final String NULL_KEYWORD = ApexLanguageElement.getInstance(ApexTypes.NULL).getPreferredApexForm();

    ApexCreateUnresolvableMethodQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder,
                                         @NotNull ApexTypeDeclaration parentTypeDeclaration,
                                         boolean foundAsFirstMember) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.METHOD, parentTypeDeclaration, true, foundAsFirstMember, false);
    }

    @Nullable
    @Override
    protected Integer getNewDeclarationOffset() {
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        PsiReferenceCacheHolder element = getElement();
        // The strict ancestor check means a reference in another type skips this placement and
        // falls back to the superclass offset.
        if (PsiTreeUtil.isAncestor(parentTypeDeclaration, element, true)) {
            ApexInvokableDeclaration parentOfType = ApexPsiUtil.getParentOfType(element, ApexInvokableDeclaration.class);
            if (parentOfType != null) {
                // For example, if the enclosing method's range ends at offset 120, the new method
                // is inserted at 121.
                return parentOfType.getTextRange().getEndOffset() + 1; // put the method in right after the other method
            }
        }
        return super.getNewDeclarationOffset();
    }

    @Override
    protected void addBody(@NotNull Template template, @Nullable ApexExpressionType expectedType) {
        template.addTextSegment(" {\n");

        // A missing expected type is treated like void, so the body is left empty with the caret
        // inside it.
        if (expectedType == null || expectedType.getDataType() == ApexDataType.VOID) {
            template.addEndVariable();
            template.addTextSegment("\n");
        } else {
            // add a return statement of null
            template.addTextSegment(RETURN_KEYWORD + " " + NULL_KEYWORD);
            // The end variable sits between the null and the semicolon, so the finished template
            // is " {\nreturn null;\n}\n" with the caret before ";".
            template.addEndVariable();
            template.addTextSegment(";\n");
        }

        template.addTextSegment("}\n");
    }
}
