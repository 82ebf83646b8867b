/*
 * Finds usages of a DataWeave script file by searching string literals for the file's base name,
 * and keeps only hits that are create-script invocations naming that script. When the searched
 * element is a PsiFile of the DataWeave script type, processQuery does not yield references
 * itself. Instead it registers a word request on the search optimizer, and an anonymous
 * FilteringRequestResultProcessor decides which string occurrences count. Nothing is searched when
 * the product is disabled.
 */
package com.raldevo.intellij.dataweave.navigation;

import com.raldevo.intellij.common.navigation.FilteringRequestResultProcessor;
import com.raldevo.intellij.dataweave.fileType.DataWeaveScriptFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class DataWeaveScriptReferencesSearch extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {

    public DataWeaveScriptReferencesSearch() {
    }

    /**
     * Matches are not passed to the given processor here; the word request registered on the
     * optimizer is carried out by the references search, which routes candidates through the
     * filtering processor below.
     */
    public void processQuery(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull Processor<? super PsiReference> processor) {
        // A null argument throws IllegalArgumentException naming the parameter (index 0 is
        // searchParameters, index 1 is processor).
        if (searchParameters == null) {
            $$$reportNull$$$0(0);
        }

        if (processor == null) {
            $$$reportNull$$$0(1);
        }

        // A disabled product adds no usages, so the search sees only what other executors find.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // The PSI and virtual-file lookups below need a read action.
        ApplicationManager.getApplication().runReadAction(() -> {
            PsiElement elementToSearch = searchParameters.getElementToSearch();
            if (elementToSearch instanceof PsiFile) {
                PsiFile psiFile = (PsiFile)elementToSearch;
                VirtualFile lwcFile = IcPsiUtil.getVirtualFile(psiFile);
                if (DataWeaveScriptFileType.isInstance(lwcFile)) {
                    // The searched word is the file name without its extension, so a file named
                    // orders plus an extension is searched as orders.
                    String resourceName = lwcFile.getNameWithoutExtension();
                    SearchRequestCollector collector = searchParameters.getOptimizer();
                    SearchScope searchScope = searchParameters.getEffectiveSearchScope();
                    // If the effective scope is empty, the user-chosen scope is used so the
                    // request still covers something.
                    if (searchScope == GlobalSearchScope.EMPTY_SCOPE) {
                        searchScope = searchParameters.getScopeDeterminedByUser();
                    }

                    boolean caseSensitive = true;
                    // Only string-literal contexts are scanned, case-sensitively, and psiFile is
                    // the target the filtered results refer to.
                    collector.searchWord(resourceName, searchScope, (short)UsageSearchContext.IN_STRINGS, caseSensitive, psiFile, new FilteringRequestResultProcessor<PsiFile>(psiFile) {
                        // Accepts an occurrence only if the element is a create-script invocation
                        // whose text, with surrounding single quotes removed and then trimmed,
                        // equals the base name ignoring case. For example, the text ' orders '
                        // becomes " orders " and then "orders", which matches a resource named
                        // orders.
                        protected boolean accept(@NotNull PsiElement element, int startOffsetInElement) {
                            if (element == null) {
                                $$$reportNull$$$0(0);
                            }

                            if (DataWeaveScriptFileType.isCreateScriptInvocation(element)) {
                                String value = StringUtil.trim(StringUtil.unquoteString(element.getText(), '\''));
                                if (StringUtil.equalsIgnoreCase(resourceName, value)) {
                                    return true;
                                }
                            }

                            return false;
                        }

                        // Throws IllegalArgumentException when accept receives a null element.
                        private static void $$$reportNull$$$0(int index) {
                            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "element", "com/raldevo/intellij/dataweave/navigation/DataWeaveScriptReferencesSearch$1", "accept"));
                        }
                    });
                }
            }

        });
    }

    /**
     * Builds the null-argument message: index 1 names processor and any other index names
     * searchParameters.
     */
    private static void $$$reportNull$$$0(int index) {
        Object[] args = new Object[3];
        switch(index) {
            case 1:
                args[0] = "processor";
                break;
            default:
                args[0] = "searchParameters";
                break;
        }
        args[1] = "com/raldevo/intellij/dataweave/navigation/DataWeaveScriptReferencesSearch";
        args[2] = "processQuery";
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
