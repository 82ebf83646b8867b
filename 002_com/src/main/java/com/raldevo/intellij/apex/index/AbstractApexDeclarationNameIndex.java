package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndex.InputFilter;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * File-based index that records, for each Apex source file, the names of its declarations as keys
 * with no values. Each name is stored twice: once as written, and once upper-cased behind a prefix
 * for case-insensitive lookups.
 */
public abstract class AbstractApexDeclarationNameIndex
        extends ScalarIndexExtension<String>
        implements DataIndexer<String, Void, FileContent> {

    private final Logger LOG;

    /**
     * Marks the case-insensitive copy of each key so it can be told apart from the exact name. For
     * example, "myClass" is also stored as "CI:MYCLASS". getAllNames filters keys on this prefix.
     */
    private static final String CASE_INSENSITIVE_INDEX_KEY_PREFIX = "CI:";

    protected AbstractApexDeclarationNameIndex(@NotNull Logger log) {
        super();
        LOG = log;
    }

    //---------------------------------------------------------------------------------------------
    // ScalarIndexExtension Implementation

    @NotNull
    @Override
    public abstract ID<String, Void> getName();

    @NotNull
    public final DataIndexer<String, Void, FileContent> getIndexer() {
        // The extension is its own indexer, so map() below produces every key for this index.
        return this;
    }

    @NotNull
    public final KeyDescriptor<String> getKeyDescriptor() {
        return new EnumeratorStringDescriptor();
    }

    @NotNull
    public final FileBasedIndex.InputFilter getInputFilter() {
        return APEX_INPUT_FILTER;
    }

    /**
     * Keys come from parsing the file's PSI, so a change to the content has to trigger
     * re-indexing.
     */
    public final boolean dependsOnFileContent() {
        return true;
    }

    /**
     * Returns <code>true</code> if the specified declaration should be included in the index, <code>false</code> if it should be excluded.
     * By default, all declarations are included in the index. Subclasses may override this to narrow the range of declarations indexed.
     *
     * @param declaration The declaration being evaluated for inclusion.
     * @return <code>true</code> to include the declaration in the index, <code>false</code> to exclude it.
     */
    protected boolean includeDeclaration(ApexDeclaration declaration) {
        return true;
    }

    /**
     * By default the key is the declaration's name. Subclasses may override this. Null or empty
     * keys are skipped by map(), so they add nothing to the index.
     */
    protected String getIndexKey(ApexDeclaration declaration) {
        return declaration.getName();
    }

    @NotNull
    public final Map<String, Void> map(@NotNull final FileContent inputData) {
        // Stays empty for files that aren't Apex sources or have no included declarations.
        // Repeated names collapse into one key.
        final Map<String, Void> result = new HashMap<>();
        IndexMonitor.index((Runnable) () -> {
            PsiFile psiFile = inputData.getPsiFile();
            VirtualFile vf = IcPsiUtil.getVirtualFile(psiFile);
            // Falls back to the file name when there is no virtual file. The path is used only in
            // log messages.
            String filePath = vf != null ? vf.getPath() : psiFile.getName();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Asked to index file " + filePath + ".");
            }

            if (psiFile instanceof ApexSourceFile) {
                List<ApexDeclaration> decls = ApexPsiUtil.collectDeclarations((ApexSourceFile) psiFile, AbstractApexDeclarationNameIndex.this::includeDeclaration);
                if (!ContainerUtil.isEmpty(decls)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Indexing from file " + filePath + ".");
                    }
                    for (ApexDeclaration declaration : decls) {
                        String name = getIndexKey(declaration);
                        // Skipping empty names also keeps a bare "CI:" key out of the index.
                        if (StringUtil.isNotEmpty(name)) {
                            result.put(name, null);

                            // getDeclarations queries only this form, so a lookup there ignores
                            // case.
                            String caseInsensitiveName = getCaseInsensitiveIndexKey(name);
                            result.put(caseInsensitiveName, null);

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    " + name + "/" + caseInsensitiveName);
                            }
                        }
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  File " + filePath + " doesn't contain any declarations.");
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  File " + filePath + " is not an Apex source file.");
                }
            }
        });

        return result;
    }

    /**
     * Upper-cases the name and adds the prefix, e.g. "Foo_Bar" becomes "CI:FOO_BAR". Must match
     * the keys written by map(), or lookups by this key find nothing.
     */
    static String getCaseInsensitiveIndexKey(String name) {
        return CASE_INSENSITIVE_INDEX_KEY_PREFIX + name.toUpperCase();
    }

    /**
     * Admits only files of the Apex source file type that also pass the shared source-file check.
     */
    private static final InputFilter APEX_INPUT_FILTER = file ->
            ApexSourceFileType.isInstance(file.getFileType()) && IcIndexUtil.getInstance().isSourceFile(file, true);

    //---------------------------------------------------------------------------------------------
    // Public API

    /**
     * Gets all the declaration names in the index, excluding the case-insensitive keys.
     *
     * @param project The current project.
     * @return The set of all declaration names.
     */
    @NotNull
    public Set<String> getAllNames(@NotNull Project project) {
        // Keeps the order in which the index returns keys and drops repeats.
        Set<String> names = new LinkedHashSet<>();

        FileBasedIndex fbi = FileBasedIndex.getInstance();
        Collection<String> keys = fbi.getAllKeys(getName(), project);
        for (String key : keys) {
            // Skips the prefixed copies so each name is returned once, in its original spelling.
            if (!StringUtil.startsWith(key, CASE_INSENSITIVE_INDEX_KEY_PREFIX)) {
                names.add(key);
            }
        }

        return names;
    }

    /**
     * Gets a list of all class names (simple or unique full name) in the indexed
     * that are visible from the specified scope.
     *
     * @param project     The current project.
     * @param searchScope The code search scope. This should be a module scope.
     * @return The list of all matching declaration names.
     */
    @NotNull
    public Set<String> getAllNames(@NotNull Project project, @Nullable GlobalSearchScope searchScope) {
        // When searchScope is null, every name is skipped and the result is empty.
        Set<String> names = new LinkedHashSet<>();
        for (String simpleName : getAllNames(project)) {
            if (searchScope != null) {
                // Apply sub-type specific additional filtering.
                Filter<ApexDeclaration> typeDeclFilter = getAllNamesDeclarationFilter();

                // Simple names in an Apex type often mask built-in types and other types so
                // I don't want to return simple names of types that aren't uniquely defined
                // in the searchScope.
                VisibleDeclarationCollector.Builder builder = new VisibleDeclarationCollector.Builder()
                        .inScope(searchScope)
                        .matching(simpleName, true)
                        .stopOnFirstMatch(true);
                if (typeDeclFilter != null) {
                    builder = builder.filterDeclarationsBy(typeDeclFilter);
                }
                VisibleDeclarationCollector vdc = builder.create();
                vdc.collectVisibleDeclarations(project);
                // A name is kept only when the collector reports a single visible declaration for
                // it in the scope.
                if (vdc.hasSingleResult()) {
                    names.add(simpleName);
                }
            }
        }

        return names;
    }

    /**
     * Allow subclasses to filter for only the desired subclass when calling {@link #getAllNames(Project, GlobalSearchScope)}.
     *
     * @return <code>null</code>
     */
    @Nullable
    protected Filter<ApexDeclaration> getAllNamesDeclarationFilter() {
        // null means the collector gets no extra declaration filter.
        return null;
    }
}
