/*
 * Base class for string-keyed stub indexes of Apex declarations, where every lookup key is
 * upper-cased. findDeclaration resolves a unique full name in several steps. It reduces the name
 * to a simple name, fetches candidates under that key, and keeps those whose unique full name
 * matches while ignoring case. If several remain, it keeps only the ones that sit in local source
 * files. It returns null whenever no single declaration is left.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractApexDeclarationStubIndex<T extends ApexDeclaration>
        extends StringStubIndexExtension<T> {
    private static final Logger LOG =
            Logger.getInstance(AbstractApexDeclarationStubIndex.class);

    // Keys are looked up in upper case
    @Override
    public Collection<T> get(@NotNull String simpleName, @NotNull Project project, @NotNull GlobalSearchScope searchScope) {
        // The query is upper-cased, so a lookup only matches keys that were stored in upper case.
        return super.get(simpleName.toUpperCase(), project, searchScope);
    }

    public T findDeclaration(Project project, String uniqueFullName, GlobalSearchScope searchScope) {
        String simpleName = ApexLanguage.toSimpleName(project, uniqueFullName);
        Collection<T> declarations = get(simpleName, project, searchScope);
        // The LinkedHashSet drops duplicate candidates and keeps the index's order, so
        // getFirstItem picks a stable element.
        Set<T> matchingDeclarations = new LinkedHashSet();
        for (T declaration : declarations) {
            if (StringUtil.equalsIgnoreCase(uniqueFullName, declaration.getUniqueFullName())) {
                matchingDeclarations.add(declaration);
            }
        }
        if (matchingDeclarations.size() == 1) {
            return ContainerUtil.getFirstItem(matchingDeclarations);
        }
        else if (matchingDeclarations.size() > 1) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Found more than one matching declarations for " + uniqueFullName +
                        ". Looking for exactly one in local source.");
            }
            Set<T> localMatchingDeclarations = new LinkedHashSet();
            for (T matchingDeclaration : matchingDeclarations) {
                VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(matchingDeclaration);
                // A declaration without a virtual file is never counted as local.
                if (virtualFile != null
                        && RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, false)) {
                    localMatchingDeclarations.add(matchingDeclaration);
                }
            }
            if (localMatchingDeclarations.size() == 1) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found exactly one match in local source.");
                }
                return ContainerUtil.getFirstItem(localMatchingDeclarations);
            }
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to find a unique declaration for " + uniqueFullName);
        }
        return null;
    }
}
