/*
 * Builds a file-based index from each base declaration's unique full name to the unique full names
 * of the declarations that derive from it, and answers derived-declaration queries from that
 * index. The platform calls map() once per file that passes INPUT_FILTER, and it records entries
 * only for declarations of the type the subclass supplies. getDerivedDeclarations reads the stored
 * name lists for a declaration and resolves each name through a stub index that the caller passes
 * in. It keeps only matches that still list the queried declaration as a base, and recurses to
 * gather indirect descendants. Subclasses provide the index ID, the version and the declaration
 * type.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndex.InputFilter;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The same instance serves as both the index extension and its indexer, and T limits which
 * declarations are indexed and which are returned.
 */
public abstract class ApexDerivedDeclarationIndex<T extends ApexDeclaration> extends FileBasedIndexExtension<String,List<String>> implements DataIndexer<String,List<String>,FileContent> {

    private static final Logger LOGGER = Logger.getInstance(ApexDerivedDeclarationIndex.class);
    // Stores the derived declaration names as a single comma-separated string
    private static final DataExternalizer<List<String>> DATA_EXTERNALIZER = new DataExternalizer<List<String>>() {
        @Override
        public void save(@NotNull DataOutput out, List<String> names) throws IOException {
            // writeUTF encodes at most 65535 bytes, so a longer joined list fails with an
            // IOException while saving.
            out.writeUTF(StringUtil.join(names,","));
        }
        @Override
        public List<String> read(@NotNull DataInput in) throws IOException {
            String data = in.readUTF();
            // For example, the list [A.m, B.m] is stored as "A.m,B.m" and read back as those two
            // names.
            return StringUtil.split(data,",");
        }
    };
    /**
     * A file is indexed only if it has the Apex source file type and IcIndexUtil also accepts it
     * as a source file, with the flag passed as true.
     */
    private static final InputFilter INPUT_FILTER = file -> {
        boolean isIncluded = ApexSourceFileType.isInstance(file.getFileType())
                && IcIndexUtil.getInstance().isSourceFile(file, true);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(file.getPath() + " should" + (isIncluded ? "" : " not") + " be included in the derived declaration index.");
        }
        return isIncluded;
    };

    @NotNull
    @Override
    public abstract ID<String,List<String>> getName();

    @NotNull
    protected abstract Class<? extends T> getDeclarationType();

    @NotNull
    @Override
    public DataIndexer<String, List<String>, FileContent> getIndexer() {
        // Returning this makes map() below the indexing step for this index.
        return this;
    }

    @NotNull
    @Override
    public KeyDescriptor<String> getKeyDescriptor() {
        return new EnumeratorStringDescriptor();
    }

    @NotNull
    @Override
    public DataExternalizer<List<String>> getValueExternalizer() {
        return DATA_EXTERNALIZER;
    }

    @NotNull
    @Override
    public InputFilter getInputFilter() {
        return INPUT_FILTER;
    }

    @Override
    public boolean dependsOnFileContent() {
        // The entries come from the parsed PSI tree, so the platform must hand the indexer the
        // file's content.
        return true;
    }

    // Maps each base declaration's unique full name to the names of the declarations derived from it
    @NotNull
    @Override
    public Map<String, List<String>> map(@NotNull final FileContent inputData) {
        // The map lives outside the lambda so that entries added inside it are returned. A file
        // that is not an ApexSourceFile yields an empty map, which leaves that file with no
        // entries.
        final Map<String, List<String>> map = new HashMap<>();
        IndexMonitor.index(() -> {
            final PsiFile psi = inputData.getPsiFile();
            if (!(psi instanceof ApexSourceFile)) {
                return;
            }
            // Only declarations of the subclass's declaration type are collected, so the invokable
            // and type indexes each hold their own kind.
            List<ApexDeclaration> inputDeclarations = ApexPsiUtil.collectDeclarations((ApexSourceFile)psi, new ApexDeclarationTypeFilter(getDeclarationType()));
            for (ApexDeclaration declaration : inputDeclarations) {
                final String fullName = declaration.getUniqueFullName();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Looking for base declarations for " + fullName + ".");
                }
                List<? extends ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations();
                // ContainerUtil.isEmpty treats null like an empty list, so a declaration without
                // bases adds nothing.
                if (!ContainerUtil.isEmpty(baseDeclarations)) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("  Base declarations for " + fullName + " are { " + StringUtil.join(baseDeclarations, ApexDeclaration::getUniqueFullName,", ") + " }.");
                    }
                    for (ApexDeclaration baseDeclaration : baseDeclarations) {
                        // For example, if B and C in this file both name A as a base, key A maps
                        // to [B, C]. A declaration with two bases appears under both keys.
                        map.computeIfAbsent(baseDeclaration.getUniqueFullName(), e -> new LinkedList<>())
                                .add(fullName);
                    }
                }
            }
        });
        return map;
    }

    /**
     * Returns the direct and indirect derived declarations of the given declaration within its
     * search scope, or an empty list for null. Descendants found through Object or SObject are not
     * followed further.
     */
    protected List<T> getDerivedDeclarations(final T declaration, final AbstractApexDeclarationStubIndex<? extends ApexDeclaration> stubIndexToLookup) {
        if (declaration == null) {
            return Collections.emptyList();
        }
        // The guard key is the upper-cased unique full name, so a re-entrant query for the same
        // name, in any letter case, gets null instead of recursing without end. The null return is
        // handled at the end of the method.
        final List<T> derivedDeclarations = (List<T>)RecursionManager.doPreventingRecursion(declaration.getUniqueFullName().toUpperCase(), true, () -> {
            final Project project = declaration.getProject();
            // The declaration's use scope is used when it is a GlobalSearchScope; otherwise the
            // scope comes from IcPsiUtil.
            final GlobalSearchScope filterScope = (declaration.getUseScope() instanceof GlobalSearchScope)
                    ? (GlobalSearchScope)declaration.getUseScope()
                    : IcPsiUtil.getSearchScope(declaration);
            final String name = declaration.getUniqueFullName();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Looking for derived declarations for " + name + ".");
            }
            List<T> result = new LinkedList<>();
            // getValues returns one name list per indexed file that has this key within the scope.
            List<List<String>> allBaseMatches = FileBasedIndex.getInstance().getValues(getName(), name, filterScope);
            if (!ContainerUtil.isEmpty(allBaseMatches)) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("  Found { " + StringUtil.join(allBaseMatches,", ") + " }.");
                }
                for (List<String> baseMatchList : allBaseMatches){
                    if (ContainerUtil.isEmpty(baseMatchList)) {
                        continue;
                    }
                    for (String match : baseMatchList) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("  Searching for declaration for " + match + ".");
                        }
                        // Each stored name is resolved through the stub index that the caller
                        // passes in, and the search stays in the same scope.
                        ApexDeclaration matchingDeclaration = stubIndexToLookup.findDeclaration(project, match, filterScope);
                        if (matchingDeclaration != null) {
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("  Found it.");
                            }
                            // This class check guards the unchecked cast to T on the next line.
                            if (getDeclarationType().isAssignableFrom(matchingDeclaration.getClass())) {
                                T derivedDeclaration = (T)matchingDeclaration;
                                List<? extends ApexDeclaration> baseDeclarations = derivedDeclaration.getBaseDeclarations();
                                // The index matches by name only, so the resolved declaration must
                                // still list this exact declaration as a base before it is
                                // counted.
                                if (!ContainerUtil.isEmpty(baseDeclarations) && baseDeclarations.contains(declaration)) {
                                    result.add(derivedDeclaration);
                                    // Object and SObject have too many derived types to follow transitively
                                    if (!ApexDataType.isInstance(name, ApexDataType.OBJECT) && !ApexDataType.isInstance(name, ApexDataType.SOBJECT)) {
                                        // The recursion adds grandchildren and further
                                        // descendants, and the RecursionManager guard ends any
                                        // cycle among names.
                                        result.addAll(getDerivedDeclarations(derivedDeclaration, stubIndexToLookup));
                                    }
                                } else if (LOGGER.isDebugEnabled()) {
                                    LOGGER.debug("  ...but it doesn't claim " + declaration.getFullName() + " as a base declaration.");
                                }
                            }
                            else if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("  ...but it's not assignable to " + matchingDeclaration.getClass() + ".");
                            }
                        }
                        else if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("Failed to find a derived declaration for " + name + " with name " + match);
                        }
                    }
                }
            }
            else if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("  No derived declarations found.");
            }
            return result;
        });
        // A null result means the recursion guard blocked the call, and it is reported as no
        // derived declarations.
        return derivedDeclarations != null ? derivedDeclarations : Collections.emptyList();
    }

}
