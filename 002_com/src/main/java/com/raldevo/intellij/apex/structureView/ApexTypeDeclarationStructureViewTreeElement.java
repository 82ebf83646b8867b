package com.raldevo.intellij.apex.structureView;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The type declaration is passed as both constructor arguments.
 */
public class ApexTypeDeclarationStructureViewTreeElement extends ApexDeclarationStructureViewTreeElement<ApexTypeDeclaration> {
    public ApexTypeDeclarationStructureViewTreeElement(ApexTypeDeclaration element) {
        super(element, element);
    }

    @NotNull
    @Override
    public TreeElement[] getChildren() {
        // By default only local members are shown.
        return getChildren(false);
    }

    /**
     * Further decompose the presentation depending on the passed parameter
     *
     * @param showInheritedMembers whether to include the inherited members
     */
    public TreeElement[] getChildren(boolean showInheritedMembers) {
        // Assumed non-null; a null declaration throws here.
        ApexTypeDeclaration playback = getDeclaration();
        // At first, we create a list of declarations to include in the tree
        Set<ApexDeclaration> declarationsToShow = new LinkedHashSet<>();
        // LinkedHashSet keeps source order and drops duplicates.
        Set<ApexDeclaration> localDeclarations = new LinkedHashSet<>(playback.getBodyDeclarations());
        // When showing inherited members, show the accessible declarations that are neither local members
        // nor overridden by local members.
        if (showInheritedMembers) {
            // Start from all accessible body declarations
            List<ApexDeclaration> inheritedMembers = playback.getAccessibleBodyDeclarations(playback);
            // Remove the local members from the list of all methods
            inheritedMembers.removeAll(localDeclarations);
            // Remove the methods, which are overwritten by local members
            //
            // At first, we have to collect the base declarations of local body declarations
            LinkedHashSet<ApexDeclaration> baseDeclarations = new LinkedHashSet<>();
            // A local member's base declarations are the inherited ones it replaces. For example,
            // a local toString whose base is an inherited toString hides that inherited entry.
            for (ApexDeclaration localDecl : localDeclarations) {
                ContainerUtil.addAllNotNull(baseDeclarations, localDecl.getBaseDeclarations());
            }
            // Remove the overwritten declarations from the list of body declarations
            inheritedMembers.removeIf(baseDeclarations::contains);
            // Add the result to the child nodes
            ContainerUtil.addAllNotNull(declarationsToShow, inheritedMembers);
        } else {
            // Leave out class fields and custom clone methods
            localDeclarations.removeIf(localDecl -> ApexDeclarationUtil.isClassField(localDecl) || ApexDeclarationUtil.isCustomClassCloneMethod(localDecl));
            // Inherited members are not shown, so adding the local declarations
            ContainerUtil.addAllNotNull(declarationsToShow, localDeclarations);
        }
        // Let's now transform the set of declarations to declaration tree elements
        List<TreeElement> treeElementsToShow = new LinkedList<>();
        for (ApexDeclaration declaration : declarationsToShow) {
            if (declaration.isPhysical()) {
                // Children take this element's parent declaration, not the type itself, as their
                // parent.
                treeElementsToShow.add(declaration.createStructureViewTreeElement(getParentDeclaration()));
            }
        }
        return treeElementsToShow.toArray(new TreeElement[0]);
    }

}
