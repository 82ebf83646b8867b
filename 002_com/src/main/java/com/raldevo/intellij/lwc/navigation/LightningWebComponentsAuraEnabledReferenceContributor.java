/*
 * Resolves the dotted name after the last slash of an '@salesforce/apex/' import to Apex
 * declarations, adding one reference per segment it can settle. doGetAllReferences first drops
 * trailing segments one at a time, collecting non-field declarations from the short-name index
 * whose full name matches the current prefix, with or without namespace. It then walks those
 * groups, narrows each by the declaration chosen for the previous, longer name and by the
 * AuraEnabled annotation, and adds a reference only when exactly one candidate remains.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsAuraEnabledReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {

	/** The prefix used for importing Apex items. */
	public static final String SALESFORCE_APEX_PREFIX = SALESFORCE_IMPORT_PREFIX + "apex/";

	@NotNull
	@Override
	protected PsiReference[] doGetAllReferences(
			@NotNull String unquotedRefText,
			@NotNull PsiElement host,
			int offset,
			@Nullable PsiReferenceProvider provider
	) {
		List<PsiReference> references = new LinkedList<>();

		// For '@salesforce/apex/Ctrl.getItems' this gives 'Ctrl.getItems'; with nothing after the
		// last slash, no references are made.
		String qualifiedName = StringUtil.substringAfterLast(unquotedRefText, "/");
		if (StringUtil.isNotEmpty(qualifiedName)) {
			Project project = host.getProject();
			GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(host);

			MultiMap<String, ApexDeclaration> possibleDeclarationsByName = MultiMap.createLinkedSet();
			String name = qualifiedName;
			// Trace for 'ns.Ctrl.getItems': short names 'getItems', 'Ctrl' and 'ns' are looked up
			// in turn while name shrinks to 'ns.Ctrl', then 'ns', then empty, which ends the loop.
			while (StringUtil.isNotEmpty(name)) {
				String shortName = StringUtil.contains(name, ".") ? StringUtil.substringAfterLast(name, ".") : name;

				if (StringUtil.isNotEmpty(shortName)) {
					Collection<ApexDeclaration> declarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(shortName, project, searchScope);
					// Group any similar declarations together - with or without namespace prefixes
					for (ApexDeclaration declaration : declarations) {
						// Fields are never candidates, so a field and a method sharing a short
						// name cannot tie.
						if (!(declaration instanceof ApexFieldDeclaration)) {
							String hostNamespace = NamespaceUtil.getNamespace(host);
							String declarationNamespace = NamespaceUtil.getNamespace(declaration);
							String uniqueFullName = declaration.getFullName();
							// With a namespace, its 'ns.' prefix is cut from the full name, so
							// 'ns.Ctrl' compares as 'Ctrl'.
							String withoutNamespace = StringUtil.isNotEmpty(declarationNamespace)
									? StringUtil.substringAfter(uniqueFullName, declarationNamespace + ".")
									: uniqueFullName;

							boolean isInSameNamespace = StringUtil.equalsIgnoreCase(hostNamespace, declarationNamespace);
							boolean isImplicit = ApexSystemNamespace.isImplicitNamespace(declarationNamespace, host);

							// A full-name match counts from any namespace; a match without the
							// namespace counts only when the declaration shares the host's
							// namespace or its namespace is implicit.
							if ((StringUtil.equalsIgnoreCase(name, uniqueFullName) ||
									((isInSameNamespace || isImplicit) && StringUtil.equalsIgnoreCase(name, withoutNamespace)))) {

								possibleDeclarationsByName.putValue(name, declaration);
							}
						}
					}
				}

				if (StringUtil.contains(name, ".")) {
					name = StringUtil.substringBeforeLast(name, ".");
				} else {
					name = "";
				}
			}


			ApexDeclaration unInterfered = null;
			// Entries are visited in insertion order, from the longest name to the shortest
			for (Map.Entry<String, Collection<ApexDeclaration>> entry : possibleDeclarationsByName.entrySet()) {
				String possibleName = entry.getKey();
				Collection<ApexDeclaration> possibleDeclarations = entry.getValue();

				// If a declaration was resolved for the previous name, only keep declarations matching its containing type,
				// since a crazy inner class name could interfere
				if (unInterfered != null) {
					ApexTypeDeclaration declaringClass = unInterfered.getContainingTypeDeclaration();

					if (declaringClass == null) {
						// A declaration without a containing type leaves nothing for the shorter,
						// outer name to match, so that group is emptied.
						possibleDeclarations.clear();
					} else {
						possibleDeclarations.removeIf(dec -> !StringUtil.equals(declaringClass.getUniqueFullName(), dec.getUniqueFullName()));
					}
				}

				// If there is still an overlap here, we will require one to be aura enabled
				if (possibleDeclarations.size() > 1) {
					// Example: two 'Ctrl' types tie; only the AuraEnabled one stays, and if none
					// or both are annotated the size is not 1 and no reference is made.
					possibleDeclarations.removeIf(dec -> !dec.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION));
				}

				if (possibleDeclarations.size() == 1) {
					// The range covers only the last segment of possibleName: with qualifiedName
					// at index 20 and possibleName 'ns.Ctrl', it spans 23 to 27, the text 'Ctrl'.
					int qualifiedNameIdx = host.getText().indexOf(qualifiedName);
					if (qualifiedNameIdx > -1) {
						TextRange refRange = TextRange.create(qualifiedNameIdx + possibleName.lastIndexOf(".") + 1, qualifiedNameIdx + possibleName.length());
						references.add(new ApexDeclarationReference(host, refRange, possibleDeclarations));

						// Lets capture the declaration here so the next name is checked against it
						unInterfered = ContainerUtil.getFirstItem(possibleDeclarations);
					} else {
						// Without a reference there is no resolved declaration, so the next,
						// shorter name is not narrowed by containment.
						unInterfered = null;
					}
				} else {
					unInterfered = null;
				}
			}

		}


		return references.toArray(new PsiReference[0]);
	}

	@Override
	public boolean isApplicable(@NotNull PsiElement host) {
		boolean applicable = super.isApplicable(host);
		if (applicable) {
			if (host instanceof ES6FromClause) {
				// Only imports from @salesforce/apex are used
				String importFrom = StringUtil.unquoteString(((ES6FromClause) host).getReferenceText());
				// matches treats the argument as a regex and is case-sensitive, so the text must
				// begin exactly with '@salesforce/apex/'.
				applicable = importFrom.matches("^" + SALESFORCE_APEX_PREFIX + ".*");
			} else {
				applicable = false;
			}
		}
		return applicable;
	}
}
