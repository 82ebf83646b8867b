/*
 * Resolves a constant name written in a switch when clause to the matching constant of the enum
 * that the switch expression evaluates to. doGetReferences climbs to the nearest enclosing switch
 * statement and asks ApexExpressionUtil for the types of its expression. It picks the first type
 * whose declaration is an enum, then compares this element's identifier text against that enum's
 * constants without regard to case. At most one reference is produced, and any missing piece along
 * the way yields an empty list.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexEnumBody;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexSwitchEnumConstant;
import com.raldevo.intellij.apex.psi.ApexSwitchStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSwitchEnumConstantMixin extends PsiReferenceCacheHolderImpl implements ApexSwitchEnumConstant {

    public ApexSwitchEnumConstantMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        ApexSwitchStatement switchStatement = IcPsiUtil.getParentOfType(this, ApexSwitchStatement.class, true);
        if (switchStatement == null) return Collections.emptyList();

        ApexExpression expression = switchStatement.getExpression();
        if (expression == null) return Collections.emptyList();

        ApexEnumDeclaration enumDeclaration = null;
        Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
        if (ContainerUtil.isEmpty(expressionTypes)) return Collections.emptyList();

        // Only the first type whose declaration is an enum is used; later types, even if they are
        // other enums, are ignored.
        for (ApexExpressionType expressionType : expressionTypes) {
            ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
            if (typeDeclaration instanceof ApexEnumDeclaration) {
                enumDeclaration = (ApexEnumDeclaration)typeDeclaration;
                break;
            }
        }

        if (enumDeclaration == null) return Collections.emptyList();

        List<PsiReference> references = new LinkedList<PsiReference>();
        ApexIdentifier switchEnumConstantIdentifier = getIdentifier();
        // A label with no identifier cannot be matched, so it gets no references even when the
        // enum was found.
        if (switchEnumConstantIdentifier == null) return Collections.emptyList();

        String switchEnumConstantName = switchEnumConstantIdentifier.getText();
        ApexEnumBody enumBody = enumDeclaration.getEnumBody();
        // A missing enum body is treated as an enum with no constants, which leaves the result
        // empty.
        Collection<ApexEnumConstant> enumConstants = enumBody != null ? enumBody.getEnumConstantList() : Collections.emptyList();
        for (ApexEnumConstant enumConstant : enumConstants) {
            // Matching ignores case, so a label written RED resolves to a constant declared Red;
            // the first match ends the loop.
            if (StringUtil.equalsIgnoreCase(enumConstant.getName(), switchEnumConstantName)) {
                // The range is relative to this element and starts at offset 0, so for RED it
                // spans 0..3.
                TextRange textRange = TextRange.create(0, switchEnumConstantName.length());
                ApexDeclarationReference switchEnumConstantReference = new ApexDeclarationReference(this, textRange,
                        Collections.singleton(enumConstant));
                references.add(switchEnumConstantReference);
                break;
            }
        }

        return references;
    }

}
