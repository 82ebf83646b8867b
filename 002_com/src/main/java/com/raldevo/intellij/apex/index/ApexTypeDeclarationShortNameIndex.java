/*
 * Finds Apex class and trigger type declarations by unqualified name through a file-based index
 * whose keys come from getCaseInsensitiveIndexKey, with indexing behaviour taken from the
 * superclass. The module-level getTypeDeclarations asks the index for files holding the name and
 * loads each file's PSI under a read action. It keeps the declarations whose name matches ignoring
 * case, prefers the stub-index copy of each by full name, prunes shadowed ones, and caches the
 * list per module, name and scope. The project-level overload merges those per-module lists.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Index for looking up Apex class/trigger declarations by their short (unqualified) name.
 */
public class ApexTypeDeclarationShortNameIndex extends AbstractApexDeclarationNameIndex {

    private static final Logger LOG = Logger.getInstance(ApexTypeDeclarationShortNameIndex.class);

    public static final ApexTypeDeclarationShortNameIndex INSTANCE = new ApexTypeDeclarationShortNameIndex();

    public static final ID<String, Void> INDEX_ID = ID.create(ApexTypeDeclarationShortNameIndex.class.getSimpleName());

    /**
     * Returned by getVersion; changing it makes the platform rebuild this index.
     */
    private static final int INDEX_VERSION = 2023101900;

    public ApexTypeDeclarationShortNameIndex() {
        this(LOG);
    }

    /**
     * Lets subclasses pass their own logger to the superclass.
     */
    protected ApexTypeDeclarationShortNameIndex(@NotNull Logger log) {
        super(log);
    }

    @Override
    @NotNull
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    @Override
    protected boolean includeDeclaration(ApexDeclaration declaration) {
        // Narrows the superclass test: a declaration is indexed only if the superclass accepts it
        // and it is a type or trigger declaration.
        return super.includeDeclaration(declaration) && (declaration instanceof ApexTypeDeclaration || declaration instanceof ApexTriggerDeclaration);
    }

    @NotNull
    public List<ApexTypeDeclaration> getTypeDeclarations(@NotNull final String name, @NotNull Module module, @NotNull final GlobalSearchScope searchScope) {
        final Project project = module.getProject();
        // Upper-casing makes the cache key independent of case, so "myClass" and "MYCLASS" share
        // the key "MYCLASS@" followed by the scope's hash code.
        final String safeName = name.toUpperCase();
        // The scope's hash code is part of the key, so lookups under different scopes cache
        // separate lists on the same module.
        Key<List<ApexTypeDeclaration>> key = IcKeyUtil.createModuleKey(safeName + "@" + searchScope.hashCode());
        List<ApexTypeDeclaration> result = CachedValuesManager.getManager(project).getCachedValue(module, key, () -> {
            // A LinkedHashSet keeps first-seen order and drops a declaration reached twice, for
            // example the same stub declaration substituted for two matches.
            Set<ApexTypeDeclaration> declarations = new LinkedHashSet<>();

            final Collection<VirtualFile> files = FileBasedIndex.getInstance().getContainingFiles(INDEX_ID, getCaseInsensitiveIndexKey(safeName), searchScope);
            if (!ContainerUtil.isEmpty(files)) {
                for (VirtualFile file : files) {
                    // PSI has to be read inside a read action; a null from findFile fails both
                    // instanceof checks below, so that file is skipped.
                    final PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>)()->PsiManager.getInstance(project).findFile(file));

                    // The cast below relies on both accepted file kinds being ApexSourceFile
                    // instances.
                    if (psiFile instanceof ApexClassFile || psiFile instanceof ApexTriggerFile) {
                        for (ApexTypeDeclaration declaration : ((ApexSourceFile) psiFile).getTypeDeclarations()) {
                            // The index only says the file holds the name somewhere, so each type
                            // declaration in the file is checked again, ignoring case.
                            if (StringUtil.equalsIgnoreCase(safeName, declaration.getName())) {
                                // While stubs are being built, the stub index is not consulted and
                                // the PSI declaration is kept as found.
                                if (!ApexDeclarationStubElementType.isCreatingStub()) {
                                    // Looks up a declaration with the same full name in the same
                                    // scope; when none is found, the PSI declaration is kept.
                                    ApexTypeDeclaration stubDeclaration = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, declaration.getFullName(), searchScope);
                                    if (stubDeclaration != null) {
                                        declaration = stubDeclaration;
                                    }
                                }
                                declarations.add(declaration);
                            }
                            // Cancellation checks in both loops keep a long search responsive to
                            // cancelled actions.
                            ProgressManager.checkCanceled();
                        }
                    }
                    ProgressManager.checkCanceled();
                }
            }
            // The set is passed before it is copied, so anything this call removes from it is left
            // out of the cached list.
            ApexDeclarationUtil.removeShadowingDeclarations(declarations);
            return !ContainerUtil.isEmpty(declarations) ? CachedValueProvider.Result.create(new ArrayList<>(declarations), IcCacheUtil.getCacheDependencies(declarations.toArray())) : CachedValueProvider.Result.create(null, IcCacheUtil.getCacheDependencies(module));
        }, false);
        return result != null ? result : Collections.emptyList();
    }

    /**
     * Searches only modules whose content the scope covers and that have facet state, reusing each
     * module's cached list. The LinkedHashSet drops a declaration returned by more than one module
     * and keeps module order.
     */
    @NotNull
    public List<ApexTypeDeclaration> getTypeDeclarations(@NotNull String name, @NotNull Project project, @NotNull GlobalSearchScope searchScope) {
        final Set<ApexTypeDeclaration> result = new LinkedHashSet<>();
        final ModuleManager moduleManager = ModuleManager.getInstance(project);
        if (moduleManager != null) {
            final Module[] modules = moduleManager.getModules();
            if (modules != null) {
                for (Module module : modules) {
                    if (searchScope.isSearchInModuleContent(module) && RaldeVoModuleFacetState.get(module) != null) {
                        // Null entries in a module's list are skipped.
                        ContainerUtil.addAllNotNull(result, getTypeDeclarations(name, module, searchScope));
                    }
                }
            }
        }
        return new ArrayList<>(result);
    }

    @Override
    @Nullable
    protected Filter<ApexDeclaration> getAllNamesDeclarationFilter() {
        // Only ApexTypeDeclaration instances are kept for the all-names listing.
        return element -> element instanceof ApexTypeDeclaration;
    }
}
