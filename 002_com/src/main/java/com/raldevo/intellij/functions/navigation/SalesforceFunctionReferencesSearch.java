/*
 * Finds string-literal usages of a Salesforce function when a references search is run on the
 * function's source file. processQuery checks the license and then, under a read action, maps the
 * searched file to its function root directory. It matches that root and file against every
 * function in the project. For each match it builds a qualified name of the form "<sfdx project
 * name or IDE project name>.<function id>". It then registers a string-context word search whose
 * filter keeps only function-get invocations whose unquoted text equals that name.
 */
package com.raldevo.intellij.functions.navigation;

import com.raldevo.intellij.common.navigation.FilteringRequestResultProcessor;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.sfdx.model.SfdxProject;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;

import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class SalesforceFunctionReferencesSearch
        extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {

    public SalesforceFunctionReferencesSearch() {
    }

    @Override
    public void processQuery(@NotNull final ReferencesSearch.SearchParameters searchParameters,
                             @NotNull final Processor<? super PsiReference> processor) {

        // With the product disabled this executor adds no references, and other executors for the
        // same search are unaffected.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // The PSI, virtual file and function lookups below read the model, so all of them run
        // inside one read action.
        ApplicationManager.getApplication().runReadAction(() -> {

            PsiElement element = searchParameters.getElementToSearch();
            // Only whole-file searches are handled, so a search started on an element inside a
            // file returns here with nothing added.
            if (!(element instanceof PsiFile)) {
                return;
            }

            final PsiFile file = (PsiFile) element;
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
            VirtualFile functionRootDir = SalesforceFunctionsUtil.getFunctionRootDirectory(virtualFile);
            // A null root means the file is not under a function directory, so there is no
            // function name to search for.
            if (functionRootDir == null) {
                return;
            }

            Project project = searchParameters.getProject();
            Collection<SalesforceFunction> allFunctions = SalesforceFunctionsUtil.getFunctions(project).getAllFunctions();
            for (SalesforceFunction function : allFunctions) {
                // Both the root directory and the source file must match, so a file inside a
                // function directory that is not that function's source file matches no function
                // and finds nothing.
                if (!Objects.equals(functionRootDir, function.getRootDir()) || !Objects.equals(virtualFile, function.getSourceFile())) {
                    continue;
                }

                SfdxProject sfdxProject = SfdxUtil.getSfdxProject(IcProjectUtil.getBaseDir(project));
                // The sfdx project is looked up from the IDE project's base directory on each
                // match, and its name becomes the prefix of the searched name.
                String orgId = sfdxProject != null ? sfdxProject.name : null;

                // A missing sfdx project or an empty name falls back to the IDE project name; for
                // example, project "demo" and function id "hello" give "demo.hello".
                if (StringUtil.isEmpty(orgId)) {
                    orgId = project.getName();
                }

                final String fullFuncName = orgId + "." + function.getId();

                // An empty effective scope is replaced by the scope the user chose, so the word
                // search always runs over a real scope; the search is limited to string contexts
                // and is case sensitive.
                searchParameters.getOptimizer().searchWord(
                        fullFuncName,
                        GlobalSearchScope.EMPTY_SCOPE == searchParameters.getEffectiveSearchScope() ?
                                searchParameters.getScopeDeterminedByUser() : searchParameters.getEffectiveSearchScope(),
                        (short) UsageSearchContext.IN_STRINGS,
                        true,
                        file,
                        new FilteringRequestResultProcessor<PsiFile>(file) {
                            @Override
                            protected boolean accept(@NotNull PsiElement element, int offset) {
                                // Only single quotes are stripped before trimming, so the literal
                                // ' demo.hello ' becomes "demo.hello" and matches, while any other
                                // text is rejected.
                                if (SalesforceFunctionsUtil.isFunctionGetInvocation(element)) {
                                    String invocationFuncName = StringUtil.trim(
                                            StringUtil.unquoteString(element.getText(), '\''));
                                    if (StringUtil.equals(fullFuncName, invocationFuncName)) {
                                        return true;
                                    }
                                }

                                return false;
                            }
                        }
                );
            }
        });
    }
}
