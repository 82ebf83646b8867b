/*
 * Annotation block of a field declaration, grouping the allowed annotations into six non-null
 * typed lists: aura-enabled, deprecated, invocable-variable, namespace-accessible,
 * suppress-warnings and test-visible. A list is empty when its annotation is absent, so callers
 * can iterate without null checks.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexFieldAnnotations extends PsiElement {

	@NotNull
	List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList();

	@NotNull
	List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

	@NotNull
	List<ApexInvocableVariableAnnotation> getInvocableVariableAnnotationList();

	@NotNull
	List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList();

	@NotNull
	List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList();

	@NotNull
	List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList();

}
