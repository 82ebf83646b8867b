/*
 * Turns the Apex part of an import such as '@salesforce/apex/MyClass.myMethod' into references to
 * Apex declarations. Every prefix of the dotted path is looked up in the short-name index, and the
 * matching non-field declarations are gathered per prefix. Each entry is then narrowed to the type
 * containing the previously resolved declaration, then to @AuraEnabled candidates when several
 * remain. A reference is made over a segment only when exactly one candidate survives.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.util.LinkedSetBasedMultiMap;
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

    public static final String SALESFORCE_APEX_PREFIX = "@salesforce/apex/";

    @Override
    @NotNull
    protected PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int offset, @Nullable PsiReferenceProvider referenceProvider) {
        List<PsiReference> results = new LinkedList<>();

        // For '@salesforce/apex/MyClass.myMethod' this gives 'MyClass.myMethod'; when no name
        // follows a last '/', the check below skips all lookups and an empty array is returned.
        final String refClassName = StringUtil.substringAfterLast(unquotedRefText, "/");

        if (StringUtil.isNotEmpty(refClassName)) {
            Project project = host.getProject();
            GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(host);

            // Keyed by each dotted prefix that found at least one match; prefixes with no match
            // get no entry.
            MultiMap<String, ApexDeclaration> candidateDeclarationsMap = new LinkedSetBasedMultiMap<>();

            String currentExpression = refClassName;

            // Walk the dotted path from the full expression down to its first segment
            while (StringUtil.isNotEmpty(currentExpression)) {
                String namespacedSymbol = currentExpression;
                // The index is queried by the last segment only, e.g. 'myMethod' for
                // 'MyClass.myMethod', and the whole path is compared against full names below.
                String symbol = StringUtil.contains(namespacedSymbol, ".") ? StringUtil.substringAfterLast(namespacedSymbol, ".") : namespacedSymbol;

                if (StringUtil.isNotEmpty(symbol)) {
                    List<ApexDeclaration> apexDeclarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(symbol, project, searchScope);

                    for (ApexDeclaration apexDeclaration : apexDeclarations) {
                        if (!(apexDeclaration instanceof ApexFieldDeclaration)) {
                            String namespace = ApexLanguage.getNamespace(apexDeclaration);
                            String fullName = apexDeclaration.getFullName();
                            // Strips a leading 'namespace.' so that a declaration in an implicit
                            // namespace can match a path written without it.
                            String unnamespacedName = StringUtil.isNotEmpty(namespace) ? StringUtil.substringAfter(fullName, namespace + ".") : fullName;
                            if (StringUtil.equalsIgnoreCase(namespacedSymbol, fullName)
                                    || (ApexSystemNamespace.isImplicitNamespace(namespace, host) && StringUtil.equalsIgnoreCase(namespacedSymbol, unnamespacedName))) {
                                candidateDeclarationsMap.putValue(namespacedSymbol, apexDeclaration);
                            }
                        }
                    }
                }

                // Drops the last segment, so 'ns.MyClass.myMethod' becomes 'ns.MyClass', then
                // 'ns', and then the empty string ends the loop.
                currentExpression =
                        StringUtil.contains(currentExpression, ".") ?
                                StringUtil.substringBeforeLast(currentExpression, ".") :
                                "";
            }

            // Declaration resolved for the previous entry, or null when that entry did not resolve
            // to exactly one; it anchors the containment filter for the next entry.
            ApexDeclaration lastDeclaration = null;

            for (Map.Entry<String, Collection<ApexDeclaration>> entry : candidateDeclarationsMap.entrySet()) {
                String referencedName = entry.getKey();
                Collection<ApexDeclaration> pathDeclarations = entry.getValue();

                // After a resolved segment such as the method 'MyClass.myMethod', the next entry
                // 'MyClass' keeps only the declaration whose unique full name equals the method's
                // containing type.
                if (lastDeclaration != null) {
                    ApexTypeDeclaration typeDeclaration = lastDeclaration.getContainingTypeDeclaration();
                    if (typeDeclaration == null) {
                        pathDeclarations.clear();
                    } else {
                        pathDeclarations.removeIf(declaration -> {
                            if (!StringUtil.equals(typeDeclaration.getUniqueFullName(), declaration.getUniqueFullName())) {
                                return true;
                            }

                            return false;
                        });
                    }
                }

                // Several candidates, e.g. overloads, are narrowed to those annotated
                // @AuraEnabled; a single unannotated candidate is kept.
                if (pathDeclarations.size() > 1) {
                    pathDeclarations.removeIf(candidate -> {
                        if (!candidate.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                            return true;
                        }

                        return false;
                    });
                }

                if (pathDeclarations.size() == 1) {
                    int refClassOffset = host.getText().indexOf(refClassName);

                    if (refClassOffset >= 0) {
                        // Covers only the last segment of the key, measured from the first
                        // occurrence of the path in the host text: for the quoted host text the
                        // path starts at 18, so 'MyClass.myMethod' spans 26 to 34 ('myMethod') and
                        // 'MyClass' spans 18 to 25.
                        TextRange symbolRange = TextRange.create(refClassOffset + referencedName.lastIndexOf(".") + 1, refClassOffset + referencedName.length());
                        results.add(new ApexDeclarationReference(host, symbolRange, pathDeclarations));
                        lastDeclaration = ContainerUtil.getFirstItem(pathDeclarations);
                    } else {
                        lastDeclaration = null;
                    }
                } else {
                    // Zero or several candidates leave this segment unresolved, and the next entry
                    // is then not filtered by containment.
                    lastDeclaration = null;
                }
            }
        }

        return results.toArray(new PsiReference[0]);
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        if (!super.isApplicable(host)) {
            return false;
        }

        if (host instanceof ES6FromClause) {
            ES6FromClause importDeclaration = (ES6FromClause) host;
            String unquotedRefText = StringUtil.unquoteString(importDeclaration.getReferenceText());

            // The pattern is case-sensitive and anchored at the start of the unquoted text.
            if (unquotedRefText.matches("^" + SALESFORCE_APEX_PREFIX + ".*")) {
                return true;
            }
        }

        return false;
    }
}
