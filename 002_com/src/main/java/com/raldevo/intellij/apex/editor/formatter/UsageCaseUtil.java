/*
 * Finds references whose written text equals the resolved target's name only when case is ignored.
 * For an element that caches its references, each reference's text is cut out of the referencing
 * element and its target is resolved. The target's name is then normalized by the kind of target,
 * and both names are made namespace-relative before they are compared. Each case-only difference
 * becomes a UsageCaseMismatch that carries the element, the range, the name as written and the
 * name in the target's case.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.impl.ApexNamespace;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.apex.psi.stub.StubApexDeclaration;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class UsageCaseUtil {
	private UsageCaseUtil() {}

	@NotNull
	public static List<UsageCaseMismatch> getUsageCaseMismatches(@NotNull PsiElement element) {
		// Stays empty when the element holds no reference cache or getReferences returns null.
		List<UsageCaseMismatch> mismatches = new LinkedList<>();

		if (element instanceof PsiReferenceCacheHolder) {
			final PsiReferenceCacheHolder referencesCacheHolder = (PsiReferenceCacheHolder) element;
			final PsiReference[] references = referencesCacheHolder.getReferences();
			if (references != null) {
				for (final PsiReference reference : references) {
					final PsiElement referencingElement = reference.getElement();

					// Skip explicit constructor invocations
					if (referencingElement instanceof ApexExplicitConstructorInvocationStatement) {
						continue;
					}

					// Skip primitive types that are part of a name identifier
					if (referencingElement instanceof ApexPrimitiveType) {
						final ApexNameIdentifier nameIdentifier = IcPsiUtil.getParentOfType(referencingElement, ApexNameIdentifier.class);
						if (nameIdentifier != null) {
							continue;
						}
					}

					final TextRange range = reference.getRangeInElement();
					// A range outside the element's text would make substring throw, so that
					// reference is skipped.
					if (range.getStartOffset() < 0 || range.getEndOffset() > referencingElement.getTextLength()) {
						continue;
					}

					// The name as written; for example, the range [4,10) of "new MyType()" gives
					// "MyType".
					final String referencingName = referencingElement.getText().substring(range.getStartOffset(), range.getEndOffset());

					final PsiElement referencedElement = reference.resolve();
					// Unresolved references, and targets that have no name, are not checked.
					if (referencedElement instanceof PsiNamedElement) {
						String referencedName = ((PsiNamedElement) referencedElement).getName();

						if (referencedElement instanceof StubApexDeclaration) {
							// Keeps only the part after the last dot, so "ns.Outer.Inner" becomes
							// "Inner"; a name with no dot, or one ending in a dot, is left as it
							// is.
							int nsIndex = referencedName.lastIndexOf(".");
							if (nsIndex > -1 && nsIndex < referencedName.length() - 1) {
								referencedName = referencedName.substring(nsIndex + 1);
							}
						}

						// Namespace references take the preferred form of their namespace, which
						// overrides the name set above. Files drop their extension, so "Foo.cls"
						// becomes "Foo". XML tags use the trimmed text of their first fullName
						// sub-tag when that text is not empty.
						if (reference instanceof ApexNamespaceReference) {
							referencedName = ApexSystemNamespace.getPreferredForm(((ApexNamespaceReference) reference).getNamespace());
						} else if (referencedElement instanceof PsiFile) {
							referencedName = FileUtil.getNameWithoutExtension(referencedName);
						} else if (referencedElement instanceof XmlTag) {
							final XmlTag fullNameTag = ((XmlTag) referencedElement).findFirstSubTag("fullName");
							if (fullNameTag != null) {
								final XmlTagValue value = fullNameTag.getValue();
								if (value != null) {
									final String fullName = value.getTrimmedText();
									if (StringUtil.isNotEmpty(fullName)) {
										referencedName = fullName;
									}
								}
							}
						}

						Project project = referencesCacheHolder.getProject();
						// The comparison uses the namespace-relative forms rather than the raw
						// names.
						String referencingRelativeName = NamespaceUtil.toNamespaceRelativeName(project, referencingName);
						String referencedRelativeName = NamespaceUtil.toNamespaceRelativeName(project, referencedName);

						// Only a difference in case is reported: "myType" against "MyType" counts,
						// while names that are equal or that differ in letters do not.
						if (StringUtil.equalsIgnoreCase(referencingRelativeName, referencedRelativeName) && !StringUtil.equals(referencingRelativeName, referencedRelativeName)) {
							String namespace = NamespaceUtil.getNamespace(project, referencingName);

							// When the written name carries a namespace, the suggested name is
							// rebuilt with ApexNameUtil.toFullName from the namespace, "__" and
							// the relative target name. The namespace's own casing from
							// ApexNamespace is used when one is found.
							if (StringUtil.isNotEmpty(namespace)) {
								ApexNamespace apexNamespace = ApexNamespace.getInstance(project, namespace);
								if (apexNamespace != null) {
									namespace = apexNamespace.getNamespace();
								}
								referencedName = ApexNameUtil.toFullName(namespace, "__", referencedRelativeName);
							}

							mismatches.add(new UsageCaseMismatch(referencingElement, range, referencingName, referencedName));
						}
					}
				}
			}
		}

		return mismatches;
	}

	/**
	 * One case mismatch: the element that holds the reference, the reference's range inside it,
	 * the name as written, and the name in the target's case.
	 */
	public static class UsageCaseMismatch {
		public final PsiElement referencingElement;
		public final TextRange rangeInReferencingElement;
		public final String referencingName;
		public final String referencedName;

		UsageCaseMismatch(@NotNull PsiElement referencingElement, @NotNull TextRange rangeInReferencingElement, @NotNull String referencingName, @NotNull String referencedName) {
			this.referencingElement = referencingElement;
			this.rangeInReferencingElement = rangeInReferencingElement;
			this.referencingName = referencingName;
			this.referencedName = referencedName;
		}

		/**
		 * Equal only for the same class with all four fields equal; hashCode hashes the same four
		 * fields, so the two stay consistent.
		 */
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			} else if (o != null && this.getClass() == o.getClass()) {
				UsageCaseMismatch that = (UsageCaseMismatch) o;
				return this.referencingElement.equals(that.referencingElement) && this.rangeInReferencingElement.equals(that.rangeInReferencingElement) && this.referencingName.equals(that.referencingName) && this.referencedName.equals(that.referencedName);
			} else {
				return false;
			}
		}

		public int hashCode() {
			return Objects.hash(new Object[]{this.referencingElement, this.rangeInReferencingElement, this.referencingName, this.referencedName});
		}
	}
}
