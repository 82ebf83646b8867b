/*
 * Structure view node for one member declaration listed under a type declaration, including
 * members that come from outside that type. The constructor computes a unique name. The node's
 * value is a ValueWrapper that reports the declaration's name identifier but is equal to another
 * wrapper only when their unique names match ignoring case, so the same member listed under two
 * types gives two distinct values. The presentation adds a location string and uses unused-element
 * styling for inherited members. A shared sorter orders nodes by visibility ordinal.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.DelegatingItemPresentation;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.LocationPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclarationStructureViewTreeElement<D extends ApexDeclaration> extends AbstractApexStructureViewTreeElement<ApexDeclaration> {
  
  //region Class Members

  public static final Sorter VISIBILITY_SORTER = new ApexDeclarationVisibilitySorter();

  /**
   * The type under which this node is listed, which can differ from the type that contains the
   * declaration.
   */
  private final ApexTypeDeclaration typeDeclaration;
  private final D declaration;
  /**
   * Fixed at construction; it is the only key used by ValueWrapper equality and hashing.
   */
  private final String uniqueName;
  
  //endregion
  
  //region Constructor

  public ApexDeclarationStructureViewTreeElement(ApexTypeDeclaration typeDeclaration, D declaration) {
    super(declaration);

    this.typeDeclaration       = typeDeclaration;
    this.declaration           = declaration;
    
    // The comparison is by identity, so only the same PSI object counts as the listing type.
    ApexTypeDeclaration parentTypeDeclaration = declaration.getContainingTypeDeclaration();
    // If the declaration sits directly in the listing type, its own unique name is used. Otherwise
    // it is prefixed: with type name "T" and declaration name "D" the result is "T::D", which
    // keeps entries listed under different types distinct.
    if (parentTypeDeclaration == typeDeclaration)
    {
      this.uniqueName = declaration.getUniqueFullName();
    }
    else
    {
      this.uniqueName = typeDeclaration.getUniqueFullName()
                      + "::" + declaration.getUniqueFullName();
    }
  }
  
  //endregion
  
  //region Getters/Setters

  public ApexTypeDeclaration getTypeDeclaration() {
    return typeDeclaration;
  }

  protected D getDeclaration() {
    return declaration;
  }

  private ApexNameIdentifier getNameIdentifier() {
    // The stored navigation item is the same object as declaration, so the cast always succeeds.
    return ((ApexDeclaration)getNavigationItem()).getNameIdentifier();
  }
  
  private boolean isInherited()
  {
    // With strict set to false, an element counts as its own ancestor. The declaration is
    // inherited only when it lies outside the listing type's subtree.
    return !PsiTreeUtil.isAncestor(typeDeclaration, declaration, false);
  }
  
  //endregion
  
  //region StructureViewTreeElement Methods

  @NotNull
  @Override
  public ItemPresentation getPresentation() {
    // A new presentation is built on each call, wrapping the declaration's own presentation.
    StructureTreeViewItemPresentation presentation = new StructureTreeViewItemPresentation();

    if (presentation == null) {
      $$$reportNull$$$0(0);
    }

    return presentation;
  }

  @Override
  public Object getValue() {
    // A new wrapper is built on each call; wrappers from separate calls are still equal because
    // equals compares only unique names.
    return new ValueWrapper();
  }

  /**
   * Every index produces the same message naming getPresentation.
   */
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                  new Object[]{"com/raldevo/intellij/structureview/ApexDeclarationStructureViewTreeElement",
                                                               "getPresentation"}));
  }
  
  //endregion
  
  /** Delegates to the declaration's name identifier but compares by the tree element's unique name. **/
  private class ValueWrapper  extends PsiElementBase implements NavigationItem
  {
    //region PsiElementBase Members

    @Nullable
    @Override
    public String getName() {
      // The name comes from the name identifier, not from uniqueName, so equal names do not make
      // wrappers equal.
      return getNameIdentifier().getName();
    }

    @NotNull
    @Override
    public ItemPresentation getPresentation() {
      // The presentation comes from the declaration, while the structural methods below come from
      // its name identifier.
      ItemPresentation presentation = ((ApexDeclaration)getNavigationItem()).getPresentation();

      if (presentation == null) {
        $$$reportNull$$$0(0);
      }

      return presentation;
    }

    @NotNull
    @Override
    public Language getLanguage() {
      // A null language from the identifier throws IllegalStateException instead of being
      // returned.
      Language language = getNameIdentifier().getLanguage();

      if (language == null) {
        $$$reportNull$$$0(1);
      }

      return language;
    }

    @NotNull
    @Override
    public PsiElement[] getChildren() {
      PsiElement[] children = getNameIdentifier().getChildren();

      if (children == null) {
        $$$reportNull$$$0(2);
      }

      return children;
    }

    /**
     * Parent, range, offsets, text and AST node are all taken from the name identifier, so the
     * wrapper reports the name's position and text, not the whole declaration's.
     */
    @Override
    public PsiElement getParent() {
      return getNameIdentifier().getParent();
    }

    @Override
    public TextRange getTextRange() {
      return getNameIdentifier().getTextRange();
    }

    @Override
    public int getStartOffsetInParent() {
      return getNameIdentifier().getStartOffsetInParent();
    }

    @Override
    public int getTextLength() {
      return getNameIdentifier().getTextLength();
    }

    @Nullable
    @Override
    public PsiElement findElementAt(int offset) {
      return getNameIdentifier().findElementAt(offset);
    }

    @Override
    public int getTextOffset() {
      return getNameIdentifier().getTextOffset();
    }

    @Override
    public String getText() {
      return getNameIdentifier().getText();
    }

    @NotNull
    @Override
    public char[] textToCharArray() {
      char[] chars = getNameIdentifier().textToCharArray();

      if (chars == null) {
        $$$reportNull$$$0(3);
      }

      return chars;
    }

    @Override
    public ASTNode getNode() {
      return getNameIdentifier().getNode();
    }
    
    //endregion
    
    //region Object Methods
    
    private String getUniqueName()
    {
      // Reads the outer element's field, so each wrapper carries the unique name of the node that
      // created it.
      return uniqueName;
    }
    
    @Override
    public boolean equals(Object other) {
      if (other == this) {
        return true;
      }

      if (other == null) {
        return false;
      }

      // An exact class match is required, so a subclass instance is never equal to a ValueWrapper.
      if (!other.getClass().equals(getClass())) {
        return false;
      }

      ValueWrapper otherValueWrapper = (ValueWrapper)other;

      // Case is ignored, so "T::Foo" and "t::foo" are equal.
      return StringUtil.equalsIgnoreCase(getUniqueName(), otherValueWrapper.getUniqueName());
    }
    
    @Override
    public int hashCode() {
      // Case-insensitive to stay consistent with equals()
      return StringUtil.toLowerCase(getUniqueName()).hashCode();
    }
    
    @Override
    public String toString() {
      // Appends the unique name to the default description to tell wrappers apart.
      return super.toString() + " = " + getUniqueName();
    }
    
    //endregion
  
    //region PsiElement Methods
    
    @Override
    public PsiManager getManager() {
      return getNameIdentifier().getManager();
    }
    
    /**
     * Returns a copy of the name identifier, not of the wrapper.
     */
    @Override
    public PsiElement copy() {
      return getNameIdentifier().copy();
    }
    
    /**
     * All edit operations act on the name identifier itself, so changing the wrapper changes the
     * underlying PSI. A null argument throws IllegalArgumentException before any delegation.
     */
    @Override
    public PsiElement add(@NotNull PsiElement psiElement) throws IncorrectOperationException {
      if (psiElement == null) {
        $$$reportNull$$$0(4);
      }

      return getNameIdentifier().add(psiElement);
    }

    
    @Override
    public PsiElement addBefore(@NotNull PsiElement psiElement,
                                @Nullable PsiElement element) throws IncorrectOperationException {
      if (psiElement == null) {
        $$$reportNull$$$0(5);
      }

      return getNameIdentifier().addBefore(psiElement, element);
    }
    
    @Override
    public PsiElement addAfter(@NotNull PsiElement psiElement,
                               @Nullable PsiElement element) throws IncorrectOperationException {
      if (psiElement == null) {
        $$$reportNull$$$0(6);
      }

      return getNameIdentifier().addAfter(psiElement, element);
    }

    @Override
    public void checkAdd(@NotNull PsiElement psiElement) throws IncorrectOperationException {
      if (psiElement == null) {
        $$$reportNull$$$0(7);
      }

      getNameIdentifier().checkAdd(psiElement);
    }
    
    @Override
    public void delete() throws IncorrectOperationException {
      // Deletes the name identifier, not the whole declaration.
      getNameIdentifier().delete();
    }

    @Override
    public void checkDelete() throws IncorrectOperationException {
      getNameIdentifier().checkDelete();
    }

    @Override
    public PsiElement replace(@NotNull PsiElement psiElement) throws IncorrectOperationException {
      if (psiElement == null) {
        $$$reportNull$$$0(8);
      }

      return getNameIdentifier().replace(psiElement);
    }

    /**
     * Indexes 0 to 3 report a null return from getPresentation, getLanguage, getChildren or
     * textToCharArray as IllegalStateException. Indexes 4 to 8 report a null psiElement argument
     * of add, addBefore, addAfter, checkAdd or replace as IllegalArgumentException.
     */
    private static void $$$reportNull$$$0(int index) {
      String message = String.format((index != 4 && index != 5 && index != 6 && index != 7 && index != 8) ? "@NotNull method %s.%s must not return null" : "Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                     new Object[]{(index != 4 && index != 5 && index != 6 && index != 7 && index != 8) ? "com/raldevo/intellij/structureview/ApexDeclarationStructureViewTreeElement$ValueWrapper"
                                                                                                                           : "psiElement",
                                                  (index == 1 ? "getLanguage"
                                                              : (index == 2 ? "getChildren"
                                                                            : (index == 3 ? "textToCharArray"
                                                                                          : (index != 4 && index != 5 && index != 6 && index != 7 && index != 8) ? "getPresentation"
                                                                                                                                                                : "com/raldevo/intellij/structureview/ApexDeclarationStructureViewTreeElement$ValueWrapper"))),
                                                  (index != 4 && index != 5 && index != 6 && index != 7 && index != 8) ? null
                                                                                                                       : (index == 4 ? "add"
                                                                                                                                     : (index == 5 ? "addBefore"
                                                                                                                                                   : (index == 6 ? "addAfter"
                                                                                                                                                                 : (index == 7 ? "checkAdd"
                                                                                                                                                                               : "replace"))))});
      if (index >= 4 && index <= 8) {
        throw new IllegalArgumentException(message);
      }

      throw new IllegalStateException(message);
    }
    
    //endregion
  }
  
  private class StructureTreeViewItemPresentation extends DelegatingItemPresentation implements LocationPresentation {
    
    //region Constructor

    private StructureTreeViewItemPresentation() {
      // The qualified super call reaches the base class's getPresentation, which is the
      // declaration's presentation. Calling this class's override instead would build another of
      // these objects and recurse without end.
      super(ApexDeclarationStructureViewTreeElement.super.getPresentation());
    }
    
    //endregion

    //region LocationPresentation Methods

    @Nullable
    @Override
    public String getLocationString() {
      // An inherited member shows a right arrow followed by the full name of the type that
      // declares it.
      if (isInherited()) {
        ApexTypeDeclaration parentTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(declaration, false);

        return UIUtil.rightArrow() + parentTypeDeclaration.getFullName();
      } else {
        // For a non-inherited member only the first base declaration is shown; the others are
        // ignored.
        List<? extends ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations();

        if (!ContainerUtil.isEmpty(baseDeclarations)) {
          ApexDeclaration baseDeclaration                    = ContainerUtil.getFirstItem(baseDeclarations);
          ApexTypeDeclaration baseDeclarationTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(baseDeclaration, false);

          if (baseDeclarationTypeDeclaration != null) {
            // An upward arrow is used when the label font can render it, otherwise " ^". For
            // example, base type "Parent" gives " ↑Parent".
            char upArrow = '\u2191';

            return UIUtil.getLabelFont().canDisplay(upArrow) ? " " + upArrow + baseDeclarationTypeDeclaration.getFullName() :
                                                               " ^" + baseDeclarationTypeDeclaration.getFullName();
          }
        }
      }

      // Empty when the member is not inherited and has no base declaration with a containing type.
      return "";
    }

    @Nullable
    @Override
    public String getLocationPrefix() {
      // No prefix or suffix is added around the location string.
      return "";
    }

    @Nullable
    @Override
    public String getLocationSuffix() {
      return "";
    }

    @Override
    public TextAttributesKey getTextAttributesKey() {
      // Inherited members use the attributes for unused code, which sets them apart from the
      // type's own members.
      if (isInherited()) {
        return CodeInsightColors.NOT_USED_ELEMENT_ATTRIBUTES;
      }

      return super.getTextAttributesKey();
    }
    
    //endregion
  }

  private static class ApexDeclarationVisibilitySorter implements Sorter {

    /**
     * Raw comparator: larger visibility ordinals sort first. With ordinals 0 and 2, compare gives
     * 2 - 0 = 2, so the ordinal-0 element goes after the other. Elements of any other class, or
     * with null declaration or visibility, compare as equal.
     */
    private static final Comparator COMPARATOR = (o1, o2) -> {
      ApexDeclarationStructureViewTreeElement t1 = o1 instanceof ApexDeclarationStructureViewTreeElement ? (ApexDeclarationStructureViewTreeElement)o1 : null;
      ApexDeclarationStructureViewTreeElement t2 = o2 instanceof ApexDeclarationStructureViewTreeElement ? (ApexDeclarationStructureViewTreeElement)o2 : null;

      if ((t1 != null) && (t2 != null)) {
        ApexDeclaration v1 = t1.getDeclaration();
        ApexDeclaration v2 = t2.getDeclaration();

        if ((v1 != null) && (v2 != null)) {
          ApexDeclaration.Visibility o1V = v1.getVisibility();
          ApexDeclaration.Visibility o2V = v2.getVisibility();

          if ((o1V != null) && (o2V != null)) {
            // Subtracting enum ordinals cannot overflow, because ordinals are small and
            // non-negative.
            return o2V.ordinal() - o1V.ordinal();
          }
        }
      }

      return 0;
    };
    /**
     * Uses the platform's visibility-sort label and icon; the description is null.
     */
    private static final ActionPresentation PRESENTATION = new ActionPresentation() {
      @NotNull
      public String getText() {
        String message = IdeBundle.message("action.structureview.sort.by.visibility", new Object[0]);

        if (message == null) {
          $$$reportNull$$$0(0);
        }

        return message;
      }

      public String getDescription() {
        return null;
      }

      public Icon getIcon() {
        return AllIcons.ObjectBrowser.VisibilitySort;
      }

      private static void $$$reportNull$$$0(int index) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                      new Object[]{"com/raldevo/intellij/structureview/ApexDeclarationStructureViewTreeElement$ApexDeclarationVisibilitySorter$1",
                                                                   "getText"}));
      }
    };

    @NotNull
    public String getName() {
      // The sorter's identifying name is this class's simple name.
      String simpleName = ApexDeclarationVisibilitySorter.class.getSimpleName();

      if (simpleName == null) {
        $$$reportNull$$$0(0);
      }

      return simpleName;
    }

    public boolean isVisible() {
      // The sorter is always reported as visible.
      return true;
    }

    @NotNull
    public ActionPresentation getPresentation() {
      ActionPresentation presentation = PRESENTATION;

      if (presentation == null) {
        $$$reportNull$$$0(1);
      }

      return presentation;
    }

    public Comparator getComparator() {
      return COMPARATOR;
    }

    /**
     * Index 1 names getPresentation; every other index names getName.
     */
    private static void $$$reportNull$$$0(int index) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    new Object[]{"com/raldevo/intellij/structureview/ApexDeclarationStructureViewTreeElement$ApexDeclarationVisibilitySorter",
                                                                 (index != 1 ? "getName" : "getPresentation")}));
    }
  }
}
