/*
 * Builds a file-based index that maps each base declaration's unique full name to the unique full
 * names of the declarations that derive from it, then walks that index to collect every
 * descendant. During indexing, map reads the PSI of each accepted Apex source file, keeps
 * declarations of the subclass-supplied type and inverts their base-declaration links into
 * base-to-derived lists. Each list is stored as one comma-joined string. At query time
 * getDerivedDeclarations reads the lists for a name within a search scope, resolves each name
 * through a stub index and recurses on each match, with RecursionManager guarding against cycles.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import gnu.trove.THashMap;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The class is its own indexer, so getIndexer returns this, and T fixes which declaration kind is
 * both indexed and returned.
 */
public abstract class ApexDerivedDeclarationIndex<T extends ApexDeclaration> extends FileBasedIndexExtension<String,List<String>> implements DataIndexer<String,List<String>,FileContent> {

    private static final Logger LOG = Logger.getInstance(ApexDerivedDeclarationIndex.class);
    /**
     * A key's derived names are written as one comma-joined UTF string and split on commas when
     * read back.
     */
    private static final DataExternalizer<List<String>> DATA_EXTERNALIZER = new DataExternalizer<List<String>>() {
        @Override
        public void save(@NotNull DataOutput out, List<String> values) throws IOException {
            out.writeUTF(StringUtil.join(values,","));
        }
        @Override
        public List<String> read(@NotNull DataInput in) throws IOException {
            return StringUtil.split(in.readUTF(),",");
        }
    };

    /**
     * Only files of the Apex source file type that RaldeVoIndexUtil also reports as source files
     * are indexed.
     */
    private static final FileBasedIndex.InputFilter INPUT_FILTER = new FileBasedIndex.InputFilter() {
        public boolean acceptInput(@NotNull VirtualFile file) {
            FileType fileType = file.getFileType();
            return ApexSourceFileType.isInstance(fileType) && RaldeVoIndexUtil.getInstance().isSourceFile(file,true);
        }
    };

    /**
     * Used twice: to filter the declarations collected in map, and to check each resolved derived
     * declaration before it is cast to T.
     */
    @NotNull
    protected abstract Class<? extends T> getDeclarationType();

    @NotNull
    @Override
    public DataIndexer<String, List<String>, FileContent> getIndexer() {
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
        return ApexDerivedDeclarationIndex.DATA_EXTERNALIZER;
    }

    @NotNull
    @Override
    public FileBasedIndex.InputFilter getInputFilter() {
        return ApexDerivedDeclarationIndex.INPUT_FILTER;
    }

    @Override
    public boolean dependsOnFileContent() {
        // The index must be rebuilt when a file's text changes, because map parses the file's PSI.
        return true;
    }

    @NotNull
    @Override
    public Map<String,List<String>> map(@NotNull FileContent inputData) {
        Map<String,List<String>> result = new THashMap<String,List<String>>();
        PsiFile file = inputData.getPsiFile();
        if ( file instanceof ApexSourceFile ) {
            ApexSourceFile sourceFile = (ApexSourceFile)file;
            List<ApexDeclaration> declarations = ApexPsiUtil.collectionDeclarations(sourceFile,new ApexDeclarationTypeFilter(getDeclarationType()));
            for ( ApexDeclaration declaration : declarations ) {
                String derivedDeclarationFullName = declaration.getUniqueFullName();
                if ( LOG.isDebugEnabled() ) {
                    LOG.debug("Looking for base declarations for " + derivedDeclarationFullName + ".");
                }
                List<? extends ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations();
                // ContainerUtil.isEmpty treats both null and an empty list as having no bases.
                if ( !ContainerUtil.isEmpty(baseDeclarations) ) {
                    if ( LOG.isDebugEnabled() ) {
                        LOG.debug("Base declarations for " + derivedDeclarationFullName + " are { " + StringUtil.join(baseDeclarations,baseDeclaration -> ((ApexDeclaration)baseDeclaration).getUniqueFullName(),", ") + " }.");
                    }
                    for ( ApexDeclaration baseDeclaration : baseDeclarations ) {
                        String baseDeclarationFullName = baseDeclaration.getUniqueFullName();
                        // The list for a base name is created on first use, so several derived
                        // declarations in the same file share one entry.
                        List<String> derivedDeclarationFullNames = result.get(baseDeclarationFullName);
                        if ( derivedDeclarationFullNames == null ) {
                            derivedDeclarationFullNames = new LinkedList<String>();
                            result.put(baseDeclarationFullName,derivedDeclarationFullNames);
                        }
                        derivedDeclarationFullNames.add(derivedDeclarationFullName);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns direct and transitive descendants; a null base gives an empty list. For A <- B <- C
     * the call for A adds B, recurses on B to add C, and returns [B, C].
     */
    protected List<T> getDerivedDeclarations(final T baseDeclaration,final AbstractApexDeclarationStubIndex<? extends ApexDeclaration> stubIndex) {
        if ( baseDeclaration == null ) {
            return Collections.emptyList();
        }
        // Upper-casing makes names that differ only in case count as the same lookup; if that
        // lookup is already running on this thread, doPreventingRecursion returns null instead of
        // looping.
        String recursionKey = baseDeclaration.getUniqueFullName().toUpperCase();
        List<T> allDerivedDeclarations = RecursionManager.doPreventingRecursion(recursionKey,true,() -> {
            Project project = baseDeclaration.getProject();
            // The declaration's own use scope is used when it is global; otherwise a scope is
            // computed from the declaration.
            GlobalSearchScope searchScope = (baseDeclaration.getUseScope() instanceof GlobalSearchScope) ? (GlobalSearchScope)baseDeclaration.getUseScope() : ApexDeclarationUtil.getSearchScope(baseDeclaration);
            String fullName = baseDeclaration.getUniqueFullName();
            List<T> derivedDeclarations = new LinkedList<T>();
            FileBasedIndex index = FileBasedIndex.getInstance();
            // getValues returns one list for each indexed file that holds this key, hence the
            // nested loops.
            List<List<String>> allDerivedDeclarationFullNames = index.getValues(getName(),fullName,searchScope);
            if ( !ContainerUtil.isEmpty(allDerivedDeclarationFullNames) ) {
                for ( List<String> derivedDeclarationFullNames : allDerivedDeclarationFullNames ) {
                    if ( !ContainerUtil.isEmpty(derivedDeclarationFullNames) ) {
                        for ( String derivedDeclarationFullName : derivedDeclarationFullNames ) {
                            // Names the stub index cannot resolve in this scope are logged at
                            // debug level and skipped.
                            ApexDeclaration declaration = stubIndex.findDeclaration(project,derivedDeclarationFullName,searchScope);
                            if ( declaration != null ) {
                                // Only declarations whose runtime class is the configured type or
                                // a subtype are kept, which is what the unchecked cast relies on.
                                if ( getDeclarationType().isAssignableFrom(declaration.getClass()) ) {
                                    @SuppressWarnings("unchecked")
                                    T derivedDeclaration = (T)declaration;
                                    derivedDeclarations.add(derivedDeclaration);
                                    // recurse UNLESS we have reached the end of the inheritance hierarchy, this applies
                                    // to both class/interface and SObject types
                                    if ( !ApexDataType.isInstance(fullName,ApexDataType.OBJECT) && !ApexDataType.isInstance(fullName,ApexDataType.SOBJECT) ) {
                                        // A cycle back to a lookup already in progress makes the
                                        // inner call get null from RecursionManager and contribute
                                        // an empty list.
                                        derivedDeclarations.addAll(getDerivedDeclarations(derivedDeclaration,stubIndex));
                                    }
                                }
                            } else {
                                if ( LOG.isDebugEnabled() ) {
                                    LOG.debug("Failed to find a derived declaration for " + fullName + " with name " + derivedDeclarationFullName);
                                }
                            }
                        }
                    }
                }
            }
            return derivedDeclarations;
        });
        // A null result means the lookup was cut off by the recursion guard.
        return (allDerivedDeclarations != null) ? allDerivedDeclarations : Collections.emptyList();
    }

}
