/*
 * Resolves an object-type attribute in embedded markup to a getter method of the describe-result
 * Apex type. It looks up that type in the stub index within this element's search scope and takes
 * the body declarations visible from here. From the first child's text it derives get- and is-
 * method names. The first parameterless method whose name matches either form, ignoring case,
 * becomes the single reference target, and any miss along the way yields an empty list.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeAttribute;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupObjectTypeAttributeMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupObjectTypeAttribute {

    public EmbeddedMarkupObjectTypeAttributeMixin(@NotNull ASTNode attribute) {
        super(attribute);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        // Starts empty and is returned unchanged whenever the type, its members or the first child
        // cannot be found.
        List<PsiReference> references = new LinkedList<>();
        Project project = getProject();
        String typeName = ApexDataType.DESCRIBESOBJECTRESULT.getFullKeyForm();
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
        // Null when no declaration with that key is found in the scope, which ends resolution with
        // no references.
        ApexTypeDeclaration typeDeclaration = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, typeName, searchScope);
        if (typeDeclaration != null) {
            // Only declarations accessible from this element are considered, so inaccessible
            // getters never become targets.
            List<ApexDeclaration> bodyDeclarations = typeDeclaration.getAccessibleBodyDeclarations(this);
            if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                PsiElement attribute = getFirstChild();
                if (attribute != null) {
                    //--Resolve the attribute to the matching no-arg getter of DescribeSObjectResult
                    String attributeName = attribute.getText();
                    // For an attribute text of queryable, the candidates are getQueryable and
                    // isQueryable. JavaBean capitalization leaves the first letter alone when the
                    // second letter is already upper case.
                    String getterMethodName = "get" + StringUtil.capitalizeWithJavaBeanConvention(attributeName);
                    String booleanGetterMethodName = "is" + StringUtil.capitalizeWithJavaBeanConvention(attributeName);
                    for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                        if (bodyDeclaration instanceof ApexMethodDeclaration) {
                            ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) bodyDeclaration;
                            // The comparison ignores case, so keyPrefix in the markup still
                            // matches a method declared as getKeyprefix.
                            if (StringUtil.equalsIgnoreCase(getterMethodName, methodDeclaration.getName())
                                    || StringUtil.equalsIgnoreCase(booleanGetterMethodName, methodDeclaration.getName())) {

                                List<ApexFormalParameter> parameters = methodDeclaration.getParameters();
                                // Overloads with parameters are skipped, because the markup
                                // attribute supplies no arguments.
                                if (ContainerUtil.isEmpty(parameters)) {
                                    // The range is measured from the start of this element,
                                    // because the reference is anchored here while pointing at the
                                    // first child's text.
                                    int startOffset = ApexPsiUtil.getStartOffsetInAncestor(this, attribute);
                                    int endOffset = startOffset + attribute.getTextLength();
                                    TextRange textRange = new TextRange(startOffset, endOffset);

                                    references.add(new ApexDeclarationReference(this, attribute,
                                                                                textRange,
                                                                                Collections.singleton(methodDeclaration)));
                                    // The first match wins and ends the scan, so at most one
                                    // reference is returned.
                                    return references;
                                }
                            }
                        }
                    }
                }
            }
        }

        return references;
    }

}
