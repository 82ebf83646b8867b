/*
 * Finds Salesforce Function projects in the immediate subdirectories of an SFDX project's
 * "functions" directory, classifies them by language from marker files, and reads their id and
 * description from the [com.salesforce] section of each function's project.toml.
 * getFunctionsDirectories feeds getFunctions, and both getFunction overloads rebuild that full
 * list on every call and match against it, so nothing is cached between scans.
 * getComputeEnvironmentName resolves a compute environment alias through the `sf env list` CLI
 * command and keeps it in workspace settings. isFunctionGetInvocation recognizes Apex string
 * literals passed to Functions.Function.get.
 */
package com.raldevo.intellij.functions.util;

import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.SalesforceFunctions;
import com.raldevo.intellij.functions.java.util.SalesforceJavaFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.sfdx.command.SfEnvListResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.ui.IconManager;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers only; the private constructor prevents instances, and the only shared state is
 * the constants below and the workspace settings used for the compute environment name.
 */
public final class SalesforceFunctionsUtil {
    private static final Logger LOG = Logger.getInstance(SalesforceFunctionsUtil.class);

    public static final String FUNCTIONS_DIRECTORY_NAME = "functions";
    public static final String PROJECT_TOML_FILENAME = "project.toml";

    /**
     * Compared against the trimmed text between the brackets of a header line, so
     * "[com.salesforce]" selects this section.
     */
    private static final String PROJECT_TOML_COM_SALESFORCE_SECTION_NAME = "com.salesforce";

    /**
     * Compared case-insensitively against the full name of the method that an Apex reference
     * resolves to.
     */
    private static final String FUNCTION_GET_METHOD_NAME = "Functions.Function.get";

    /**
     * Loaded once when the class initializes, with the path resolved relative to this class.
     */
    public static final Icon FUNCTION_RUN_ICON = IconManager.getInstance().getIcon("/images/functionRun.svg", SalesforceFunctionsUtil.class);

    private SalesforceFunctionsUtil() {}

    /**
     * True only when the product is enabled, the module has an SFDX root, and a content root has
     * the layout <sfdxRoot>/functions/<contentRoot>, e.g. root /p with content root
     * /p/functions/fn.
     */
    public static boolean isSalesforceFunctionModule(@Nullable Module module) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
        if (sfdxProjectRoot == null) {
            return false;
        }

        // A null or disposed module yields no content roots, so the loop is skipped and the result
        // is false.
        ModuleRootManager moduleRootManager = module == null || module.isDisposed() ? null : ModuleRootManager.getInstance(module);
        VirtualFile[] contentRoots = moduleRootManager != null ? moduleRootManager.getContentRoots() : VirtualFile.EMPTY_ARRAY;
        for (VirtualFile contentRoot : contentRoots) {
            VirtualFile functionsDir = contentRoot.getParent();
            if (functionsDir == null || !FUNCTIONS_DIRECTORY_NAME.equals(functionsDir.getName())) {
                continue;
            }

            VirtualFile sfdxProjectRootMaybe = functionsDir.getParent();
            // Decides on the first content root whose parent is named "functions"; any later
            // content roots are not examined.
            return Objects.equals(sfdxProjectRoot, sfdxProjectRootMaybe);
        }

        return false;
    }

    @Nullable
    public static Module getFunctionModule(@NotNull Project project, @NotNull SalesforceFunction function) {
        String functionName = function.getName();
        VirtualFile functionRootDirectory = function.getRootDir();

        for (Module module : ModuleManager.getInstance(project).getModules()) {
            if (!functionName.equals(module.getName())) {
                continue;
            }

            VirtualFile[] moduleContentRoots = ModuleRootManager.getInstance(module).getContentRoots();
            for (VirtualFile moduleContentRoot : moduleContentRoots) {
                if (Objects.equals(functionRootDirectory, moduleContentRoot)) {
                    return module;
                }
            }
        }

        return null;
    }

    @Nullable
    public static RaldeVoConnection getConnection(@Nullable Project project) {
        List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
        return connections.size() == 1 ? ContainerUtil.getFirstItem(connections) : null;
    }

    @Nullable
    public static VirtualFile getFunctionRootDirectory(@Nullable VirtualFile virtualFile) {
        VirtualFile currentDir = virtualFile == null
                ? null
                : virtualFile.isDirectory()
                        ? virtualFile
                        : virtualFile.getParent();

        while (currentDir != null) {
            VirtualFile functionsDir = currentDir.getParent();
            if (functionsDir == null || !FUNCTIONS_DIRECTORY_NAME.equals(functionsDir.getName())) {
                // Step one level up and retest, so nested "functions" directories higher in the
                // tree are still found.
                currentDir = functionsDir;
                continue;
            }

            if (currentDir.findChild("pom.xml") != null) {
                return currentDir;
            }

            if (currentDir.findChild("package.json") != null) {
                return currentDir;
            }

            if (currentDir.findChild("requirements.txt") != null) {
                return currentDir;
            }

            currentDir = functionsDir;
        }

        return null;
    }

    public static boolean isSalesforceFunctionContent(@Nullable VirtualFile contentVirtualFile) {
        VirtualFile functionDirectory = getFunctionRootDirectory(contentVirtualFile);
        return functionDirectory != null;
    }

    @NotNull
    public static Set<VirtualFile> getFunctionsDirectories(@NotNull Project project) {
        Set<VirtualFile> functionsDirectories = new LinkedHashSet<>();

        ModuleManager moduleManager = ModuleManager.getInstance(project);
        Module[] modules = moduleManager != null ? moduleManager.getModules() : Module.EMPTY_ARRAY;
        for (Module module : modules) {
            VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
            VirtualFile functionsDirectory = sfdxProjectRoot == null ? null : sfdxProjectRoot.findChild(FUNCTIONS_DIRECTORY_NAME);
            ContainerUtil.addIfNotNull(functionsDirectories, functionsDirectory);
        }

        return functionsDirectories;
    }

    @NotNull
    public static SalesforceFunctions getFunctions(@NotNull Project project) {
        List<SalesforceFunction> javaFunctions = new LinkedList<>();
        List<SalesforceFunction> javaScriptFunctions = new LinkedList<>();
        List<SalesforceFunction> typeScriptFunctions = new LinkedList<>();
        List<SalesforceFunction> pythonFunctions = new LinkedList<>();

        Set<VirtualFile> functionsDirectories = getFunctionsDirectories(project);
        for (VirtualFile functionsDirectory : functionsDirectories) {
            for (VirtualFile functionDirectory : functionsDirectory.getChildren()) {
                if (!functionDirectory.isDirectory()) {
                    continue;
                }

                if (functionDirectory.findChild("pom.xml") != null) {
                    javaFunctions.add(new SalesforceFunction(project, functionDirectory, SalesforceFunctionLanguage.JAVA));
                    continue;
                }

                if (functionDirectory.findChild("index.js") != null) {
                    javaScriptFunctions.add(new SalesforceFunction(project, functionDirectory, SalesforceFunctionLanguage.JAVASCRIPT));
                    continue;
                }

                if (functionDirectory.findChild("index.ts") != null) {
                    typeScriptFunctions.add(new SalesforceFunction(project, functionDirectory, SalesforceFunctionLanguage.TYPESCRIPT));
                    continue;
                }

                if (functionDirectory.findChild("main.py") != null) {
                    pythonFunctions.add(new SalesforceFunction(project, functionDirectory, SalesforceFunctionLanguage.PYTHON));
                }
            }
        }

        return new SalesforceFunctions(javaFunctions, javaScriptFunctions, typeScriptFunctions, pythonFunctions);
    }

    @Nullable
    public static SalesforceFunction getFunction(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        VirtualFile functionRootDirectory = getFunctionRootDirectory(virtualFile);
        if (functionRootDirectory == null) {
            return null;
        }

        SalesforceFunctions allFunctions = getFunctions(project);
        for (SalesforceFunction function : allFunctions.getAllFunctions()) {
            if (Objects.equals(functionRootDirectory, function.getRootDir())) {
                return function;
            }
        }

        return null;
    }

    @Nullable
    public static SalesforceFunction getFunction(@NotNull Project project, @NotNull String functionId) {
        SalesforceFunctions allFunctions = getFunctions(project);
        for (SalesforceFunction function : allFunctions.getAllFunctions()) {
            if (StringUtil.equals(functionId, function.getId())) {
                return function;
            }
        }

        return null;
    }

    @Nullable
    public static String getFunctionIdFromProjectToml(@NotNull Project project, @NotNull VirtualFile rootDir) {
        return getValueFromProjectToml(project, rootDir, "id");
    }

    @Nullable
    public static String getFunctionDescriptionFromProjectToml(@NotNull Project project, @NotNull VirtualFile rootDir) {
        return getValueFromProjectToml(project, rootDir, "description");
    }

    @Nullable
    private static String getValueFromProjectToml(@NotNull Project project, @NotNull VirtualFile rootDir, @NotNull String key) {
        VirtualFile projectTomlFile = rootDir.exists() && rootDir.isValid() ? rootDir.findChild(PROJECT_TOML_FILENAME) : null;
        PsiFile projectTomlPsiFile = project.isDisposed() || projectTomlFile == null ? null : ApplicationManager.getApplication().runReadAction((Computable<PsiFile>)() -> PsiManager.getInstance(project).findFile(projectTomlFile));
        if (projectTomlPsiFile == null) {
            LOG.warn("Failed to find the file " + PROJECT_TOML_FILENAME + " for the function in " + rootDir.getPath() + ".");
            return null;
        }

        String projectName = project.getName();
        String functionName = rootDir.getName();
        Key<CachedValue<String>> functionDescriptionCacheKey = new Key<>(PROJECT_TOML_FILENAME + ":" + projectName + "/" + functionName + "/" + key);
        return CachedValuesManager.getCachedValue(projectTomlPsiFile, functionDescriptionCacheKey, ()-> {
            // Matches a quoted "key = value" line within the [com.salesforce] section
            Pattern keyValuePattern = Pattern.compile("^" + key + "\\s*=\\s*['\"]([^\"]*)['\"]\\s*$");

            try {
                String sectionName = null;

                String projectTomlContent = VfsUtil.loadText(projectTomlFile);
                for (String line : StringUtil.splitByLinesDontTrim(projectTomlContent)) {
                    // A header must start with "[" and end with "]" exactly; a header with
                    // surrounding whitespace is treated as an ordinary line and leaves the current
                    // section unchanged.
                    if (line.startsWith("[") && line.endsWith("]")) {
                        sectionName = StringUtil.trim(StringUtil.substringBeforeLast(StringUtil.substringAfter(line, "["), "]"));
                        continue;
                    }

                    // Lines before any header have a null section and are skipped, as are lines in
                    // every other section.
                    if (!StringUtil.equals(PROJECT_TOML_COM_SALESFORCE_SECTION_NAME, sectionName)) {
                        continue;
                    }

                    Matcher matcher = keyValuePattern.matcher(line);
                    if (matcher.matches()) {
                        String keyValue = matcher.group(1);
                        // The first matching line wins; the dependencies tie the cached value to
                        // the PSI file so edits to it recompute the value.
                        return CachedValueProvider.Result.create(keyValue, IcCacheUtil.getCacheDependencies(projectTomlPsiFile));
                    }
                }

                // Reached only when no line in the section matched; the whole file content is
                // logged to help spot the format.
                LOG.warn("Failed to find the entry for key " + key + " in file " + projectTomlFile.getPath() + ":\n" + projectTomlContent);
            }
            catch (IOException e) {
                LOG.warn("Failed to find the value for key " + key + " for the function in " + rootDir.getPath() + ".", e);
            }

            // A null result is cached with the same dependencies, so a missing key is not searched
            // for again until the file changes.
            return CachedValueProvider.Result.create(null, IcCacheUtil.getCacheDependencies(projectTomlPsiFile));
        });
    }

    @Nullable
    public static String getComputeEnvironmentName(@NotNull Project project) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Using the CLI to determine the compute environment for project '" + project.getName() + "'.");
        }

        String computeEnvironmentName = getCachedComputeEnvironmentName(project);
        // An empty stored value counts as unset, the same as null.
        if (StringUtil.isNotEmpty(computeEnvironmentName)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Using previously-stored compute environment name '" + computeEnvironmentName + "'.");
            }
            return computeEnvironmentName;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("No previous value was stored for the compute environment name. Using the CLI to query it.");
        }

        SfEnvListResponse sfEnvListResponse = SfdxUtil.runSfEnvList(project, IcProjectUtil.getBaseDir(project));
        if (sfEnvListResponse == null) {
            LOG.warn("No response found for 'sf env list'.");
            return null;
        }

        // A non-zero status marks a failed command; its name and message are logged instead of
        // reading the result.
        if (sfEnvListResponse.status != 0) {
            LOG.warn("Failed to execute 'sf env list' - " + sfEnvListResponse.name + ": " + sfEnvListResponse.message);
            return null;
        }

        if (sfEnvListResponse.result == null) {
            LOG.warn("No result object found in the response from 'sf env list'.");
            return null;
        }

        if (ContainerUtil.isEmpty(sfEnvListResponse.result.computeEnvs)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No compute environments found in the 'sf env list' response.");
            }
            return null;
        }

        List<SfEnvListResponse.SfEnvListComputeEnv> projectComputeEnvs = new LinkedList<>();
        for (SfEnvListResponse.SfEnvListComputeEnv computeEnv : sfEnvListResponse.result.computeEnvs) {
            if (StringUtil.equals(project.getName(), computeEnv.projectName) && StringUtil.isNotEmpty(computeEnv.alias)) {
                projectComputeEnvs.add(computeEnv);
            }
        }

        if (ContainerUtil.isEmpty(projectComputeEnvs)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No compute environments found for project '" + project.getName() + "'.");
            }
            return null;
        }

        if (projectComputeEnvs.size() > 1) {
            LOG.warn("Multiple compute environments found for project '" + project.getName() + "'.");
            return null;
        }

        computeEnvironmentName = ContainerUtil.getFirstItem(projectComputeEnvs).alias;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Caching the compute environment name for '" + project.getName() + "' as '" + computeEnvironmentName + "'.");
        }
        // Later calls return this alias without the CLI until it is set to null or empty through
        // setCachedComputeEnvironmentName.
        setCachedComputeEnvironmentName(project, computeEnvironmentName);

        return computeEnvironmentName;
    }

    @Nullable
    public static String getCachedComputeEnvironmentName(@NotNull Project project) {
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
        return workspaceSettings.getProjectWorkspaceSettings().getSalesforceFunctionsSettings().getComputeEnvironmentName();
    }

    public static void setCachedComputeEnvironmentName(@NotNull Project project, @Nullable String computeEnvironmentName) {
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
        workspaceSettings.getProjectWorkspaceSettings().getSalesforceFunctionsSettings().setComputeEnvironmentName(computeEnvironmentName);
    }

    /**
     * Accepts either an ApexLiteralExpression or its string literal token, then walks literal
     * token, then literal expression, then ApexArgument, then reference expression, and returns
     * true if that reference resolves to a method declaration whose full name is
     * Functions.Function.get in any letter case.
     */
    public static boolean isFunctionGetInvocation(@Nullable PsiElement startElement) {
        if (startElement instanceof ApexLiteralExpression literalExpression) {
            startElement = literalExpression.getStringLiteral();
        }

        // Only a STRING_LITERAL token continues the walk, and its parent must be an
        // ApexLiteralExpression; otherwise null is carried into the following steps.
        PsiElement possibleStringLiteralElement = IcPsiUtil.getElementType(startElement) == ApexTypes.STRING_LITERAL ? startElement.getParent() : null;
        ApexLiteralExpression literalExpression = possibleStringLiteralElement instanceof ApexLiteralExpression
                ? (ApexLiteralExpression)possibleStringLiteralElement
                : null;

        PsiElement argument = literalExpression == null ? null : literalExpression.getParent();
        // The literal must sit directly inside an ApexArgument, and the reference expression found
        // from that argument is taken as the called target.
        ApexSimpleRefExpression referenceExpression = IcPsiUtil.getParentOfType(argument instanceof ApexArgument ? (ApexArgument)argument : null, ApexSimpleRefExpression.class, true);
        for (ApexDeclaration declaration : ApexDeclarationReference.getReferencedDeclarations(referenceExpression)) {
            if (declaration instanceof ApexMethodDeclaration methodDeclaration
                    && FUNCTION_GET_METHOD_NAME.equalsIgnoreCase(methodDeclaration.getFullName())) {
                return true;
            }
        }

        return false;
    }

    @Nullable
    public static VirtualFile findFunctionSourceFile(@NotNull VirtualFile rootDir, @NotNull SalesforceFunctionLanguage language) {
        switch (language) {
            case JAVA: {
                Set<VirtualFile> javaClassFiles = new HashSet<>();
                VfsUtil.processFilesRecursively(rootDir, virtualFile -> {
                    if (virtualFile.isDirectory() || !"java".equals(virtualFile.getExtension())) {
                        return true;
                    }

                    try {
                        String content = VfsUtil.loadText(virtualFile);
                        if (SalesforceJavaFunctionsUtil.JAVA_SALESFORCE_FUNCTION_PATTERN.matcher(content).find()) {
                            javaClassFiles.add(virtualFile);
                        }
                    }
                    catch (IOException ignoreThis) {}

                    // Returning true keeps the recursive traversal going after each file,
                    // including unreadable ones.
                    return true;
                });

                if (javaClassFiles.size() == 1) {
                    return ContainerUtil.getFirstItem(javaClassFiles);
                }

                // Several matching classes, or none, leave the choice open, so control falls
                // through to return null.
                break;
            }

            case JAVASCRIPT:
                return rootDir.findChild("index.js");
            case TYPESCRIPT:
                return rootDir.findChild("index.ts");
            case PYTHON:
                return rootDir.findChild("main.py");
        }

        return null;
    }
}
