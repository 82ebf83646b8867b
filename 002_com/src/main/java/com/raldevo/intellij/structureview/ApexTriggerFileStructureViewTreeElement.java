/*
 * Roots the structure view of a trigger file. The file node always has exactly one child: a node
 * for the trigger declaration, read from the file when this element is built.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.filetype.ApexTriggerFile;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

import org.jetbrains.annotations.NotNull;

public class ApexTriggerFileStructureViewTreeElement
        extends AbstractApexStructureViewTreeElement<ApexTriggerFile> {

    private final ApexTriggerDeclaration triggerDeclaration;

    public ApexTriggerFileStructureViewTreeElement(ApexTriggerFile apexTriggerFile) {
        super(apexTriggerFile);
        triggerDeclaration = apexTriggerFile.getTriggerDeclaration();
    }

    @NotNull
    @Override
    public TreeElement[] getChildren() {
        // A fresh child node is created on each call, but it always wraps the declaration captured
        // in the constructor.
        return new TreeElement[] {
                new ApexTriggerDeclarationStructureViewTreeElement(triggerDeclaration),
        };
    }
}
