/*
 * Resolves a site field name to the getter method that exposes it on the built-in Site Apex type.
 * It finds that type through the stub index within the element's search scope, builds get and is
 * method names from the field text, and links to the first parameterless method whose name matches
 * either one, ignoring case.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSiteFieldName;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupSiteFieldNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupSiteFieldName {

    public EmbeddedMarkupSiteFieldNameMixin(@NotNull ASTNode fieldName) {
        super(fieldName);
    }

    /**
     * Returns at most one reference. The list is empty when the Site type cannot be found, exposes
     * no accessible declarations, or has no matching method.
     */
    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<PsiReference>();

        Project project = getProject();
        String siteTypeKey = ApexDataType.SITE.getFullKeyForm();
        GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(this);
        // Looked up by its full key so the declaration found is the built-in Site type and not
        // some other type with a similar name.
        ApexTypeDeclaration siteTypeDeclaration = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, siteTypeKey, searchScope);
        if (siteTypeDeclaration != null) {
            List<? extends ApexDeclaration> siteTypeDeclarationList = siteTypeDeclaration.getAccessibleBodyDeclarations(this);
            if (!ContainerUtil.isEmpty(siteTypeDeclarationList)) {
                String fieldName = getText();
                // The field text is capitalized using JavaBeans rules. For loginEnabled the
                // candidate names are getLoginEnabled and isLoginEnabled.
                String getterName = "get" + StringUtil.capitalizeWithJavaBeanConvention(fieldName);
                String isserName = "is" + StringUtil.capitalizeWithJavaBeanConvention(fieldName);
                for (ApexDeclaration declaration : siteTypeDeclarationList) {
                    if (declaration instanceof ApexMethodDeclaration) {
                        ApexMethodDeclaration method = (ApexMethodDeclaration)declaration;
                        // Name matching ignores case, so isloginenabled also matches. A method
                        // that takes parameters is never a match.
                        if ((StringUtil.equalsIgnoreCase(getterName, method.getName()) || StringUtil.equalsIgnoreCase(isserName, method.getName())) &&
                                ContainerUtil.isEmpty(method.getParameters())) {
                            // The reference covers the whole element, from offset 0 to its length,
                            // because the element's full text is the field name.
                            TextRange textRange = new TextRange(0, getTextLength());
                            references.add(new ApexDeclarationReference(this, textRange, Collections.singleton((ApexDeclaration) method)));
                            // Stops at the first match, so later overloads or same-named methods
                            // are never added.
                            break;
                        }
                    }
                }
            }
        }

        return references;
    }

}
