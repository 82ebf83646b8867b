/*
 * Root structure view node for an Apex class file. Its only possible child is a node for the
 * file's type declaration, so the result holds zero or one element.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A class file structure view tree elements
 */
public class ApexClassFileStructureViewTreeElement extends AbstractApexStructureViewTreeElement<ApexClassFile> {
  
  //region Constructor

  public ApexClassFileStructureViewTreeElement(ApexClassFile apexClassFile) {
    super(apexClassFile);
  }
  
  //endregion

  @NotNull
  @Override
  public TreeElement[] getChildren() {
    List<TreeElement> treeElements = new LinkedList<>();

    // When getTypeDeclaration returns null, the file node has no children and an empty array is
    // returned.
    ApexTypeDeclaration typeDeclaration = getNavigationItem().getTypeDeclaration();
    if (typeDeclaration != null)
    {
      treeElements.add(new ApexTypeDeclarationStructureViewTreeElement(typeDeclaration));
    }
    
    // The array is sized exactly to the list, so it never holds trailing nulls.
    TreeElement[] elements = treeElements.toArray(new TreeElement[treeElements.size()]);

    if (elements == null) {
      $$$reportNull$$$0(0);
    }

    return elements;
  }

  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                  new Object[]{"com/raldevo/intellij/structureview/ApexClassFileStructureViewTreeElement",
                                                               "getChildren"}));
  }
}
