/*
 * PSI element that owns declarations: it names itself, links to its enclosing owner, lists
 * descendant declarations and feeds visible ones to a VisibleDeclarationCollector.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.intellij.psi.PsiElement;

import java.util.List;

public interface ApexDeclarationOwner extends PsiElement {
    /**
     * Regex-escaped pipe, so String.split with it splits on a literal | character.
     */
    String ENCODED_SEARCH_PATTERN_DELIMITER = "\\|";

    String getDeclarationOwnerName();

    ApexDeclarationOwner getDeclarationOwner();

    List<? extends ApexDeclaration> getDescendantDeclarations();

    void collectVisibleDeclarations(VisibleDeclarationCollector collector);

}
