/*
 * Base for structure view nodes that each wrap one navigation item and forward navigation, the
 * sort key, the value and the presentation to it. The base returns no children, so a node is a
 * leaf unless a subclass overrides getChildren.
 */
package com.raldevo.intellij.structureview;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.SortableTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;

import org.jetbrains.annotations.NotNull;

/**
 * An abstract base class for Apex Asset structure view tree elements
 */
public abstract class AbstractApexStructureViewTreeElement<N extends NavigationItem> implements StructureViewTreeElement,
    SortableTreeElement {
  
  //region Class Members
  
  private N navigationItem;
  
  //endregion
  
  //region Constructor

  protected AbstractApexStructureViewTreeElement(N navigationItem) {
    // The item must be non-null, because every method below dereferences it without a check.
    this.navigationItem = navigationItem;
  }
  
  //endregion
  
  //region Getters/Setters
  
  protected N getNavigationItem() {
    return navigationItem;
  }
  
  //endregion
  
  //region NavigationItem Methods
  
  public void navigate(boolean requestFocus) {
    getNavigationItem().navigate(requestFocus);
  }
  
  public boolean canNavigate() {
    return getNavigationItem().canNavigate();
  }
  
  public boolean canNavigateToSource() {
    return getNavigationItem().canNavigateToSource();
  }
  
  //endregion
  
  //region SortableTreeElement Methods
  
  @NotNull
  @Override
  public String getAlphaSortKey() {
    // Alphabetical sorting uses the item's name; a null name throws IllegalStateException instead
    // of being returned.
    String name = getNavigationItem().getName();

    if (name == null) {
      $$$reportNull$$$0(0);
    }

    return name;
  }
  
  //endregion
  
  //region StructureViewTreeElement Methods
  
  @Override
  public Object getValue() {
    // The wrapped item itself is the value; subclasses may return a different object.
    return getNavigationItem();
  }
  
  @NotNull
  @Override
  public ItemPresentation getPresentation() {
    ItemPresentation presentation = getNavigationItem().getPresentation();

    if (presentation == null) {
      $$$reportNull$$$0(1);
    }

    return presentation;
  }
  
  @NotNull
  @Override
  public TreeElement[] getChildren() {
    // A new empty array is returned on each call.
    TreeElement[] elements = new TreeElement[0];

    if (elements == null) {
      $$$reportNull$$$0(2);
    }

    return elements;
  }

  /**
   * The index picks the method named in the message: 1 is getPresentation, 2 is getChildren, and
   * any other value is getAlphaSortKey.
   */
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                  new Object[]{"com/raldevo/intellij/structureview/AbstractApexStructureViewTreeElement",
                                                               (index == 1 ? "getPresentation"
                                                                           : (index == 2 ? "getChildren"
                                                                                         : "getAlphaSortKey"))}));
  }
  
  //endregion

}
