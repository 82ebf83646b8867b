/*
 * Warns about Java sources and pom.xml files inside a Salesforce function directory when that
 * directory is not a content root of any Maven-imported module. isApplicableFor is the gate.
 * getErrorMessage runs it again and builds a message from the function folder's name. doFix hands
 * setup to SalesforceJavaFunctionsUtil.setSalesforceFunctionSdk.
 */
package com.raldevo.intellij.functions.java.sdk;

import com.raldevo.intellij.functions.java.util.SalesforceJavaFunctionsUtil;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.daemon.ProjectSdkSetupValidator;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.ExternalSystemModulePropertyManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceFunctionJavaSdkSetupValidator implements ProjectSdkSetupValidator {

    private static final Logger LOG = Logger.getInstance(SalesforceFunctionJavaSdkSetupValidator.class);

    /**
     * Returns false when the product is not enabled, the file is neither pom.xml nor a Java file,
     * or it lies outside a function root. For example, Foo.java in function myfn, where no Maven
     * module has myfn as a content root, returns true.
     */
    @Override
    public boolean isApplicableFor(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        // We only care about Java files and pom.xml
        if (!LicenseValidator.isProductEnabled() || virtualFile == null
                || (!"pom.xml".equals(virtualFile.getName()) && !JavaFileType.INSTANCE.equals(virtualFile.getFileType()))) {
            return false;
        }

        // Only care if it's in a function
        VirtualFile functionDir = SalesforceFunctionsUtil.getFunctionRootDirectory(virtualFile);
        if (functionDir == null) {
            return false;
        }

        // See if this function directory is mavenized
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        // A null ModuleManager is treated as having no modules, so the file is reported as not
        // configured.
        for (Module module : (moduleManager != null ? moduleManager.getModules(): Module.EMPTY_ARRAY)) {
            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            // ArrayUtil.contains tests equality, so the function directory must itself be a
            // content root. A module rooted at a parent directory does not count.
            if (ArrayUtil.contains(functionDir, (moduleRootManager != null ? moduleRootManager.getContentRoots() : VirtualFile.EMPTY_ARRAY))
                    && ExternalSystemModulePropertyManager.getInstance(module).isMavenized()) {
                // Already configured for Maven
                return false;
            }
        }

        // The guard skips building the path string when debug logging is off.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Found a Java function file that is not configured for Maven: " + virtualFile.getPath());
        }
        return true;
    }

    @Nullable
    @Override
    public String getErrorMessage(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        // Repeating the check keeps the message null whenever the validator would not apply, for
        // instance once the module has been imported as Maven.
        if (!isApplicableFor(project, virtualFile)) {
            return null;
        }

        VirtualFile functionDir = SalesforceFunctionsUtil.getFunctionRootDirectory(virtualFile);
        // For a function root named myfn this yields "The Salesforce function 'myfn' is not
        // configured properly."
        return (functionDir != null
                ? "The Salesforce function '" + functionDir.getName() + "' is not configured properly."
                : null);
    }

    @Override
    public void doFix(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        // The file itself is passed on, not the function directory, and the third argument is
        // null.
        SalesforceJavaFunctionsUtil.setSalesforceFunctionSdk(project, virtualFile, null);
    }
}
