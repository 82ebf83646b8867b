/*
 * Turns a field name written after an object-type global variable into a navigable reference to
 * the matching field declaration of the named sobject type. getSobjectType walks up to the
 * enclosing EmbeddedMarkupObjectTypeGlobalVariable and reads its sobject type text. It looks that
 * name up in the Apex type stub index and keeps the first hit that is an sobject type. The
 * reference cache then scans that type's declarations visible from this element and builds one
 * ApexDeclarationReference to the first matching field variable. getReference and getReferences
 * both read from that cache, so the resolution logic lives only in doGetReferences.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeFieldName;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract, so it is only instantiated through a concrete subclass; it contributes reference
 * resolution and the static sobject lookup.
 */
public abstract class EmbeddedMarkupObjectTypeFieldNameMixin extends ASTWrapperPsiElement  implements
                                                                                           EmbeddedMarkupObjectTypeFieldName,
                                                                                           PsiReferenceCache.PsiReferenceCacheHolder {
    public EmbeddedMarkupObjectTypeFieldNameMixin(@NotNull ASTNode objectTypeFieldName) {
        super(objectTypeFieldName);
    }

    // ------------------------------------------------------------------------
    // PsiReferenceCacheHolder Implementation
    // ------------------------------------------------------------------------

    private final PsiReferenceCache referenceCache = new PsiReferenceCache(this) {
        // Returns an empty list when the element is not inside an object-type variable, the
        // sobject type is not found, nothing is accessible or no field matches; otherwise it
        // returns exactly one reference.
        @Override
        protected Collection<? extends PsiReference> doGetReferences() {
            List<PsiReference> references = new LinkedList<PsiReference>();
            ApexClassDeclaration sobjectType;

            // lookup the sobject type declaration
            if ((sobjectType = getSobjectType(getProject(), EmbeddedMarkupObjectTypeFieldNameMixin.this)) != null) {
                // Accessibility is computed with this element as the context, so the candidate set
                // can differ depending on where the markup sits.
                List<ApexDeclaration> accessibleBodyDeclarations;

                // get all the sobject type members accessible from this element
                if (!ContainerUtil.isEmpty(accessibleBodyDeclarations = sobjectType.getAccessibleBodyDeclarations(EmbeddedMarkupObjectTypeFieldNameMixin.this))) {
                    // The element's whole text is taken as the field name to match.
                    String fieldName = getText();

                    // search for the declaration the reference resolves to
                    for (ApexDeclaration declaration : accessibleBodyDeclarations) {
                        // A match needs all three tests to pass: the declaration is a variable,
                        // ApexLanguage treats it as an sobject type or field, and the written name
                        // refers to it in this context. Methods and non-sobject variables with the
                        // same name are skipped.
                        if (declaration instanceof ApexVariableDeclaration && ApexLanguage.isSObjectTypeOrField(declaration) &&
                                ApexLanguage.isReferenceToDeclaration(declaration, fieldName, EmbeddedMarkupObjectTypeFieldNameMixin.this)) {
                            // The range is relative to this element and spans all of its text; for
                            // the text Name it is (0, 4), so the entire field name resolves and
                            // navigates.
                            TextRange textRange = new TextRange(0, getTextLength());

                            // create an apex declaration reference to the visible member declaration
                            references.add(new ApexDeclarationReference(EmbeddedMarkupObjectTypeFieldNameMixin.this, textRange, Collections.singleton(declaration)));
                            // Stopping at the first match keeps the list to at most one reference.
                            // If several declarations match, their order in the accessible list
                            // decides the target.
                            break;
                        }
                    }
                }
            }

            return references;
        }
    };

    @Override
    public PsiReference getReference() {
        return referenceCache.getReference();
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        return referenceCache.getReferences();
    }

    // ------------------------------------------------------------------------
    // Implementation
    // ------------------------------------------------------------------------
    @Nullable
    public static ApexClassDeclaration getSobjectType(@NotNull Project project, @NotNull PsiElement referenceElement) {
        EmbeddedMarkupObjectTypeGlobalVariable objectTypeGlobalVariable;
        // Stays null unless every lookup step below succeeds, which is how callers learn that the
        // sobject type could not be found.
        ApexClassDeclaration sobjectTypeDeclaration = null;

        // verify that we are specifying an objecttype
        if ((objectTypeGlobalVariable = ApexPsiUtil.getParentOfType(referenceElement, EmbeddedMarkupObjectTypeGlobalVariable.class)) != null) {
            EmbeddedMarkupSobjectType sobjectTypeElement;

            // The global variable may have no sobject type child; in that case no index lookup is
            // made and null is returned.
            if ((sobjectTypeElement = objectTypeGlobalVariable.getSobjectType()) != null) {
                // The written type text is converted with toSimpleName before the lookup, because
                // the stub index is queried by that name within the project.
                String sobjectTypeName = ApexLanguage.toSimpleName(project, sobjectTypeElement.getText());
                // The scope is derived from the reference element and bounds which declarations
                // the index lookup can return.
                GlobalSearchScope globalSearchScope = ApexDeclarationUtil.getSearchScope(referenceElement);
                Collection<ApexTypeDeclaration> typeDeclarations;

                // Lookup the sobject by name
                if (!ContainerUtil.isEmpty(typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.
                        get(sobjectTypeName, project, globalSearchScope))) {
                    // verify the declarations are sobjects
                    for (ApexTypeDeclaration declaration : typeDeclarations) {
                        // The index is keyed by name only, so other type declarations sharing the
                        // name are skipped and the first sobject type wins. The cast relies on
                        // every sobject type declaration being an ApexClassDeclaration.
                        if (ApexLanguage.isSObjectType(declaration)) {
                            sobjectTypeDeclaration = (ApexClassDeclaration)declaration;
                            break;
                        }
                    }
                }
            }
        }

        return sobjectTypeDeclaration;
    }
}
