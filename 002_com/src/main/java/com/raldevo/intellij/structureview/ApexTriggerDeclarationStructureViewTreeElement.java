/*
 * Wraps a trigger declaration as a structure view node, taking all its behaviour from
 * AbstractApexStructureViewTreeElement.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.psi.ApexTriggerDeclaration;

public class ApexTriggerDeclarationStructureViewTreeElement
        extends AbstractApexStructureViewTreeElement<ApexTriggerDeclaration> {

    public ApexTriggerDeclarationStructureViewTreeElement(ApexTriggerDeclaration triggerDeclaration) {
        super(triggerDeclaration);
    }
}
