/*
 * Map creation initializer; its entry group is nullable, so check it before reading the entries.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexMapInstanceInitializer extends PsiElement {

    @Nullable
    ApexMapEntryInitializers getMapEntryInitializers();

}
