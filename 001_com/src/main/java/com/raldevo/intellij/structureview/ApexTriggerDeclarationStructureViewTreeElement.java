/*
 * Tree element for a trigger declaration node, shown as the only child under a trigger file's
 * node; all behaviour comes from the base class.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.psi.ApexTriggerDeclaration;

public class ApexTriggerDeclarationStructureViewTreeElement extends AbstractApexStructureViewTreeElement<ApexTriggerDeclaration> {

  public ApexTriggerDeclarationStructureViewTreeElement(final ApexTriggerDeclaration triggerDeclaration) {
    super(triggerDeclaration);
  }
}
