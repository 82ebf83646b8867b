/*
 * Resolves the `new` keyword of a new selector, as in `Trigger.new`, to the same-named variable on
 * the system trigger type. doGetReferences looks up that type, takes the body declarations
 * accessible from this selector, and adds one reference over the keyword for every variable
 * declaration whose name equals the keyword text ignoring case.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewSelector;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexNewSelectorMixin extends PsiReferenceCacheHolderImpl implements ApexNewSelector {

    public ApexNewSelectorMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Provides resolution information for the variable on the `trigger` namespace. The
     * reference provided will be a {@link ApexDeclarationReference}.
     **/
    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        // Stays empty when the keyword, the trigger type or any accessible declaration is missing.
        final List<PsiReference> references = new LinkedList<>();
        final PsiElement newElement = getNew();
        if (newElement != null) {
            final ApexTypeDeclaration triggerDeclaration =
                    ApexDeclarationSearch.findSystemTypeDeclaration(ApexDataType.TRIGGER, this);
            if (triggerDeclaration != null) {
                final List<ApexDeclaration> triggerFields = triggerDeclaration.getAccessibleBodyDeclarations(this);
                if (!ContainerUtil.isEmpty(triggerFields)) {
                    final String text = newElement.getText();
                    // The loop does not stop at a match, so two declarations both named like the
                    // keyword would give two references.
                    for (final ApexDeclaration triggerProperty : triggerFields) {
                        if (triggerProperty instanceof ApexVariableDeclaration &&
                            StringUtil.equalsIgnoreCase(text, triggerProperty.getName())) {
                            // The range is relative to the keyword element and spans its full
                            // text, for example 0 to 3 for `new`.
                            final TextRange range = TextRange.create(0, newElement.getTextLength());
                            references.add(
                                    new ApexDeclarationReference(
                                            newElement,
                                            range,
                                            Collections.singleton(triggerProperty)
                                    )
                            );
                        }
                    }
                }
            }
        }
        return references;
    }
}
