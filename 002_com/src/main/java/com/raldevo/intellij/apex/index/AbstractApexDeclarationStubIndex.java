package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub index keyed by simple name. get() upper-cases the query, so it matches only keys that were
 * stored upper-cased.
 */
abstract public class AbstractApexDeclarationStubIndex<T extends ApexDeclaration> extends StringStubIndexExtension<T> {

    private static final Logger LOG = Logger.getInstance(AbstractApexDeclarationStubIndex.class);

    //---------------------------------------------------------------------------------------------
    // Public API

    @Override
    public Collection<T> get(@NotNull String simpleName, @NotNull Project project,
                             @NotNull GlobalSearchScope searchScope) {
        // For example, a lookup for "myClass" queries the key "MYCLASS".
        return super.get(simpleName.toUpperCase(), project, searchScope);
    }

    /**
     * <p>Finds the declaration with the specified unique full name within the specified search scope.</p>
     *
     * <p>Given a search scope that includes both Salesforce standard and custom objects, there may be more than one
     * matching declaration. In those cases, the results are disambiguated as follows:</p>
     *
     * <ol>
     *     <li>Look for an exact match by unique full name.</li>
     *     <li>If multiple matches are found, remove shadowing declarations and use the single remaining one.</li>
     *     <li>If multiple matches remain or if no match is found return <code>null</code>.</li>
     * </ol>
     *
     * @param project        The current project.
     * @param uniqueFullName The unique full name of the declaration.
     * @param searchScope    The code search scope. This should be a module scope.
     * @return The single matching declaration if it can be uniquely identified, <code>null</code> if not.
     */
    @Nullable
    public T findDeclaration(@NotNull Project project, @NotNull String uniqueFullName, @NotNull GlobalSearchScope searchScope) {
        // A name that gives no simple name returns null without touching the index.
        String simpleName = ApexNameUtil.toSimpleName(project, uniqueFullName);
        if (StringUtil.isEmpty(simpleName)) {
            return null;
        }
        // A set, so a declaration found by both lookups below counts once and is not mistaken for
        // an ambiguous match.
        Set<T> decls = new LinkedHashSet<>();

        // Type name lookup is case insensitive
        Collection<T> foundDecls = get(simpleName, project, searchScope);
        ContainerUtil.addAllNotNull(decls, foundDecls);

        // If the searched for name is fully qualified, also look for the declaration by it's simple name. If we find
        // a match and it's namespace qualified name matches the requested name, add it to the list of found decls.
        if (StringUtil.contains(uniqueFullName, ".") && !StringUtil.contains(uniqueFullName, "(")) {
            // For example, "Outer.Inner" gives "Inner"; a trailing dot gives an empty string and
            // is skipped.
            String unqualifiedTypeName = StringUtil.substringAfterLast(uniqueFullName, ".");
            if (StringUtil.isNotEmpty(unqualifiedTypeName)) {
                String candidateNamespace = NamespaceUtil.getNamespace(project, unqualifiedTypeName);
                // The second lookup runs only when a namespace is found and the namespace-relative
                // form of the last segment equals the simple name.
                if (StringUtil.isNotEmpty(candidateNamespace) &&
                        StringUtil.equalsIgnoreCase(simpleName, NamespaceUtil.toNamespaceRelativeName(candidateNamespace, unqualifiedTypeName))) {
                    // This should be an exact match of the requested name.
                    foundDecls = get(unqualifiedTypeName, project, searchScope);
                    ContainerUtil.addAllNotNull(decls, foundDecls);
                }
            }
        }

        // Remove inexact matches
        Set<T> exactMatches = new LinkedHashSet<>();
        // Both lookups return every declaration that shares the simple name. Only those whose
        // unique full name matches, ignoring case, are kept.
        for (T decl : decls) {
            if (StringUtil.equalsIgnoreCase(uniqueFullName, decl.getUniqueFullName())) {
                exactMatches.add(decl);
            }
        }

        // A single exact match is returned without any shadowing checks.
        if (exactMatches.size() == 1) {
            return ContainerUtil.getFirstItem(exactMatches);
        } else if (exactMatches.size() > 1) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Found more than one matching declarations for " + uniqueFullName + ". " +
                        "Looking for exactly one in local source.");
            }
            // Prunes the set in place. The result is used only if exactly one declaration is left.
            ApexDeclarationUtil.removeShadowingDeclarations(exactMatches);
            if (exactMatches.size() == 1) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found exactly one match in local source.");
                }
                return ContainerUtil.getFirstItem(exactMatches);
            }
        }

        // Reached when there are no exact matches, or several remain after pruning.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to find a unique declaration for " + uniqueFullName);
        }
        // Failed to find a unique match.
        return null;
    }


}
