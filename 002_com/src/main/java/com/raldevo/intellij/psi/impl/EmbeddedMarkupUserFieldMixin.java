/*
 * Resolves a user field name in embedded markup to the matching declaration on the User SObject
 * type. The element's text is compared against the declarations accessible from it. The first
 * declaration that matches and is an SObject type or field becomes a single reference spanning the
 * whole element.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupUserField;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupUserFieldMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupUserField {

    public EmbeddedMarkupUserFieldMixin(@NotNull final ASTNode userField) {
        super(userField);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final List<PsiReference> references = new LinkedList<>();

        // When no User type is found, no reference is produced and the method returns an empty
        // list rather than null.
        final ApexTypeDeclaration userSobjectType = EmbeddedMarkupUtil.getSobjectType("User", this);
        if (userSobjectType != null) {
            final List<ApexDeclaration> bodyDeclarations = userSobjectType.getAccessibleBodyDeclarations(this);
            if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                final String userFieldName = getText();
                for (final ApexDeclaration bodyDeclaration : bodyDeclarations) {
                    if (ApexLanguage.isReferenceToDeclaration(bodyDeclaration, userFieldName, this)
                            && ApexLanguage.isSObjectTypeOrField(bodyDeclaration)) {
                        // The range is relative to this element, so the text "Email" gives 0 to 5
                        // and covers all of it.
                        final TextRange textRange = new TextRange(0, getTextLength());
                        references.add(new ApexDeclarationReference(this, textRange, Collections.singleton(bodyDeclaration)));
                        // Stopping at the first match means at most one reference is returned.
                        break;
                    }
                }
            }
        }

        return references;
    }

}
