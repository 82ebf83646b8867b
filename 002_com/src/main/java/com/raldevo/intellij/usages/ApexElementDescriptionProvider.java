/*
 * Supplies the text the IDE shows for Apex elements in usage views and delete dialogs. The element
 * is first resolved to a declaration and its name identifier, by way of an enclosing name
 * identifier or else an enclosing declaration. The location kind then picks the text: a short
 * name, a long name, or the declaration's type name. It returns null while the license validator
 * reports the product disabled, and for any other location kind.
 */
package com.raldevo.intellij.usages;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
    public String getElementDescription(@NotNull PsiElement element, @NotNull ElementDescriptionLocation location) {
        // Both checks throw IllegalArgumentException naming the null parameter, so nothing below
        // runs with a null element or location.
        if (element == null) {
            $$$reportNull$$$0(0);
        }

        if (location == null) {
            $$$reportNull$$$0(1);
        }

        if (LicenseValidator.isProductDisabled()) {
            return null;
        } else {
            String elementDescription = null;
            ApexDeclaration declaration = null;
            // Looking up the name identifier first means an element inside a name resolves to the
            // declaration that identifier belongs to. Otherwise the nearest enclosing declaration
            // is used and its identifier taken from it.
            ApexNameIdentifier nameIdentifier = ApexPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);
            if (nameIdentifier != null) {
                declaration = nameIdentifier.getDeclaration();
            } else {
                declaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
                if (declaration != null) {
                    nameIdentifier = declaration.getNameIdentifier();
                }
            }

            // A short name prefers the declaration's name and falls back to the identifier's text
            // when no declaration was found. If neither was found, the result stays null.
            if (location instanceof UsageViewShortNameLocation) {
                if (declaration != null) {
                    elementDescription = declaration.getName();
                } else if (nameIdentifier != null) {
                    elementDescription = nameIdentifier.getName();
                }
            } else if (location instanceof UsageViewLongNameLocation) {
                if (declaration != null) {
                    // For long names, invokable declarations use their presentable text, type
                    // declarations use their full name, and any other declaration uses its plain
                    // name.
                    if (declaration instanceof ApexInvokableDeclaration) {
                        ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)declaration;
                        elementDescription = invokableDeclaration.getPresentableText(false);
                    } else if (declaration instanceof ApexTypeDeclaration) {
                        elementDescription = declaration.getFullName();
                    } else {
                        elementDescription = declaration.getName();
                    }

                    if (elementDescription != null && location instanceof UsageViewShortNameLocation && !(declaration instanceof ApexTypeDeclaration) && !(declaration instanceof ApexTriggerDeclaration)) {
                        ApexExpressionType expressionType = declaration.getExpressionType();
                        if (expressionType != null) {
                            String typeName = expressionType.toString(null, true);
                            elementDescription = typeName + " " + elementDescription;
                        }
                    }
                } else if (nameIdentifier != null) {
                    elementDescription = nameIdentifier.getName();
                }
            } else if ((location instanceof UsageViewTypeLocation || location instanceof DeleteTypeDescriptionLocation) && declaration != null) {
                elementDescription = declaration.getDeclarationTypeName();
            }

            return elementDescription;
        }
    }

    /**
     * Index 1 names location as the null parameter and any other index names element. Both report
     * getElementDescription and always throw.
     */
    private static void $$$reportNull$$$0(int index) {
        Object[] args = new Object[3];
        switch(index) {
            case 1:
                args[0] = "location";
                break;
            default:
                args[0] = "element";
                break;
        }

        args[1] = "com/raldevo/intellij/usages/ApexElementDescriptionProvider";
        args[2] = "getElementDescription";
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
