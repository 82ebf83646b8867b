/*
 * Resolves a class name written in embedded markup to Apex class declarations. The element text is
 * reduced to a simple name and looked up in the type-declaration stub index, within a scope chosen
 * for this element. The hits are then narrowed to class declarations that are not SObject types.
 * Any matches become one reference that spans the whole element.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupClassName;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupClassNameMixin extends PsiReferenceCacheHolderImpl implements
        EmbeddedMarkupClassName {

    public EmbeddedMarkupClassNameMixin(@NotNull ASTNode className) {
        super(className);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<>();
        Project project = getProject();
        String className = getText();
        String simpleClassName = ApexLanguage.toSimpleName(project, className);
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
        Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(simpleClassName,
                project, searchScope);
        if (!ContainerUtil.isEmpty(typeDeclarations)) {
            // Only non-SObject classes can be referenced by name here
            List<ApexClassDeclaration> matchingClassDeclarations = new LinkedList<>();
            for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                if (typeDeclaration instanceof ApexClassDeclaration && !ApexLanguage.isSObjectType(typeDeclaration)) {
                    matchingClassDeclarations.add((ApexClassDeclaration) typeDeclaration);
                }
            }
            if (!ContainerUtil.isEmpty(matchingClassDeclarations)) {
                // The range is relative to this element, so a name of length 7 gives 0 to 7 and
                // the reference covers the full text.
                TextRange textRange = new TextRange(0, getTextLength());
                references.add(new ApexDeclarationReference(this, textRange, matchingClassDeclarations));
            }
        }
        return references;
    }
}
