package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Declarations accepted for one owner, kept in insertion order. Duplicates stay here and collapse
 * only in getDeclarations.
 */
class VisibleDeclarationCollector$ResponseEntry {
    private final ApexDeclarationOwner declarationOwner;
    private final List<ApexDeclaration> declarations = new LinkedList<>();

    VisibleDeclarationCollector$ResponseEntry(final ApexDeclarationOwner declarationOwner) {
        this.declarationOwner = declarationOwner;
    }

    final void addDeclarations(final ApexDeclaration... declaration) {
        Collections.addAll(this.declarations, declaration);
    }

    public ApexDeclarationOwner getDeclarationOwner() {
        return declarationOwner;
    }

    public List<ApexDeclaration> getDeclarations() {
        // Returns the live list, not a copy.
        return declarations;
    }

    public int size() {
        return declarations.size();
    }

    public boolean isEmpty() {
        return declarations.isEmpty();
    }
}
