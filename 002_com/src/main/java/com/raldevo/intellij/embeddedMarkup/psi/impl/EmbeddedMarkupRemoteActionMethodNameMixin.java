/*
 * Resolves the method name of a remote-action global variable to Apex method declarations.
 * doGetReferences first asks getClassDeclaration for the class named by the enclosing
 * remote-action variable. It then walks that class and its base classes, collecting same-named
 * methods that carry a remote-action annotation. Every match goes into one reference spanning the
 * whole name, so overloads and inherited methods all become targets.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodAnnotations;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupClassName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRemoteActionGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRemoteActionMethodName;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EmbeddedMarkupRemoteActionMethodNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupRemoteActionMethodName {

	public EmbeddedMarkupRemoteActionMethodNameMixin(@NotNull ASTNode remoteActionMethodName) {
		super(remoteActionMethodName);
	}

	@Override
	protected Collection<? extends PsiReference> doGetReferences() {
		List<PsiReference> result = new LinkedList<>();

		List<ApexMethodDeclaration> matchingDeclarations = new LinkedList<>();

		// Collect @RemoteAction methods with this name from the class and its base classes
		ApexClassDeclaration classDec = getClassDeclaration(this);
		// The walk ends at the top of the class chain or at a class that counts as the OBJECT data
		// type, whose methods are never searched.
		while (classDec != null && !ApexDataType.isInstance(classDec, ApexDataType.OBJECT)) {
			String name = this.getText();
			List<ApexMethodDeclaration> decs = classDec.getMethodDeclarations();
			if (!ContainerUtil.isEmpty(decs)) {
				for (ApexMethodDeclaration dec: decs) {
					// Names are compared case-insensitively, so a name written save matches a
					// declaration named Save.
					if (StringUtil.equalsIgnoreCase(name, dec.getName())) {
						ApexMethodAnnotations methodAnnotations = dec.getMethodAnnotations();
						if (methodAnnotations != null && !ContainerUtil.isEmpty(methodAnnotations.getRemoteActionAnnotationList())) {
							matchingDeclarations.add(dec);
						}
					}
				}
			}

			// Base classes are searched as well, so a remote-action method declared on a parent
			// class still resolves from the markup.
			classDec = classDec.getBaseClassDeclaration();
		}

		// With no matches the result stays empty, and the name has no reference at all.
		if (!ContainerUtil.isEmpty(matchingDeclarations)) {
			TextRange textRange = new TextRange(0, getTextLength());
			result.add(new ApexDeclarationReference(this, textRange, matchingDeclarations));
		}

		return result;
	}

	@Nullable
	public static ApexClassDeclaration getClassDeclaration(@Nullable PsiElement element) {
		ApexClassDeclaration result = null;

		EmbeddedMarkupRemoteActionGlobalVariable parentRemoteAction = IcPsiUtil.getParentOfType(element, EmbeddedMarkupRemoteActionGlobalVariable.class);
		if (parentRemoteAction != null) {
			EmbeddedMarkupClassName className = parentRemoteAction.getClassName();
			if (className != null) {
				PsiReference classReference = className.getReference();
				if (classReference instanceof ApexDeclarationReference) {
					Collection<? extends ApexDeclaration> decs = ((ApexDeclarationReference) classReference).getDeclarations();
					// A class name that resolves to several declarations is treated as ambiguous
					// and yields null, the same as an unresolved name or a target that is not a
					// class.
					if (!ContainerUtil.isEmpty(decs) && decs.size() == 1) {
						ApexDeclaration dec = ContainerUtil.getFirstItem(decs);
						if (dec instanceof ApexClassDeclaration) {
							result = (ApexClassDeclaration) dec;
						}
					}
				}
			}
		}

		return result;
	}
}
