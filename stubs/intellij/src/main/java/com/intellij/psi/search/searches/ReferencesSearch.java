// Stand-in for the IntelliJ Platform: finds references to an element, running the <referencesSearch> executors of META-INF/plugin.xml.
package com.intellij.psi.search.searches;

import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.QueryExecutor;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Occurrences are found by scanning the whole text of each file under the project's base
 * directory, or of the files holding a local scope's elements, where the platform uses its word
 * index. A word matches anywhere, even inside a longer identifier. The request's search context is
 * ignored, so comments and strings are scanned too, and ignoreAccessScope is stored but changes
 * nothing.
 */
public final class ReferencesSearch {
    private static List<QueryExecutor<PsiReference, SearchParameters>> executors;

    private ReferencesSearch() {}

    public static Query<PsiReference> search(PsiElement element) { return search(element, element.getUseScope()); }

    public static Query<PsiReference> search(PsiElement element, SearchScope scope) { return search(new SearchParameters(element, scope, false)); }

    public static Query<PsiReference> search(PsiElement element, SearchScope scope, boolean ignoreAccessScope) {
        return search(new SearchParameters(element, scope, ignoreAccessScope));
    }

    public static Query<PsiReference> search(SearchParameters parameters) {
        return consumer -> {
            Set<PsiReference> seen = new LinkedHashSet<>();
            Processor<PsiReference> unique = ref -> !seen.add(ref) || consumer.process(ref);
            PsiElement target = parameters.getElementToSearch();
            if (target instanceof PsiNamedElement named && named.getName() != null) {
                parameters.getOptimizer().searchWord(named.getName(), parameters.getEffectiveSearchScope(), UsageSearchContext.IN_CODE, false, target);
            }
            for (QueryExecutor<PsiReference, SearchParameters> executor : executors()) {
                if (!executor.execute(parameters, unique)) return false;
            }
            for (SearchRequestCollector.WordRequest request : parameters.getOptimizer().takeRequests()) {
                if (!processWord(parameters.getProject(), request, unique)) return false;
            }
            return true;
        };
    }

    private static boolean processWord(Project project, SearchRequestCollector.WordRequest request, Processor<PsiReference> consumer) {
        for (PsiFile file : files(project, request.scope())) {
            String text = file.getText();
            String haystack = request.caseSensitive() ? text : text.toLowerCase(Locale.ROOT);
            String word = request.caseSensitive() ? request.word() : request.word().toLowerCase(Locale.ROOT);
            for (int i = haystack.indexOf(word); i >= 0; i = haystack.indexOf(word, i + 1)) {
                if (request.scope() instanceof LocalSearchScope local && !inLocalScope(local, file, i)) continue;
                for (PsiElement e = file.findElementAt(i); e != null && !(e instanceof PsiFile); e = e.getParent()) {
                    int offsetInElement = i - e.getTextRange().getStartOffset();
                    if (!request.processor().processTextOccurrence(e, offsetInElement, consumer)) return false;
                }
            }
        }
        return true;
    }

    private static boolean inLocalScope(LocalSearchScope scope, PsiFile file, int offset) {
        for (PsiElement e : scope.getScope()) {
            if (e.getContainingFile() == file && e.getTextRange().containsOffset(offset)) return true;
        }
        return false;
    }

    private static List<PsiFile> files(Project project, SearchScope scope) {
        Set<PsiFile> result = new LinkedHashSet<>();
        if (scope instanceof LocalSearchScope local) {
            for (PsiElement e : local.getScope()) if (e.getContainingFile() != null) result.add(e.getContainingFile());
        } else if (project != null && project.getBaseDir() != null) {
            collect(PsiManager.getInstance(project), project.getBaseDir(), scope, result);
        }
        return new ArrayList<>(result);
    }

    private static void collect(PsiManager manager, VirtualFile dir, SearchScope scope, Set<PsiFile> out) {
        for (VirtualFile f : dir.getChildren()) {
            if (f.isDirectory()) collect(manager, f, scope, out);
            else if (scope.contains(f)) {
                PsiFile psi = manager.findFile(f);
                if (psi != null) out.add(psi);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized List<QueryExecutor<PsiReference, SearchParameters>> executors() {
        if (executors == null) {
            executors = new ArrayList<>();
            for (Element e : LanguageExtension.declarations("referencesSearch")) {
                executors.add((QueryExecutor<PsiReference, SearchParameters>) LanguageExtension.instantiate(e.getAttribute("implementation")));
            }
        }
        return executors;
    }

    public static class SearchParameters {
        private final PsiElement element;
        private final SearchScope scope;
        private final boolean ignoreAccessScope;
        private final SearchRequestCollector optimizer = new SearchRequestCollector();

        public SearchParameters(PsiElement element, SearchScope scope, boolean ignoreAccessScope) {
            this.element = element;
            this.scope = scope;
            this.ignoreAccessScope = ignoreAccessScope;
        }

        public PsiElement getElementToSearch() { return element; }
        public SearchScope getScopeDeterminedByUser() { return scope; }
        public boolean isIgnoreAccessScope() { return ignoreAccessScope; }
        public SearchRequestCollector getOptimizer() { return optimizer; }
        public Project getProject() { return element.getProject(); }

        public SearchScope getEffectiveSearchScope() {
            return scope != null ? scope : GlobalSearchScope.allScope(getProject());
        }
    }
}
