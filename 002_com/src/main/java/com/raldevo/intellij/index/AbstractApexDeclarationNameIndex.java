/*
 * Builds a file-based scalar index that maps the declaration names found in each Apex source file
 * to that file. Subclasses pick which declarations count through includeDeclaration and which key
 * to store through getIndexKey. map stores every non-empty key twice: once as it is, and once as a
 * prefixed upper-case copy for case-insensitive lookups. getAllNames then skips the prefixed
 * copies, and its scoped overload narrows the remaining names by running a visible-declaration
 * search for each one.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.util.Filter;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexDeclarationNameIndex extends ScalarIndexExtension<String>
        implements DataIndexer<String, Void, FileContent> {
    private static final Logger LOG =
            Logger.getInstance(AbstractApexDeclarationNameIndex.class);

    /**
     * Marks the upper-cased copy of each key. getAllNames drops every key that starts with these
     * characters, so any as-is key that happens to begin with them is also left out of name
     * listings.
     */
    private static final String CASE_INSENSITIVE_INDEX_KEY_PREFIX = "CI:";

    /**
     * Admits a file only when its type is an Apex source type and the index utility accepts it
     * with the second argument true. findDeclaration's local-source check passes false instead.
     */
    private static final FileBasedIndex.InputFilter APEX_INPUT_FILTER =
        new FileBasedIndex.InputFilter() {
            @Override
            public boolean acceptInput(@NotNull VirtualFile file) {
                FileType fileType = file.getFileType();
                return ApexSourceFileType.isInstance(fileType)
                        && RaldeVoIndexUtil.getInstance().isSourceFile(file, true);
            }
        };

    /**
     * The index object is its own DataIndexer, so the platform calls map below for each accepted
     * file.
     */
    @NotNull
    @Override
    public final DataIndexer<String, Void, FileContent> getIndexer() {
        return this;
    }

    @NotNull
    @Override
    public final KeyDescriptor<String> getKeyDescriptor() {
        return new EnumeratorStringDescriptor();
    }

    @NotNull
    @Override
    public final FileBasedIndex.InputFilter getInputFilter() {
        return APEX_INPUT_FILTER;
    }

    /**
     * Returning true makes the platform pass real file content, so map can read the PsiFile rather
     * than only the file name.
     */
    @Override
    public final boolean dependsOnFileContent() {
        return true;
    }

    /**
     * Hook for subclasses; the default keeps every declaration that the collector returns.
     */
    protected boolean includeDeclaration(ApexDeclaration declaration) {
        return true;
    }

    /**
     * Hook for subclasses; map skips a declaration whose key is null or empty, so returning either
     * leaves it out of the index.
     */
    protected String getIndexKey(ApexDeclaration declaration) {
        return declaration.getName();
    }

    @NotNull
    public final Map<String, Void> map(@NotNull FileContent inputData) {
        // Values are always null in this scalar index, so only the presence of a key matters. The
        // same name declared twice in one file collapses into one entry.
        Map<String, Void> result = new THashMap();
        PsiFile file = inputData.getPsiFile();
        // Any other PSI file type yields an empty map, so that file contributes no keys.
        if (file instanceof ApexSourceFile) {
            ApexSourceFile sourceFile = (ApexSourceFile) file;
            List<ApexDeclaration> declarations = ApexPsiUtil.collectionDeclarations(sourceFile,
                    new Filter<ApexDeclaration>() {
                @Override
                public boolean accept(ApexDeclaration declaration) {
                    return includeDeclaration(declaration);
                }
            });
            if (!ContainerUtil.isEmpty(declarations)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Indexing from file " + sourceFile.getName());
                }
                // Each key is stored both as-is and in a prefixed upper-case form for case-insensitive lookups
                for (ApexDeclaration declaration : declarations) {
                    String indexKey = getIndexKey(declaration);
                    if (StringUtil.isNotEmpty(indexKey)) {
                        result.put(indexKey, null);
                        // For example, the key "myClass" is also stored as "CI:MYCLASS".
                        String caseInsensitiveIndexKey = getCaseInsensitiveIndexKey(indexKey);
                        result.put(caseInsensitiveIndexKey, null);
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  " + indexKey + "/" + caseInsensitiveIndexKey);
                        }
                    }
                }
            }

        }
        return result;
    }

    /**
     * For example, "Account" becomes "CI:ACCOUNT". ApexDeclarationShortNameIndex builds its query
     * keys the same way, so lookups match the stored form.
     */
    static String getCaseInsensitiveIndexKey(String indexKey) {
        return CASE_INSENSITIVE_INDEX_KEY_PREFIX + indexKey.toUpperCase();
    }

    @NotNull
    public Set<String> getAllNames(@NotNull Project project) {
        Set<String> names = new LinkedHashSet();
        FileBasedIndex index = FileBasedIndex.getInstance();
        // getAllKeys covers the whole project, and the LinkedHashSet keeps the keys' order while
        // dropping repeats.
        Collection<String> indexKeys = index.getAllKeys(getName(), project);
        for (String indexKey : indexKeys) {
            if (!StringUtil.startsWith(indexKey, CASE_INSENSITIVE_INDEX_KEY_PREFIX)) {
                names.add(indexKey);
            }
        }
        return names;
    }

    @NotNull
    public Set<String> getAllNames(@NotNull Project project, @Nullable GlobalSearchScope searchScope) {
        Set<String> names = new LinkedHashSet();
        for (String name : getAllNames(project)) {
            if (searchScope != null) {
                // Subclasses can narrow which declarations count as a match; a null filter leaves
                // the builder unfiltered.
                Filter<ApexDeclaration> declarationFilter = getAllNamesDeclarationFilter();
                // Stops at the first visible declaration, so each name costs at most one hit.
                VisibleDeclarationCollector.Builder builder = new VisibleDeclarationCollector.Builder()
                        .inScope(searchScope)
                        .matching(name, true)
                        .stopOnFirstMatch(true);
                if (declarationFilter != null) {
                    builder = builder.filterDeclarationsBy(declarationFilter);
                }
                VisibleDeclarationCollector collector = builder.create();
                collector.collectVisibleDeclarations(project);
                // A name survives only when the collector reports a single result within the
                // scope.
                if (collector.hasSingleResult()) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    @Nullable
    protected Filter<ApexDeclaration> getAllNamesDeclarationFilter() {
        return null;
    }
}
