/*
 * Sets the common contract for any named Apex declaration in the PSI tree. It joins IntelliJ's
 * name-identifier, navigation and presentation interfaces with lookups for the enclosing type and
 * owner, the resolved expression and identifier types, several naming forms, inheritance links,
 * annotations, modifiers, visibility and a structure-view node. Implementing types narrow parts of
 * this contract, such as the containing type declaration.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public interface ApexDeclaration extends ItemPresentation, NavigationItem, PsiNameIdentifierOwner {
    String getDeclarationTypeName();

    ApexTypeDeclaration getContainingTypeDeclaration();

    ApexDeclarationOwner getDeclarationOwner();

    ApexExpressionType getExpressionType();

    ApexIdentifierType getIdentifierType();

    String getNamespace();

    String getFullName();

    /**
     * Name lookups come in plain, full, unique and unique-full forms, plus the full type name, and
     * the contract keeps them as separate methods.
     */
    String getUniqueName();

    String getUniqueFullName();

    String getFullTypeName();

    ApexTypeDeclaration getTypeDeclaration();

    /**
     * The wildcard lets an implementation return a list of a narrower declaration subtype for base
     * and derived declarations.
     */
    List<? extends ApexDeclaration> getBaseDeclarations();

    List<? extends ApexDeclaration> getDerivedDeclarations();

    ApexNameIdentifier getNameIdentifier();

    Set<IElementType> getAnnotationElementTypes();

    /**
     * Annotations and modifiers are each offered both as a full set of element types and as a
     * single membership test for one element type.
     */
    boolean hasAnnotation(IElementType annotationElementType);

    Set<IElementType> getModifierElementTypes();

    boolean hasModifier(IElementType modifierElementType);

    String getLocationStringNoPrefixSuffix();

    Icon getElementIcon();

    StructureViewTreeElement createStructureViewTreeElement(ApexTypeDeclaration declaration);

    /**
     * Returns an ApexDeclaration$Visibility constant; getVisibilityContext below gives a PSI
     * element tied to that visibility.
     */
    ApexDeclaration$Visibility getVisibility();

    PsiElement getVisibilityContext();
}
