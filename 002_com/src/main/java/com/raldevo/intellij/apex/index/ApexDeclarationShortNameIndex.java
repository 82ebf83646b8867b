/*
 * Answers which Apex declarations carry a given short name, using a file-based index keyed by
 * declaration name. The inherited mapping stores each declaration name both as written and as a
 * prefixed upper-case key. getDeclarations queries only the upper-case key to find candidate
 * files, then loads each file's PSI and rescans it for declarations whose name matches ignoring
 * case. Where possible it swaps each match for the copy returned by the stub indexes, and it
 * removes duplicates while keeping the order found.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexDeclarationStubElementType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Provides declaration naming utilities:
 * - Is a given name used?
 * - For a given name, what files and types use that declaration?
 */
public class ApexDeclarationShortNameIndex extends AbstractApexDeclarationNameIndex {
    /**
     * Passed to the superclass so the inherited indexing code logs under this class's logger.
     */
    private static final Logger LOG = Logger.getInstance(ApexDeclarationShortNameIndex.class);
    public static final ApexDeclarationShortNameIndex INSTANCE = new ApexDeclarationShortNameIndex();
    /**
     * The ID comes from the class's simple name; getName returns it, so lookups here and in the
     * inherited getAllNames query the same index.
     */
    public static final ID<String, Void> INDEX_ID = ID.create(ApexDeclarationShortNameIndex.class.getSimpleName());
    /**
     * The platform rebuilds the stored index data when this version changes, so raise it whenever
     * the key format or the set of indexed declarations changes.
     */
    private static final int INDEX_VERSION = 2023101900;

    public ApexDeclarationShortNameIndex() {
        super(LOG);
    }

    //---------------------------------------------------------------------------------------------
    // ScalarIndexExtension Implementation

    @NotNull
    @Override
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    //---------------------------------------------------------------------------------------------
    // Public API

    /**
     * Retrieves the list of declarations of the specified short name.
     *
     * @param shortName   The short name used to look up the declarations.
     * @param project     The current project.
     * @param searchScope The code search scope. This should be a module scope.
     * @return The matching declarations.
     */
    public List<ApexDeclaration> getDeclarations(String shortName, Project project, GlobalSearchScope searchScope) {
        // A set, because several scanned declarations can resolve to the same stable declaration;
        // only the first is kept, in the order files were visited.
        Set<ApexDeclaration> decls = new LinkedHashSet<>();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Searching for declarations matching '" + shortName + "' in scope " + searchScope);
        }

        FileBasedIndex fileBasedIndex = FileBasedIndex.getInstance();
        // Uses the case-insensitive key, so "myClass" and "MyClass" both become "CI:MYCLASS".
        // shortName must be non-null because it is upper-cased. An empty name yields a key that
        // map never stores, so no files come back.
        Collection<VirtualFile> files = fileBasedIndex.getContainingFiles(INDEX_ID, ApexDeclarationShortNameIndex.getCaseInsensitiveIndexKey(shortName), searchScope);
        if (!ContainerUtil.isEmpty(files)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Found " + files.size() + " files containing that declaration: " +
                        "{ " + StringUtil.join(files, VirtualFile::getName, ", ") + " }.");
            }

            for (VirtualFile file : files) {
                PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
                // Files that no longer resolve to an Apex source file are skipped.
                if (psiFile instanceof ApexSourceFile) {
                    // The index only says that a file contains the name, so the whole tree,
                    // including nested declarations, is scanned again.
                    Collection<ApexDeclaration> declarations = PsiTreeUtil.collectElementsOfType(psiFile, ApexDeclaration.class);
                    for (ApexDeclaration decl : declarations) {
                        if (StringUtil.equalsIgnoreCase(shortName, decl.getName())) {

                            // ApexDeclaration instances are not stable so we need to do our best to find the canonical one
                            // and if we can't find it, just settle for the one found.
                            if (!ApexDeclarationStubElementType.isCreatingStub()) {
                                // Type declarations are resolved by full name through the type
                                // stub index, and other declarations by unique full name through
                                // the general stub index.
                                if (decl instanceof ApexTypeDeclaration) {
                                    ApexTypeDeclaration stableTypeDecl = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, decl.getFullName(), searchScope);
                                    // findDeclaration returns null when no single match can be
                                    // chosen, and then the scanned declaration is kept.
                                    if (stableTypeDecl != null) {
                                        decl = stableTypeDecl;
                                    }
                                } else {
                                    ApexDeclaration stableDecl = ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, decl.getUniqueFullName(), searchScope);
                                    if (stableDecl != null) {
                                        decl = stableDecl;
                                    }
                                }
                            }
                            decls.add(decl);
                        }
                    }
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  No files found containing a declaration with that name.");
            }
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Returning " + decls.size() + " matching declarations.");
        }

        // Copied into a list.
        return new ArrayList<>(decls);
    }
}
