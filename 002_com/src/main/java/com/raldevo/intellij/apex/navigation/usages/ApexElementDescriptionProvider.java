/*
 * Builds the text shown for an Apex element in usage views and delete dialogs. The element is
 * first mapped to a declaration and its name identifier. The location kind then picks what is
 * shown: a short name, a long name, or the declaration's type name. Null comes back when the
 * product is disabled or nothing fits.
 */
package com.raldevo.intellij.apex.navigation.usages;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.util.DeleteTypeDescriptionLocation;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.psi.ElementDescriptionProvider;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageViewLongNameLocation;
import com.intellij.usageView.UsageViewShortNameLocation;
import com.intellij.usageView.UsageViewTypeLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexElementDescriptionProvider implements ElementDescriptionProvider {

    @Nullable
    @Override
    public String getElementDescription(@NotNull PsiElement element, @NotNull ElementDescriptionLocation location) {

        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        String description = null;
        ApexDeclaration declaration = null;
        // An element inside a name identifier takes that identifier's declaration; otherwise the
        // nearest enclosing declaration is used and its name identifier fetched, so either path
        // can leave one or both null.
        ApexNameIdentifier nameIdentifier = IcPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);

        if (nameIdentifier != null) {
            declaration = nameIdentifier.getDeclaration();
        } else {
            declaration = IcPsiUtil.getParentOfType(element, ApexDeclaration.class, false);

            if(declaration != null) {
                nameIdentifier = declaration.getNameIdentifier();
            }
        }

        // Short names prefer the declaration's name and fall back to the bare identifier name when
        // no declaration was found.
        if (location instanceof UsageViewShortNameLocation) {
            if (declaration != null) {
                description = declaration.getName();
            } else if (nameIdentifier != null) {
                description = nameIdentifier.getName();
            }
        } else if (location instanceof UsageViewLongNameLocation) {
            // Long names vary by kind: invokable declarations use their presentable text, type
            // declarations their full name, and other declarations just their name.
            if (declaration != null) {
                if (declaration instanceof ApexInvokableDeclaration) {
                    description = ((ApexInvokableDeclaration) declaration).getPresentableText(false);
                } else if (declaration instanceof ApexTypeDeclaration) {
                    description = declaration.getFullName();
                } else {
                    description = declaration.getName();
                }

                if (description != null && location instanceof UsageViewShortNameLocation && !(declaration instanceof ApexTypeDeclaration) && !(declaration instanceof ApexTriggerDeclaration)) {
                    ApexExpressionType expressionType = declaration.getExpressionType();

                    if (expressionType != null) {
                        description = expressionType.toString(null, true) + " " + description;
                    }
                }
            } else if (nameIdentifier != null) {
                description = nameIdentifier.getName();
            }
        } else if (location instanceof UsageViewTypeLocation || location instanceof DeleteTypeDescriptionLocation) {
            if (declaration != null) {
                description = declaration.getDeclarationTypeName();
            }
        }

        // Location kinds not matched above leave the description null.
        return description;
    }
}
