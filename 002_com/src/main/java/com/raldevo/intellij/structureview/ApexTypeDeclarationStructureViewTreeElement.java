/*
 * Builds the child nodes of a type declaration in the structure view. By default only the type's
 * own body declarations appear. ApexInheritedMembersNodeProvider calls getChildren(true) to list
 * the declarations accessible from the type itself instead.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexTypeDeclarationStructureViewTreeElement extends ApexDeclarationStructureViewTreeElement<ApexTypeDeclaration> {

    public ApexTypeDeclarationStructureViewTreeElement(ApexTypeDeclaration typeDeclaration) {
        super(typeDeclaration, typeDeclaration);
    }

    @NotNull
    @Override
    public TreeElement[] getChildren() {
        return getChildren(false);
    }

    public TreeElement[] getChildren(boolean includeInherited) {
        final List<TreeElement> treeElements = new LinkedList<>();
        ApexTypeDeclaration typeDeclaration = getDeclaration();

        // gather elements to display
        final Set<ApexDeclaration> bodyDeclarations = new LinkedHashSet<>();
        // A LinkedHashSet drops duplicates while keeping their order, and addAllNotNull skips null
        // entries; for example, a member returned twice by the accessible lookup appears only
        // once.
        ContainerUtil.addAllNotNull(bodyDeclarations,
                includeInherited ? typeDeclaration.getAccessibleBodyDeclarations(typeDeclaration) : typeDeclaration.getBodyDeclarations());

        for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
            // Declarations matched by ApexLanguage.isClassField or isCustomClassCloneMethod are
            // left out. Each remaining declaration builds its own node and is given this element's
            // type declaration.
            if (!ApexLanguage.isClassField(bodyDeclaration) && !ApexLanguage.isCustomClassCloneMethod(bodyDeclaration)) {
                treeElements.add(bodyDeclaration.createStructureViewTreeElement(getTypeDeclaration()));
            }
        }

        return treeElements.toArray(new TreeElement[0]);
    }
}
