/*
 * A string-keyed stub index over Apex declarations, narrowed to type declarations. get filters the
 * superclass results by type, and findDeclaration resolves a full name either in a given scope or
 * in the project's default scope from IcPsiUtil. It returns null when nothing matches or when the
 * match is not a type declaration. The short-name index calls the scoped findDeclaration to swap
 * PSI declarations for their stub-index counterparts.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTypeDeclarationStubIndex extends AbstractApexDeclarationStubIndex<ApexTypeDeclaration> {
    public static final StubIndexKey<String, ApexTypeDeclaration> KEY = StubIndexKey.createIndexKey(ApexTypeDeclarationStubIndex.class.getSimpleName());
    /**
     * Returned by getVersion; a change makes the platform rebuild this stub index.
     */
    public static final int VERSION = 2023101900;
    public static final ApexTypeDeclarationStubIndex INSTANCE = new ApexTypeDeclarationStubIndex();

    @NotNull
    @Override
    public StubIndexKey<String, ApexTypeDeclaration> getKey() {
        return KEY;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }


    /**
     * Copies the superclass matches into a LinkedHashSet, keeping their order, dropping repeats
     * and every match that is not an ApexTypeDeclaration. If there are no type matches, the result
     * is an empty set.
     */
    @Override
    public Collection<ApexTypeDeclaration> get(@NotNull final String name, @NotNull final Project project, @NotNull final GlobalSearchScope scope) {
        final Set<ApexTypeDeclaration> typeDeclarations = new LinkedHashSet<>();
        final Collection<? extends ApexDeclaration> declarations = super.get(name, project, scope);
        for (ApexDeclaration declaration : declarations) {
            if (declaration instanceof ApexTypeDeclaration) {
                typeDeclarations.add((ApexTypeDeclaration) declaration);
            }
        }
        return typeDeclarations;
    }

    /**
     * Convenience overload that searches the scope IcPsiUtil gives for the project.
     */
    @Nullable
    public ApexTypeDeclaration findDeclaration(@NotNull Project project, @NotNull String fullName) {
        return findDeclaration(project, fullName, IcPsiUtil.getSearchScope(project));
    }

    @Nullable
    @Override
    public ApexTypeDeclaration findDeclaration(@NotNull Project project, @NotNull String fullName, @NotNull GlobalSearchScope scope) {
        final ApexDeclaration declaration = super.findDeclaration(project, fullName, scope);
        // A match of another declaration kind is reported as null, the same as no match.
        return declaration instanceof ApexTypeDeclaration ? (ApexTypeDeclaration)declaration : null;
    }
}
