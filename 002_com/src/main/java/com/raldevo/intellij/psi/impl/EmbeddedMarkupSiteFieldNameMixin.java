/*
 * Resolves a site field name in embedded markup to the getter that backs it on the Site type.
 * doGetReferences finds the Site type declaration through the stub index within this element's
 * search scope. It then scans the accessible body declarations for a method named get or is plus
 * the capitalised field text. At most one reference is produced, spanning the whole element. If
 * the type is not indexed or no getter matches, the list is empty.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupSiteFieldName;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.symtab.ApexDataType;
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

public abstract class EmbeddedMarkupSiteFieldNameMixin extends PsiReferenceCacheHolderImpl
		implements EmbeddedMarkupSiteFieldName {

	public EmbeddedMarkupSiteFieldNameMixin(@NotNull ASTNode fieldName) {
		super(fieldName);
	}

	@Override
	protected Collection<? extends PsiReference> doGetReferences() {
		List<PsiReference> references = new LinkedList<>();

		Project project = this.getProject();
		// The lookup key comes from the built-in SITE data type, not from the element text.
		String typeName = ApexDataType.SITE.getFullKeyForm();
		GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
		ApexTypeDeclaration typeDeclaration = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, typeName,
				searchScope);
		if (typeDeclaration != null) {
			List<ApexDeclaration> bodyDeclarations = typeDeclaration.getAccessibleBodyDeclarations(this);
			if (!ContainerUtil.isEmpty(bodyDeclarations)) {
				String fieldName = getText();
				// Field text baseUrl gives getBaseUrl and isBaseUrl; the comparison below ignores
				// case, so a method named getbaseurl matches too.
				String getterMethodName = "get" + StringUtil.capitalizeWithJavaBeanConvention(fieldName);
				String booleanGetterMethodName = "is" + StringUtil.capitalizeWithJavaBeanConvention(fieldName);

				// The field resolves to the first parameterless getter of the Site type
				for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
					if (bodyDeclaration instanceof ApexMethodDeclaration) {
						ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) bodyDeclaration;
						if (StringUtil.equalsIgnoreCase(getterMethodName, methodDeclaration.getName()) ||
								StringUtil.equalsIgnoreCase(booleanGetterMethodName, methodDeclaration.getName())) {
							List<ApexFormalParameter> parameters = methodDeclaration.getParameters();
							// A method with that name that takes parameters is skipped, and the
							// scan continues.
							if (ContainerUtil.isEmpty(parameters)) {
								// Offset 0 to the text length makes the range the whole element.
								TextRange textRange = new TextRange(0, getTextLength());
								references.add(new ApexDeclarationReference(this, textRange, Collections
										.<ApexDeclaration>singleton(methodDeclaration)));
								// Leaving the loop here means later matching declarations never
								// get a reference.
								break;
							}
						}
					}
				}
			}
		}

		return references;
	}
}
