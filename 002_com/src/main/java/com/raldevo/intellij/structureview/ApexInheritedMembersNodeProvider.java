package com.raldevo.intellij.structureview;

import com.intellij.ide.util.InheritedMembersNodeProvider;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the children shown when the structure view's inherited-members toggle is on; Apex type
 * nodes are rebuilt with inherited members included.
 */
public class ApexInheritedMembersNodeProvider extends InheritedMembersNodeProvider {

    @NotNull
    @Override
    public Collection<TreeElement> provideNodes(@NotNull TreeElement node) {
        if (node instanceof ApexTypeDeclarationStructureViewTreeElement) {
            ApexTypeDeclarationStructureViewTreeElement typeDeclarationNode = (ApexTypeDeclarationStructureViewTreeElement) node;
            // re-create the child elements to pick up inherited members; the existing elements are constructed only with the direct class members
            return Arrays.asList(typeDeclarationNode.getChildren(true));
        }
        // Other nodes keep their existing children, and a null node yields an empty list instead
        // of failing.
        return node != null ? Arrays.asList(node.getChildren()) : Collections.emptyList();
    }
}
