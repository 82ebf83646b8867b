/*
 * Builds the structure-view children of a trigger declaration. Each physical body declaration, in
 * body order, becomes a tree element that it creates itself with the trigger passed as its parent.
 */
package com.raldevo.intellij.apex.structureView;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTriggerDeclarationStructureViewTreeElement extends AbstractApexStructureViewTreeElement<ApexTriggerDeclaration> {
    public ApexTriggerDeclarationStructureViewTreeElement(ApexTriggerDeclaration triggerDeclaration) {
        super(triggerDeclaration);
    }

    @NotNull
    @Override
    public TreeElement[] getChildren() {
        LinkedList<TreeElement> children = new LinkedList<>();
        ApexTriggerDeclaration playback = getNavigationItem();
        // A missing navigation item gives an empty child list instead of a NullPointerException.
        List<ApexDeclaration> bodyDeclarations = playback != null ? playback.getBodyDeclarations() : Collections.emptyList();
        for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
            // Non-physical body declarations are left out, so only declarations that are actually
            // in the file show up.
            if (bodyDeclaration.isPhysical()) {
                children.add(bodyDeclaration.createStructureViewTreeElement(playback));
            }
        }
        return children.toArray(new TreeElement[0]);
    }

}
