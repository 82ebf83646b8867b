/*
 * Element type for Apex PSI nodes; each instance is created through IElementType under the single
 * ApexLanguage instance, keyed by its debug name.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexElementType extends IElementType {
    /**
     * Silences a constant-conditions inspection warning raised on the super call.
     */
    @SuppressWarnings("ConstantConditions")
    public ApexElementType(@NotNull @NonNls String debugName) {
        super(debugName, ApexLanguage.INSTANCE);
    }
}
