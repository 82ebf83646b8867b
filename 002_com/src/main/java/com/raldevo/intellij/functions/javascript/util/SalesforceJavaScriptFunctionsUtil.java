/*
 * Helpers that set up a JavaScript or TypeScript Salesforce function directory inside the IDE.
 * They tidy the generated main source file with regular expressions and create a web module whose
 * content root is the function directory. They also insert the Node.js SDK dependency into
 * package.json by text substitution and start the dependency install for that package.json. File
 * edits run in write actions and are skipped when a rewrite leaves the text unchanged; read or
 * write failures are logged and passed to the shared error handler instead of being thrown.
 */
package com.raldevo.intellij.functions.javascript.util;

import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.javascript.nodejs.npm.InstallNodeLocalDependenciesAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.WebModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * The SalesforceJavaScriptFunctionsUtil class provides generic access to common JavaScript/TypeScript for Salesforce functions.
 */
public final class SalesforceJavaScriptFunctionsUtil {

    private static final Logger LOG = Logger.getInstance(SalesforceJavaScriptFunctionsUtil.class);

    /**
     * Child folder of the function directory that, when present, is marked as a test source root.
     */
    private static final String TEST_DIRECTORY_NAME = "test";

    public static final String INDEX_JS_FILENAME = "index.js";
    public static final String INDEX_TS_FILENAME = "index.ts";
    public static final String PACKAGE_JSON_FILENAME = "package.json";
    public static final String SALESFORCE_FUNCTION_SDK_NODEJS_DEPENDENCY_NAME = "@heroku/sf-fx-runtime-nodejs";
    /**
     * Version string written into package.json next to the SDK package name.
     */
    private static final String SALESFORCE_FUNCTION_SDK_NODEJS_DEPENDENCY_VERSION = "latest";


    // Disable instantiation.
    private SalesforceJavaScriptFunctionsUtil() {

    }


    public static void adjustGeneratedJavaScriptSourceFiles(@NotNull Project project, @NotNull SalesforceFunctionLanguage functionLanguage, @NotNull VirtualFile functionSourceFile) {
        adjustMainJavaScriptSourceFile(project, functionSourceFile, functionLanguage);
    }

    private static boolean adjustMainJavaScriptSourceFile(@NotNull Project project, @NotNull VirtualFile functionSourceFile, @NotNull SalesforceFunctionLanguage functionLanguage) {
        try {
            String originalJsCode = VfsUtil.loadText(functionSourceFile);
            String adjustedJsCode = originalJsCode
                    .replaceAll("(?ms)(@param\\s+(?:event|context|logger)\\b)\\s*[-:]\\s*", "$1 ")
                    .replaceFirst("(?ms)(import.*?;)\\s*(/\\*\\*)", "$1\n$2")
                    .replaceFirst("(?ms)(/\\*\\*.*?\\*/\\n)(?:\\s*\\n)+\\s*(export|module\\.exports)", "$1$2");

            // Saving only on change avoids a write action and a file modification when the
            // template is already tidy. The return value tells whether a save happened.
            if (!StringUtil.equals(originalJsCode, adjustedJsCode)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adjusted the " + functionLanguage.getName() + " function main source file.");
                    LOG.debug("  " + functionSourceFile.getName() + " contents before:\n" + originalJsCode);
                    LOG.debug("  " + functionSourceFile.getName() + " contents after:\n" + adjustedJsCode);
                }

                // VFS writes must run inside a write action. The cast picks the overload that lets
                // an IOException from saveText reach the catch below.
                ApplicationManager.getApplication().runWriteAction(
                        (ThrowableComputable<Void, IOException>) () -> {
                            VfsUtil.saveText(functionSourceFile, adjustedJsCode);
                            return null;
                        }
                );

                return true;
            }
        } catch (IOException ioex) {
            String errorMsg = "Failed to check package.json to see whether an SDK dependency should be added.";
            LOG.warn(errorMsg, ioex);

            IcExceptionUtil.handleError(project, errorMsg);
        }

        return false;
    }


    /**
     * Creates a web module stored as <dir>/<dirName>.iml, for example ".../hello/hello.iml" for a
     * directory named hello, and then sets its roots. The whole sequence runs in one write action,
     * which the module and root model commits need. No check is made here for an existing module,
     * so the caller tests first, as the quick fix does.
     */
    @NotNull
    public static Module createFunctionModule(@NotNull Project project, @NotNull VirtualFile functionDirectory) {
        Module functionModule = ApplicationManager.getApplication().runWriteAction((Computable<Module>) () -> {
            ModuleManager moduleManager = ModuleManager.getInstance(project);
            ModifiableModuleModel moduleModel = moduleManager.getModifiableModel();

            Module module = moduleModel.newModule(functionDirectory.getPath() + "/" + functionDirectory.getName() + ".iml", WebModuleType.getInstance().getId());

            // The module model is committed before the roots are configured, so the root manager
            // works on a module that is already part of the project.
            moduleModel.commit();

            // Reinitialize the new module for the function directory structure.
            configureFunctionModule(module, functionDirectory);

            return module;
        });

        return functionModule;
    }

    /**
     * Replaces all roots of the module. The function directory becomes the single content entry
     * and a production source root, and a "test" child, if present, becomes a test source root
     * inside it. This must run inside a write action, as createFunctionModule ensures, because of
     * the commit.
     */
    private static void configureFunctionModule(@NotNull Module functionModule, @NotNull VirtualFile functionDirectory) {
        ModuleRootManager rootManager = ModuleRootManager.getInstance(functionModule);
        ModifiableRootModel moduleRootModel = rootManager.getModifiableModel();

        // Start with a clean slate.
        moduleRootModel.clear();

        // Add the root folder as the content entry.
        ContentEntry contentEntry = moduleRootModel.addContentEntry(functionDirectory);

        // Add the function directory as a source folder.
        contentEntry.addSourceFolder(functionDirectory, false);

        // Check if we have a "test" subdirectory.
        VirtualFile testDirectory = functionDirectory.findChild(TEST_DIRECTORY_NAME);
        if (testDirectory != null) {
            contentEntry.addSourceFolder(testDirectory, true);
        }

        moduleRootModel.commit();
    }


    /**
     * Only JavaScript functions are changed. For any other language, a missing package.json, a
     * file that already contains the SDK name, or a substitution that matches nothing, the method
     * returns false without writing. It returns true only after package.json is saved.
     */
    public static boolean addJavaScriptSdkDependencyIfNecessary(@NotNull Project project, @NotNull VirtualFile functionDirectory, @NotNull SalesforceFunctionLanguage functionLanguage) {
        if (functionLanguage == SalesforceFunctionLanguage.JAVASCRIPT) {
            VirtualFile packageJsonFile = functionDirectory.findChild(SalesforceJavaScriptFunctionsUtil.PACKAGE_JSON_FILENAME);
            if (packageJsonFile != null) {
                try {
                    String originalPkgCode = VfsUtil.loadText(packageJsonFile);
                    // Check if we have a dependency entry.
                    if (!StringUtil.contains(originalPkgCode, SalesforceJavaScriptFunctionsUtil.SALESFORCE_FUNCTION_SDK_NODEJS_DEPENDENCY_NAME)) {
                        // The four-space indent places the entry one level inside an object
                        // indented by two spaces.
                        String pkgFormat = "    \"%s\": \"%s\"";

                        // Check if we already have dependencies.
                        String adjustedPkgCode;
                        if (StringUtil.contains(originalPkgCode, "\"dependencies\"")) {
                            // When a "dependencies" key is present, the entry is appended inside
                            // the "devDependencies" object, after its first quoted value that is
                            // directly followed by the closing brace. For example,
                            // "devDependencies": {\n    "a": "1"\n  } becomes "devDependencies":
                            // {\n    "a": "1",\n    "@heroku/sf-fx-runtime-nodejs": "latest"\n  }.
                            // If there is no such object, the text is unchanged.
                            adjustedPkgCode = originalPkgCode.replaceFirst("(?ms)(\"devDependencies\":\\s*\\{.*?\")(\\s*})", "$1,\n" + String.format(pkgFormat, SalesforceJavaScriptFunctionsUtil.SALESFORCE_FUNCTION_SDK_NODEJS_DEPENDENCY_NAME, SalesforceJavaScriptFunctionsUtil.SALESFORCE_FUNCTION_SDK_NODEJS_DEPENDENCY_VERSION) + "$2");
                        } else {
                            // Otherwise a new dependencies object is added after a closing brace
                            // that is followed by a final line holding only the top-level brace. A
                            // file ending "  }\n}\n" then ends "  },\n  "dependencies": {\n
                            // "@heroku/sf-fx-runtime-nodejs": "latest"\n  }\n}\n". If the last
                            // top-level value is not an object, nothing matches and the text stays
                            // the same.
                            adjustedPkgCode = originalPkgCode.replaceFirst("(?ms)(})\\s*^(}\\s*)$", "$1,\n  \"dependencies\": {\n" + String.format(pkgFormat, SalesforceJavaScriptFunctionsUtil.SALESFORCE_FUNCTION_SDK_NODEJS_DEPENDENCY_NAME, SalesforceJavaScriptFunctionsUtil.SALESFORCE_FUNCTION_SDK_NODEJS_DEPENDENCY_VERSION) + "\n  }\n$2");
                        }

                        if (!StringUtil.equals(originalPkgCode, adjustedPkgCode)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Adding a Salesforce Functions SDK dependency.");
                                LOG.debug("  " + packageJsonFile.getName() + " contents before:\n" + originalPkgCode);
                                LOG.debug("  " + packageJsonFile.getName() + " contents after:\n" + adjustedPkgCode);
                            }

                            ApplicationManager.getApplication().runWriteAction(
                                    (ThrowableComputable<Void, IOException>) () -> {
                                        VfsUtil.saveText(packageJsonFile, adjustedPkgCode);
                                        return null;
                                    }
                            );

                            return true;
                        }
                    }
                } catch (IOException ioex) {
                    String errorMsg = "Failed to check package.json to see whether an SDK dependency should be added.";
                    LOG.warn(errorMsg, ioex);

                    IcExceptionUtil.handleError(project, errorMsg);
                }
            } else {
                LOG.warn("Failed to find expected file '" + SalesforceJavaScriptFunctionsUtil.PACKAGE_JSON_FILENAME + "' under function directory '" + functionDirectory.getPath() + "'.");
            }
        }

        return false;
    }


    /**
     * Hands package.json to the Node.js plugin's install action, which installs its dependencies
     * and shows a console. The call is queued on the event dispatch thread, so this method returns
     * before the install starts. Without a package.json only a warning is logged.
     */
    public static void runNpmInstall(@NotNull Project project, @NotNull VirtualFile functionDirectory) {
        VirtualFile packageJsonFile = functionDirectory.findChild(SalesforceJavaScriptFunctionsUtil.PACKAGE_JSON_FILENAME);
        if (packageJsonFile != null) {
            ApplicationManager.getApplication().invokeLater(() -> InstallNodeLocalDependenciesAction.runAndShowConsole(project, packageJsonFile));
        } else {
            LOG.warn("Failed to find a package.json file for directory '" + functionDirectory.getPath() + "'.");
        }
    }

}
