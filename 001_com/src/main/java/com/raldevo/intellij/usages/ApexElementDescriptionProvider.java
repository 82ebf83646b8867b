/*
 * Supplies the names shown for Apex elements in the usage view. It walks up from the element to
 * its name identifier and then to the enclosing declaration, and picks a text by declaration kind.
 * In the short form, it also puts the declared type in front of the name for declarations other
 * than types and triggers.
 */
package com.raldevo.intellij.usages;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.psi.ElementDescriptionProvider;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageViewLongNameLocation;
import com.intellij.usageView.UsageViewShortNameLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexElementDescriptionProvider implements ElementDescriptionProvider {

    public ApexElementDescriptionProvider() {
        //default constructor
    }

    @Nullable
    @Override
    public String getElementDescription(@NotNull PsiElement element,
                                        @NotNull ElementDescriptionLocation location) {
        // Any other location, or an element with no enclosing name identifier, gives null and
        // leaves the description to other providers.
        String result = null;
        if (location instanceof UsageViewLongNameLocation
                || location instanceof UsageViewShortNameLocation) {
            ApexNameIdentifier nameIdentifier;
            if ((nameIdentifier = ApexPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false)) != null) {
                ApexDeclaration declaration;
                if ((declaration = ApexPsiUtil.getParentOfType(nameIdentifier, ApexDeclaration.class)) != null) {
                    if (declaration instanceof ApexInvokableDeclaration) {
                        ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                        result = invokableDeclaration.getPresentableText(false);
                    } else if (declaration instanceof ApexTypeDeclaration) {
                        result = declaration.getFullName();
                    } else {
                        result = declaration.getName();
                    }
                    // Only the short form gets a type prefix, and never for types or triggers;
                    // e.g. a declaration named count whose expression type prints as Integer
                    // becomes Integer count, while the long form stays count.
                    if (result != null
                            && location instanceof UsageViewShortNameLocation
                            && !(declaration instanceof ApexTypeDeclaration)
                            && !(declaration instanceof ApexTriggerDeclaration)) {
                        ApexExpressionType expressionType;
                        // When no expression type is known, the short form is the bare name.
                        if ((expressionType = declaration.getExpressionType()) != null) {
                            String typeName = expressionType.toString(null, true);
                            result = typeName + " " + result;
                        }
                    }
                } else {
                    // A name identifier outside any declaration falls back to its own name, with
                    // no type prefix.
                    result = nameIdentifier.getName();
                }
            }
        }
        return result;
    }
}
