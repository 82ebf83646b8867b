package com.raldevo.intellij.functions.javascript.completion;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.IndexableSetContributor;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SalesforceFunctionsJavaScriptIndexedRootsProvider extends IndexableSetContributor {

    @NotNull
    @Override
    public Set<VirtualFile> getAdditionalRootsToIndex() {
        // Nothing is added application-wide. The SDK file belongs to a function directory, so it
        // is only supplied per project.
        Set<VirtualFile> ret = Collections.emptySet();
        return ret;
    }

    @NotNull
    @Override
    public Set<VirtualFile> getAdditionalProjectRootsToIndex(@NotNull Project project) {
        // Only include the Salesforce Function JavaScript SDK index file if they're not using a Community Edition IDE
        if (LicenseValidator.isProductEnabled() && !IcPlatformUtil.isCommunityEdition()) {

            // Add the JavaScript SDK's index file if the project has a function with JavaScript as the language type (this
            // assumes that a project will only have functions with the same runtime)
            for (SalesforceFunction function : SalesforceFunctionsUtil.getFunctions(project).getJavaScriptFunctions()) {

                // The loop returns on the first function whose SDK index file exists. Index files
                // from other JavaScript functions are never added.
                VirtualFile javaScriptSdkTypeScriptIndexFile = SalesforceFunctionsJavaScriptResolveScopeEnlarger.getJavaScriptSdkIndexFile(function);
                if (javaScriptSdkTypeScriptIndexFile != null) {
                    Set<VirtualFile> ret = Collections.singleton(javaScriptSdkTypeScriptIndexFile);
                    return ret;
                }
            }
        }

        // This empty set is returned when the product is unlicensed, on Community Edition, or when
        // no JavaScript function has the SDK file present.
        Set<VirtualFile> ret2 = Collections.emptySet();
        return ret2;
    }
}
