/*
 * Presentation for a declaration node that keeps the declaration's own name and icon but adds a
 * location hint and greys out inherited members. Inherited members point with a right arrow to the
 * type that declares them; own members point with an up arrow to the type holding their first base
 * declaration.
 */
package com.raldevo.intellij.apex.structureView;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.intellij.navigation.DelegatingItemPresentation;
import com.intellij.navigation.LocationPresentation;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.util.List;

class ApexDeclarationItemPresentation extends DelegatingItemPresentation implements LocationPresentation
{
    /**
     * The node being presented; its declaration and inherited flag decide both the location text
     * and the colour.
     */
    final ApexDeclarationStructureViewTreeElement treeElement;

    ApexDeclarationItemPresentation(ApexDeclarationStructureViewTreeElement treeElement)
    {
        super(treeElement.getNavigationItem().getPresentation());
        this.treeElement = treeElement;
    }

    @Override
    public String getLocationString()
    {
        // If we are inherited, build one for the declaring parent instead of any base
        if(treeElement.isInherited())
        {
            // Example: a member declared in type Base and listed under Child yields a space, the
            // right arrow, then Base's full name.
            ApexTypeDeclaration declaringTypeDeclaration =
                    ApexPsiUtil.getContainingTypeDeclaration(treeElement.declaration,false);

            // Don't show it if this element is a type and the containing declaration is an Apex Object
            if(declaringTypeDeclaration != null &&
                    !(treeElement.declaration instanceof ApexTypeDeclaration &&
                    ApexDataType.isInstance(declaringTypeDeclaration, ApexDataType.OBJECT)))
            {
                return " " + UIUtil.rightArrow() + declaringTypeDeclaration.getFullName();
            }
        }
        else
        {
            List<? extends ApexDeclaration> baseDeclarations = treeElement.declaration.getBaseDeclarations();

            // Only the first base declaration is shown
            if(!ContainerUtil.isEmpty(baseDeclarations))
            {
                // A null containing type skips the hint and falls through to the empty string.
                ApexTypeDeclaration baseTypeDeclaration =
                        ApexPsiUtil.getContainingTypeDeclaration(ContainerUtil.getFirstItem(baseDeclarations),false);

                // Don't show it if this element is a type and the base declaration's type is an Apex Object
                if(baseTypeDeclaration != null &&
                        !(treeElement.declaration instanceof ApexTypeDeclaration &&
                        ApexDataType.isInstance(baseTypeDeclaration, ApexDataType.OBJECT)))
                {
                    return " " + UIUtil.upArrow("^") + baseTypeDeclaration.getFullName();
                }
            }
        }

        // Empty rather than null, so nothing is shown when no containing type is found or the
        // Object case suppresses the hint.
        return "";
    }

    @Override
    public String getLocationPrefix()
    {
        // Prefix and suffix are empty, so the leading space built into the location string is the
        // only separator.
        return "";
    }


    @Override
    public String getLocationSuffix()
    {
        return "";
    }


    @Override
    public TextAttributesKey getTextAttributesKey()
    {
        if(treeElement.isInherited())
        {
            // Inherited members use the unused-element style so they read as dimmed beside the
            // type's own members.
            return CodeInsightColors.NOT_USED_ELEMENT_ATTRIBUTES;
        }

        return super.getTextAttributesKey();
    }
}
