/*
 * Looks up Apex type declarations, inner ones included, by short name through a file-based index
 * and caches the results per module. includeDeclaration admits both type and trigger declarations
 * as key sources. The module overload queries the index, scans every type declaration in each
 * candidate file for a case-insensitive name match and caches the list on the module. The project
 * overload runs the module overload for each qualifying module and merges the results without
 * duplicates. Hits are replaced by their ApexTypeDeclarationStubIndex copy unless a stub is being
 * built.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.util.Filter;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Indexes short names (first label) of type declarations including inner classes
 */
public class ApexTypeDeclarationShortNameIndex extends AbstractApexDeclarationNameIndex {

    public static final ApexTypeDeclarationShortNameIndex INSTANCE = new ApexTypeDeclarationShortNameIndex();

    public static final ID<String, Void> INDEX_ID = ID.create(ApexTypeDeclarationShortNameIndex.class.getSimpleName());

    /**
     * Returned by getVersion; changing it makes the platform rebuild this index.
     */
    private static final int INDEX_VERSION = 2017122801;

    @NotNull
    @Override
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    public int getVersion() {
        return INDEX_VERSION;
    }

    @Override
    protected boolean includeDeclaration(ApexDeclaration declaration) {
        // Trigger declarations also supply keys, yet the lookups below collect only
        // ApexTypeDeclaration elements, so a file found through a trigger name yields just the
        // type declarations whose own names match.
        return super.includeDeclaration(declaration) && (declaration instanceof ApexTypeDeclaration || declaration instanceof ApexTriggerDeclaration);
    }

    /**
     * Gets the type declarations who's short type names match the given name
     */
    @NotNull
    public List<ApexTypeDeclaration> getTypeDeclarations(@NotNull final String typeName,
                                                         @NotNull Module module,
                                                         @NotNull GlobalSearchScope searchScope) {
        final Project project = module.getProject();
        // The key comes from the upper-cased name, so 'Foo' and 'FOO' share one cache entry per
        // module.
        Key<CachedValue<List<ApexTypeDeclaration>>> typeDeclarationsKey = RaldeVoKeyUtil.createModuleKey(typeName.toUpperCase());
        // The provider runs only when the module has no valid cached value under this key.
        List<ApexTypeDeclaration> typeDeclarations = CachedValuesManager.getManager(project).getCachedValue(module, typeDeclarationsKey, () -> {
            List<ApexTypeDeclaration> foundTypeDeclarations = new LinkedList<>();
            FileBasedIndex index = FileBasedIndex.getInstance();
            Collection<VirtualFile> containingFiles = index.getContainingFiles(INDEX_ID, getCaseInsensitiveIndexKey(typeName), searchScope);
            if (!ContainerUtil.isEmpty(containingFiles)) {
                for (final VirtualFile containingFile : containingFiles) {
                    PsiFile file = PsiManager.getInstance(project).findFile(containingFile);
                    if (file instanceof ApexClassFile) {
                        ApexClassFile classFile = (ApexClassFile) file;
                        // collectElementsOfType walks the whole file, so nested type declarations
                        // are found as well as the outer one.
                        Collection<ApexTypeDeclaration> candidates = PsiTreeUtil.collectElementsOfType(classFile, ApexTypeDeclaration.class);
                        for (ApexTypeDeclaration candidate : candidates) {
                            if (StringUtil.equalsIgnoreCase(typeName, candidate.getName())) {
                                // During stub creation the PSI element is kept; otherwise a
                                // non-null stub-index result for the same full name replaces it.
                                if (!ApexDeclarationStubElementType.isCreatingStub()) {
                                    ApexTypeDeclaration stubDeclaration = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, candidate.getFullName(), searchScope);
                                    if (stubDeclaration != null) {
                                        candidate = stubDeclaration;
                                    }
                                }
                                foundTypeDeclarations.add(candidate);
                            }
                        }
                    }
                }
            }
            // A non-empty list is cached with dependencies from ApexPsiUtil.getCacheDependencies
            // over the found declarations; when nothing matched, the provider returns null instead
            // of an empty list.
            return !ContainerUtil.isEmpty(foundTypeDeclarations) ? CachedValueProvider.Result.create(foundTypeDeclarations, ApexPsiUtil.getCacheDependencies(foundTypeDeclarations.toArray())) : null;
        }, false);

        // A null from the cache, as when nothing matched, becomes an empty list, so callers never
        // get null.
        return typeDeclarations != null ? typeDeclarations : Collections.emptyList();
    }

    @NotNull
    public List<ApexTypeDeclaration> getTypeDeclarations(@NotNull final String typeName, @NotNull Project project, @NotNull GlobalSearchScope searchScope) {
        // A LinkedHashSet drops a declaration found through more than one module and keeps the
        // order in which declarations were first found.
        Set<ApexTypeDeclaration> typeDeclarations = new LinkedHashSet<>();
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        if (moduleManager != null) {
            Module[] modules = moduleManager.getModules();
            if (modules != null) {
                for (Module module : modules) {
                    // Only modules inside the scope that carry an RaldeVoModuleFacetState
                    // are searched. Other modules add nothing.
                    if (searchScope.isSearchInModuleContent(module)) {
                        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                        if (facetState != null) {
                            ContainerUtil.addAllNotNull(typeDeclarations, getTypeDeclarations(typeName, module, searchScope));
                        }
                    }
                }
            }
        }
        // Copied into a new ArrayList so the caller receives a list rather than the set.
        return new ArrayList<>(typeDeclarations);
    }

    @Nullable
    @Override
    protected Filter<ApexDeclaration> getAllNamesDeclarationFilter() {
        return new Filter<ApexDeclaration>() {
            @Override
            public boolean accept(ApexDeclaration candidate) {
                // Accepts only type declarations, so trigger declarations, although admitted by
                // includeDeclaration, are rejected here.
                return candidate instanceof ApexTypeDeclaration;
            }
        };
    }

}
