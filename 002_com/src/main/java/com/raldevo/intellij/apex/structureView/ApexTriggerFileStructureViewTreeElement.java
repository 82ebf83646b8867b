/*
 * Root structure-view element for a trigger file, with exactly one child: the element for the
 * file's trigger declaration.
 */
package com.raldevo.intellij.apex.structureView;

import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

import org.jetbrains.annotations.NotNull;

public class ApexTriggerFileStructureViewTreeElement extends AbstractApexStructureViewTreeElement<ApexTriggerFile> {
    private final ApexTriggerDeclaration triggerDeclaration;

    public ApexTriggerFileStructureViewTreeElement(ApexTriggerFile triggerFile) {
        super(triggerFile);
        // The declaration is read only once, here. After that, getChildren reuses it and wraps it
        // in a new tree element on every call.
        triggerDeclaration = triggerFile.getTriggerDeclaration();
    }

    @NotNull
    @Override
    public TreeElement[] getChildren() {
        return new TreeElement[]{new ApexTriggerDeclarationStructureViewTreeElement(triggerDeclaration)};
    }

}
