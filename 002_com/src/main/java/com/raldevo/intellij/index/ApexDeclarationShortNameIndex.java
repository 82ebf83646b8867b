/*
 * Provides the concrete short-name index built on the base name index. getDeclarations asks the
 * platform for the files stored under the prefixed upper-case form of a name, then walks each
 * file's PSI tree for declarations whose name equals it while ignoring case. When stub resolution
 * is allowed, each hit is swapped for the declaration found through the type stub index or the
 * general stub index, if one resolves uniquely. The result is free of duplicates and kept in
 * discovery order.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexDeclarationShortNameIndex extends AbstractApexDeclarationNameIndex {
    private static final Logger LOG =
            Logger.getInstance(ApexDeclarationShortNameIndex.class);

    /**
     * A single shared instance, used by callers that query declarations by name.
     */
    public static final ApexDeclarationShortNameIndex INSTANCE = new ApexDeclarationShortNameIndex();

    public static final ID<String, Void> INDEX_ID =
            ID.create(ApexDeclarationShortNameIndex.class.getSimpleName());

    /**
     * Changing this number makes the platform discard and rebuild the stored index data.
     */
    private static final int INDEX_VERSION = 2017122801;

    @NotNull
    @Override
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    public List<ApexDeclaration> getDeclarations(String name, Project project, GlobalSearchScope searchScope) {
        Set<ApexDeclaration> declarations = new LinkedHashSet();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Searching for declarations matching '" + name + "' in scope " + searchScope);
        }
        FileBasedIndex index = FileBasedIndex.getInstance();
        // The query uses the prefixed upper-case key, so "account" becomes "CI:ACCOUNT" and finds
        // files that declare "Account" or "ACCOUNT" alike.
        Collection<VirtualFile> containingFiles = index.getContainingFiles(INDEX_ID,
                getCaseInsensitiveIndexKey(name), searchScope);
        if (!ContainerUtil.isEmpty(containingFiles)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Found " + containingFiles.size() + " files containing that declaration: { " +
                        StringUtil.join(containingFiles, new Function<VirtualFile, String>() {
                            public String fun(VirtualFile virtualFile) {
                                return virtualFile.getName();
                            }
                        }, ", ") + " }.");
            }
            for (VirtualFile containingFile : containingFiles) {
                // findFile can return null or a non-Apex file; the instanceof check rejects both.
                PsiFile file = PsiManager.getInstance(project).findFile(containingFile);
                if (file instanceof ApexSourceFile) {
                    ApexSourceFile sourceFile = (ApexSourceFile) file;
                    // This collects every ApexDeclaration anywhere in the file, not just top-level
                    // ones. A file-level hit does not say which element matched, so each name is
                    // checked again here.
                    Collection<ApexDeclaration> candidates = PsiTreeUtil.collectElementsOfType(sourceFile,
                            ApexDeclaration.class);
                    for (ApexDeclaration candidate : candidates) {
                        if (StringUtil.equalsIgnoreCase(name, candidate.getName())) {
                            // Prefer the stub-based declaration when one is available
                            if (!ApexDeclarationStubElementType.isCreatingStub()) {
                                // Type declarations resolve by full name through the type stub
                                // index, and the others resolve by unique full name through the
                                // general stub index. A null result, meaning no unique match,
                                // keeps the PSI candidate.
                                if (candidate instanceof ApexTypeDeclaration) {
                                    ApexTypeDeclaration stubDeclaration = ApexTypeDeclarationStubIndex.INSTANCE
                                            .findDeclaration(project, candidate.getFullName(), searchScope);
                                    if (stubDeclaration != null) candidate = stubDeclaration;
                                }
                                else {
                                    ApexDeclaration stubDeclaration = ApexDeclarationStubIndex.INSTANCE
                                            .findDeclaration(project, candidate.getUniqueFullName(), searchScope);
                                    if (stubDeclaration != null) candidate = stubDeclaration;
                                }
                            }
                            // Two candidates that resolve to the same stub declaration end up in
                            // the set only once.
                            declarations.add(candidate);
                        }
                    }
                }
            }
        }
        else if (LOG.isDebugEnabled()) {
            LOG.debug("  No files found containing a declaration with that name.");
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Returning " + declarations.size() + " matching declarations.");
        }

        return new ArrayList<ApexDeclaration>(declarations);
    }
}
