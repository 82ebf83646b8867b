/*
 * Resolves LWC import paths of the form namespace/name, where the namespace is c, to the project
 * JavaScript file named after the component. isApplicable accepts either an import from clause
 * whose path is exactly two word segments outside the lightning and @salesforce namespaces, or a
 * whole JS file. doGetAllReferences then finds the component file through the filename index. For
 * a whole file it first finds the from clause whose quoted text matches the reference text. The
 * result is at most one module reference covering the component name, which resolves straight to
 * the found file.
 */
package com.raldevo.intellij.lightning;

import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.javascript.frameworks.modules.JSResolvableModuleReference;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsCustomComponentReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {
    @Override
    public int getDefaultWeight() {
        return 90;
    }

    @Override
    @NotNull
    protected PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int offset, @Nullable PsiReferenceProvider originalProvider) {
        List<PsiReference> references = new LinkedList();
        Project project = host.getProject();
        List<String> tokens;
        // Only exactly two slash-separated tokens qualify. For example "c/myButton" gives
        // namespace "c" and typeName "myButton", while "c/a/b" yields no reference.
        if ((tokens = StringUtil.split(unquotedRefText, "/")).size() == 2) {
            String namespace = (String)tokens.get(0);
            final String typeName = (String)tokens.get(1);
            Collection jsFiles;
            // The namespace check ignores case. The index is searched for "myButton.js" in project
            // scope with case-insensitive names, and when several files match only the first one
            // returned is used.
            if ("c".equalsIgnoreCase(namespace) && !ContainerUtil.isEmpty(jsFiles = FilenameIndex.getVirtualFilesByName(project, typeName + ".js", false, GlobalSearchScope.projectScope(project)))) {
                VirtualFile componentVirtualFile = (VirtualFile)ContainerUtil.getFirstItem(jsFiles);
                PsiFile componentFile;
                final JSFile jsFile;
                // A component file that PSI does not parse as a JSFile produces no reference.
                if ((jsFile = (componentFile = PsiManager.getInstance(project).findFile(componentVirtualFile)) instanceof JSFile ? (JSFile)componentFile : null) != null) {
                    // For a whole JS file, use the from clause that imports this reference text
                    findFromClause:
                    if (host instanceof JSFile) {
                        JSFile file = (JSFile)host;
                        Iterator fromClauses = PsiTreeUtil.collectElementsOfType(file, new Class[]{ES6FromClause.class}).iterator();

                        ES6FromClause fromClause;
                        // Scans from clauses in document order until one's unquoted, trimmed text
                        // equals the reference text, ignoring case. If none matches, the labelled
                        // break leaves host as the file, so the check below adds nothing.
                        do {
                            if (!fromClauses.hasNext()) {
                                break findFromClause;
                            }

                            fromClause = (ES6FromClause)fromClauses.next();
                        } while(!StringUtil.equalsIgnoreCase(unquotedRefText, StringUtil.trim(StringUtil.unquoteString(fromClause.getReferenceText()))));

                        host = fromClause;
                        // The offset becomes the position of the reference text inside the clause
                        // text, or -1 if it is not there, which also suppresses the reference.
                        offset = fromClause.getText().indexOf(unquotedRefText);
                    }

                    if (host instanceof ES6FromClause && offset >= 0) {
                        // The range starts at the component name, so for "c/myButton" it is offset
                        // plus 2, skipping the namespace and slash.
                        int refStartOffset = offset + unquotedRefText.indexOf(typeName);
                        references.add(new JSResolvableModuleReference(host, typeName, refStartOffset) {
                            @NotNull
                            protected ResolveResult[] doResolve(@NotNull PsiElement psiElement) {
                                // Resolution ignores the passed element and returns the component
                                // file captured when this reference was built.
                                return new ResolveResult[]{new JSResolveResult(jsFile)};
                            }
                        });
                    }
                }
            }
        }

        PsiReference[] referencesArray = (PsiReference[])references.toArray(new PsiReference[0]);
        return referencesArray;
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        if (!super.isApplicable(host)) {
            return false;
        } else {
            String refText;
            // matches requires the whole string to fit, so the path must be exactly two
            // word-character segments with nothing before or after.
            if (host instanceof ES6FromClause && (refText = StringUtil.unquoteString(((ES6FromClause)host).getReferenceText())).matches("^\\w+/\\w+") && !refText.startsWith("lightning/") && !refText.startsWith("@salesforce/")) {
                return true;
            } else {
                // Any JS file that passes the base check is also accepted, and doGetAllReferences
                // then searches its from clauses.
                return host instanceof JSFile;
            }
        }
    }
}
