/*
 * Resolves an organization field name in embedded markup to the matching field declaration of the
 * Organization SObject type. doGetReferences looks up that type from this element and scans the
 * declarations accessible from here. It wraps the first one whose name matches this text and which
 * is an SObject type or field in a single declaration reference.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupOrganizationField;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupOrganizationFieldMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupOrganizationField {

    public EmbeddedMarkupOrganizationFieldMixin(@NotNull ASTNode organizationField) {super(organizationField);}

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final List<PsiReference> references = new LinkedList<PsiReference>();

        // When no Organization type is found for this context, the method returns an empty list,
        // so the element has no references.
        ApexTypeDeclaration organizationType = EmbeddedMarkupUtil.getSobjectType("Organization", this);
        if (organizationType != null) {
            final List<ApexDeclaration> declarations = organizationType.getAccessibleBodyDeclarations(this);
            if (!ContainerUtil.isEmpty(declarations)) {
                final String name = getText();
                // Only the first matching SObject field becomes the reference target
                for (ApexDeclaration declaration : declarations) {
                    if (ApexDeclarationUtil.isReferenceToDeclaration(declaration, name, this) &&
                        SObjectUtil.isSObjectTypeOrField(declaration)) {

                        // The range is relative to this element and covers its whole text; for
                        // example, a field text of length 4 gives range 0 to 4.
                        final TextRange range = new TextRange(0, getTextLength());
                        references.add(new ApexDeclarationReference(this, range, Collections.singleton(declaration)));
                        break;
                    }
                }
            }
        }
        // This list is empty unless a match was found, and it never holds more than one reference.
        return references;
    }
}
