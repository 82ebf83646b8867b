/*
 * Annotation block of an enum, grouping the allowed annotations into four typed lists: deprecated,
 * namespace-accessible, suppress-warnings and test-visible; each list is non-null and is empty
 * when that annotation is absent.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexEnumAnnotations extends PsiElement {

	@NotNull
	List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

	@NotNull
	List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList();

	@NotNull
	List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList();

	@NotNull
	List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList();

}
