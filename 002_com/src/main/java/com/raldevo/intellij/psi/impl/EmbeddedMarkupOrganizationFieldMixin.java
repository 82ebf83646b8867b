/*
 * Resolves the field name after an organization global variable in embedded markup to a
 * declaration on the "Organization" sObject type. doGetReferences looks up that type for this
 * element and scans the body declarations accessible from here. It returns a single reference to
 * the first declaration that matches this element's text and is an sObject type or field. A
 * missing type, no accessible declarations or no match all give an empty list, never null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupOrganizationField;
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

public abstract class EmbeddedMarkupOrganizationFieldMixin extends PsiReferenceCacheHolderImpl
        implements EmbeddedMarkupOrganizationField {
    public EmbeddedMarkupOrganizationFieldMixin(@NotNull ASTNode organizationField) {
        super(organizationField);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<>();

        ApexTypeDeclaration organizationSobjectType = EmbeddedMarkupUtil.getSobjectType("Organization", this);

        if (organizationSobjectType != null) {
            List<ApexDeclaration> bodyDeclarations = organizationSobjectType.getAccessibleBodyDeclarations(this);

            // A null list and an empty list both skip the scan, so the result stays empty.
            if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                String fieldName = getText();

                for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                    if (ApexLanguage.isReferenceToDeclaration(bodyDeclaration, fieldName, this) &&
                            ApexLanguage.isSObjectTypeOrField(bodyDeclaration)) {
                        // The range spans the whole element text, so a 4-character name gives
                        // TextRange(0, 4).
                        TextRange textRange = new TextRange(0, getTextLength());
                        references.add(new ApexDeclarationReference(this, textRange,
                                Collections.singleton(bodyDeclaration)));

                        // Only the first match is kept, so at most one reference comes back even
                        // if several declarations would match.
                        break;
                    }
                }
            }
        }

        return references;
    }
}
