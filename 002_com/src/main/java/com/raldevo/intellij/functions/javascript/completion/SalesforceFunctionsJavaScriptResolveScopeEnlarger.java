/*
 * Adds the Node runtime SDK's TypeScript declaration file to the resolve scope of files that
 * belong to a JavaScript Salesforce function, so references into the SDK can resolve. This happens
 * only when the product is enabled and the IDE is not a Community Edition. The static lookup is
 * also used by the indexed-roots provider to add the same file to indexing.
 */
package com.raldevo.intellij.functions.javascript.completion;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ResolveScopeEnlarger;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceFunctionsJavaScriptResolveScopeEnlarger extends ResolveScopeEnlarger {

    /**
     * The path is resolved against each function's root directory, so the SDK package must be
     * installed in that function's own node_modules.
     */
    private static final String JAVASCRIPT_SDK_INDEX_FILE_RELATIVE_PATH = "node_modules/@heroku/sf-fx-runtime-nodejs/dist/index.d.ts";

    @Nullable
    @Override
    public SearchScope getAdditionalResolveScope(@NotNull VirtualFile virtualFile, @NotNull Project project) {
        // Only include the Salesforce Function JavaScript SDK index file if they're not using a Community Edition IDE.
        // Only care about files that belong to a Salesforce function.
        if (LicenseValidator.isProductEnabled() && !IcPlatformUtil.isCommunityEdition()
                && SalesforceFunctionsUtil.isSalesforceFunctionContent(virtualFile)) {

            // getFunction may yield null; the helper then returns null and no scope is added.
            VirtualFile javaScriptSdkTypeScriptIndexFile = getJavaScriptSdkIndexFile(SalesforceFunctionsUtil.getFunction(project, virtualFile));
            if (javaScriptSdkTypeScriptIndexFile != null) {
                // The extra scope holds just this one declaration file, not the whole package.
                return GlobalSearchScope.filesScope(project, Collections.singleton(javaScriptSdkTypeScriptIndexFile));
            }
        }

        // Null tells the platform there is nothing to add for this file.
        return null;
    }

    @Nullable
    public static VirtualFile getJavaScriptSdkIndexFile(@Nullable SalesforceFunction function) {
        // Null functions and functions of any other language, such as Java, get null.
        if (function != null && function.getLanguage() == SalesforceFunctionLanguage.JAVASCRIPT) {
            // findFileByRelativePath gives null when the file is absent, for example before the
            // package is installed.
            return function.getRootDir().findFileByRelativePath(JAVASCRIPT_SDK_INDEX_FILE_RELATIVE_PATH);
        }

        return null;
    }
}
