/*
 * Resolves a field name in embedded markup to a field declaration on an SObject type. The static
 * helper walks up to the enclosing object-type global variable and reads its SObject type text. It
 * converts that text to a namespace-relative simple name and picks the first indexed declaration
 * that is an SObject type. The reference lookup then scans that type's accessible members for a
 * variable declaration that is an SObject field and matches this element's text. It returns at
 * most one reference, spanning the whole element.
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
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EmbeddedMarkupObjectTypeFieldNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupObjectTypeFieldName {

    public EmbeddedMarkupObjectTypeFieldNameMixin(@NotNull ASTNode objectTypeFieldName) {
        super(objectTypeFieldName);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<>();

        // A null type, such as when there is no enclosing global variable, leaves the result
        // empty.
        ApexClassDeclaration sobjectType = getSobjectType(getProject(), this);
        if (sobjectType != null) {
            List<ApexDeclaration> bodyDeclarations = sobjectType.getAccessibleBodyDeclarations(this);
            if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                // The whole element text is the name being matched, and it is passed along with
                // this element so the language rules decide whether it matches.
                String fieldName = getText();
                for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                    //--Reference the matching SObject field declaration
                    if (bodyDeclaration instanceof ApexVariableDeclaration
                            && ApexLanguage.isSObjectTypeOrField(bodyDeclaration)) {
                        if (ApexLanguage.isReferenceToDeclaration(bodyDeclaration, fieldName, this)) {
                            // Offsets are relative to this element, so 0 to its length covers the
                            // full field name.
                            TextRange textRange = new TextRange(0, getTextLength());
                            references.add(new ApexDeclarationReference(this, textRange,
                                    Collections.singleton(bodyDeclaration)));
                            // Stops at the first matching field, giving at most one reference.
                            break;
                        }
                    }
                }
            }
        }

        return references;
    }

    @Nullable
    public static ApexClassDeclaration getSobjectType(@NotNull Project project, @NotNull PsiElement referenceElement) {
        //--Find the SObject type named by the enclosing global variable
        ApexClassDeclaration sobjectType = null;
        EmbeddedMarkupObjectTypeGlobalVariable globalVariable = ApexPsiUtil.getParentOfType(referenceElement, EmbeddedMarkupObjectTypeGlobalVariable.class);
        if (globalVariable != null) {
            EmbeddedMarkupSobjectType embeddedMarkupSobjectType = globalVariable.getSobjectType();
            if (embeddedMarkupSobjectType != null) {
                String sobjectTypeName = embeddedMarkupSobjectType.getText();
                // The type name is reduced by the project's namespace rules before the index
                // lookup, which is keyed by that simple form.
                String namespaceRelativeSobjectTypeName = ApexLanguage.toSimpleName(project, sobjectTypeName);

                GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(referenceElement);
                // The index may hold several declarations under one name, and only SObject types
                // are accepted.
                Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(namespaceRelativeSobjectTypeName, project,
                        searchScope);
                if (!ContainerUtil.isEmpty(typeDeclarations)) {
                    for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                        if (ApexLanguage.isSObjectType(typeDeclaration)) {
                            // The cast relies on isSObjectType holding only for class
                            // declarations. The first match wins and any later ones are ignored.
                            sobjectType = (ApexClassDeclaration) typeDeclaration;
                            break;
                        }
                    }
                }
            }
        }

        // Null when there is no enclosing global variable, when it has no SObject type child, or
        // when no indexed declaration of that name is an SObject type.
        return sobjectType;
    }

}
