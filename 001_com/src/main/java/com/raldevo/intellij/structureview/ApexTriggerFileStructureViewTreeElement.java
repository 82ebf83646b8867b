/*
 * Root tree element for an Apex trigger file; its children are always exactly one node, built for
 * the file's trigger declaration.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.filetype.ApexTriggerFile;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

import org.jetbrains.annotations.NotNull;

public class ApexTriggerFileStructureViewTreeElement extends AbstractApexStructureViewTreeElement<ApexTriggerFile> {

  private final ApexTriggerDeclaration triggerDeclaration;

  public ApexTriggerFileStructureViewTreeElement(final ApexTriggerFile triggerFile) {
    super(triggerFile);
    // The declaration is read once at construction, and getChildren reuses this value instead of
    // asking the file again.
    this.triggerDeclaration = triggerFile.getTriggerDeclaration();
  }

  @NotNull
  @Override
  public TreeElement[] getChildren() {
    return new TreeElement[] {
      new ApexTriggerDeclarationStructureViewTreeElement(triggerDeclaration)
    };
  }
}
