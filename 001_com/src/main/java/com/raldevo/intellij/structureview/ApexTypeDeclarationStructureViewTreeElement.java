/*
 * Builds the children of a type declaration's node. It takes either all body declarations or only
 * those accessible from the type itself, drops class fields, turns each remaining declaration into
 * its own tree element and sorts the result with TreeElementComparator.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTypeDeclarationStructureViewTreeElement extends ApexDeclarationStructureViewTreeElement<ApexTypeDeclaration> {

  public ApexTypeDeclarationStructureViewTreeElement(final ApexTypeDeclaration typeDeclaration) {
    super(typeDeclaration, typeDeclaration);
  }

  @NotNull
  @Override
  public TreeElement[] getChildren() {
    // The normal tree uses every body declaration; passing true limits the list to accessible
    // members.
    return getChildren(false);
  }

  public TreeElement[] getChildren(boolean onlyAccessibleMembers) {
    List<TreeElement> childElements = new LinkedList<TreeElement>();
    ApexTypeDeclaration typeDeclaration = getDeclaration();
    // With the flag set, the type passes itself as the context for deciding which members are
    // accessible.
    List<ApexDeclaration> body = onlyAccessibleMembers ? typeDeclaration.getAccessibleBodyDeclarations(typeDeclaration) : typeDeclaration.getBodyDeclarations();
    for(ApexDeclaration apexDeclaration : body) {
      // ignore class fields in definitions
      if(ApexLanguage.isClassField(apexDeclaration)) {
        continue;
      }
      // Each child element is given getTypeDeclaration() from the base class as context.
      childElements.add(apexDeclaration.createStructureViewTreeElement(getTypeDeclaration()));
    }
    Collections.sort(childElements, TreeElementComparator.INSTANCE);

    return childElements.toArray(new TreeElement[childElements.size()]);
  }
}
