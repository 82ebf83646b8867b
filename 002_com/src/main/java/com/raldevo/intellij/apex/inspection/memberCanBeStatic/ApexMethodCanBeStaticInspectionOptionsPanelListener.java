/*
 * Listener notified when the method-can-be-static inspection's visibility limit or empty-method
 * setting changes.
 */
package com.raldevo.intellij.apex.inspection.memberCanBeStatic;

import com.raldevo.intellij.apex.psi.ApexDeclaration;

import org.jetbrains.annotations.NotNull;

interface ApexMethodCanBeStaticInspectionOptionsPanelListener {
    void maxVisibilitySet(@NotNull ApexDeclaration.Visibility maxVisibility);

    void ignoreEmptySet(boolean ignoreEmpty);
}
