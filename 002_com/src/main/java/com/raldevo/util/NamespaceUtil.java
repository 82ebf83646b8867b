package com.raldevo.util;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility methods for dealing with namespaces.
 */
@SuppressWarnings("unused")
public final class NamespaceUtil {

    /**
     * Compiled search pattern cache.
     */
    private static final Map<String, Pattern> COMPILED_SEARCH_PATTERN_CACHE = new HashMap<String, Pattern>();

    /**
     * Utility class is not instantiable.
     */
    private NamespaceUtil() {
    }

    /**
     * Takes development time content and substitutes namespaces for deployment time content for all Illuminated Cloud
     * modules in the project using the given connection.
     *
     * @param project         IntelliJ IDEA Project.
     * @param connectionName  name of the connection with which all namespaces being substituted should match.
     * @param contents        development time content with development time namespaces.
     * @return deployment time content with deployment time namespaces.
     */
    public static String substituteNamespaces(@NotNull Project project,
                                              @NotNull String connectionName,
                                              @NotNull String contents) {
        // Reassigned after each substitution, so every pattern runs on the output of the ones
        // before it. When nothing matches, the input string is returned as is.
        String deploymentTimeContents = contents;

        // Insertion order fixes the order in which substitutions run. A later put for the same
        // official namespace replaces the target but keeps the entry's original position.
        final Map<String, String> substitutionPatterns = new LinkedHashMap<String, String>();

        final Map<Module, RaldeVoModuleFacetState> moduleStates =
                RaldeVoModuleFacetState.getAll(project);
        // With no module states the map stays empty and the contents come back unchanged.
        if (moduleStates != null) {
            Set<String> developmentTimeNamespaces = new LinkedHashSet<String>();
            for (Map.Entry<Module, RaldeVoModuleFacetState> entry : moduleStates.entrySet()) {
                final Module module = entry.getKey();
                final RaldeVoModuleFacetState moduleState = entry.getValue();

                final String developmentTimeNamespace = moduleState.getOfficialNamespace(module);
                if (StringUtil.isNotEmpty(developmentTimeNamespace)) {
                    // Modules on this connection map to their own organization namespace. Modules
                    // on any other connection are collected and mapped to the connection's
                    // organization namespace below.
                    if (StringUtil.equals(connectionName, moduleState.getConnectionName())) {
                        final String deploymentTimeNamespace = moduleState.getOrganizationNamespace(module);
                        if (StringUtil.isNotEmpty(deploymentTimeNamespace)) {
                            // Pairs that differ only in case are skipped, so such prefixes keep
                            // their case.
                            if (!StringUtil.equalsIgnoreCase(developmentTimeNamespace, deploymentTimeNamespace)) {
                                substitutionPatterns.put(developmentTimeNamespace, deploymentTimeNamespace);
                            }
                        }
                    } else {
                        developmentTimeNamespaces.add(developmentTimeNamespace);
                    }
                }
            }

            if (!ContainerUtil.isEmpty(developmentTimeNamespaces)) {
                final RaldeVoApplicationSettings appSettings =
                        RaldeVoApplicationSettings.getInstance();
                final RaldeVoConnectionConfig connectionConfig =
                        appSettings.getConnectionConfig(connectionName);
                if (connectionConfig != null) {
                    String deploymentTimeNamespace = connectionConfig.getOrganizationNamespace();
                    if (StringUtil.isNotEmpty(deploymentTimeNamespace)) {
                        // These puts run after the module-level ones. For an official namespace
                        // found in both groups, the connection's namespace wins.
                        for (String developmentTimeNamespace : developmentTimeNamespaces) {
                            if (!StringUtil.equalsIgnoreCase(developmentTimeNamespace, deploymentTimeNamespace)) {
                                substitutionPatterns.put(developmentTimeNamespace, deploymentTimeNamespace);
                            }
                        }
                    }
                }
            }
        }

        for (Map.Entry<String, String> entry : substitutionPatterns.entrySet()) {
            String developmentTimeNamespace = entry.getKey();
            String deploymentTimeNamespace = entry.getValue();
            // Matches the namespace case-insensitively at a word start when it is followed by ':',
            // '.' or '__', and group 1 keeps the separator. With dev to org, "DEV__Obj__c" becomes
            // "org__Obj__c", "dev.Cls" becomes "org.Cls" and "dev:cmp" becomes "org:cmp", while
            // "devx__Obj__c" is untouched.
            final String regexp = "(?i)\\b" + developmentTimeNamespace + "(:|\\.|_{2})";
            final Pattern pattern = getCompiledSearchPattern(regexp);
            final Matcher matcher = pattern.matcher(deploymentTimeContents);
            // The cached pattern only serves this check; String.replaceAll compiles the regexp
            // again.
            if (matcher.find()) {
                deploymentTimeContents = deploymentTimeContents.replaceAll(regexp, deploymentTimeNamespace + "$1");
            }
        }

        return deploymentTimeContents;
    }

    /**
     * Takes development time content and substitutes namespaces for deployment time content for all Illuminated Cloud
     * modules specified.
     *
     * @param modules         modules to consider namespaces from.
     * @param virtualFile     virtual file whose contents are being substituted.
     * @param contents        development time content with development time namespaces.
     * @return deployment time content with deployment time namespaces.
     */
    @NotNull
    public static byte[] substituteNamespaces(@NotNull List<Module> modules,
                                              @NotNull VirtualFile virtualFile,
                                              @NotNull byte[] contents) {
        // The result is always a new array, even when nothing is substituted, so it never aliases
        // the caller's input.
        byte[] deploymentTimeContents = Arrays.copyOf(contents, contents.length);

        for (Module module : modules) {
            final RaldeVoModuleFacetState moduleState = RaldeVoModuleFacetState.get(module);
            if (moduleState != null) {
                final String developmentTimeNamespace = moduleState.getOfficialNamespace(module);
                if (StringUtil.isNotEmpty(developmentTimeNamespace)) {
                    final String deploymentTimeNamespace = moduleState.getOrganizationNamespace(module);
                    if (StringUtil.isNotEmpty(deploymentTimeNamespace)) {
                        if (!StringUtil.equalsIgnoreCase(developmentTimeNamespace, deploymentTimeNamespace)) {
                            // Same prefix pattern as the string overload: the namespace plus ':',
                            // '.' or '__', matched case-insensitively.
                            final String regexp = "(?i)\\b" + developmentTimeNamespace + "(:|\\.|_{2})";
                            final Pattern pattern = getCompiledSearchPattern(regexp);
                            // Text is decoded and re-encoded with DEFAULT_ENCODING on each pass.
                            // The bytes are replaced only when a match was found.
                            String deploymentTimeContentsString =
                                    new String(deploymentTimeContents, RaldeVoConstants.DEFAULT_ENCODING);
                            Matcher matcher = pattern.matcher(deploymentTimeContentsString);
                            if (matcher.find()) {
                                deploymentTimeContentsString = deploymentTimeContentsString.replaceAll(regexp,
                                        deploymentTimeNamespace + "$1");
                                deploymentTimeContents =
                                        deploymentTimeContentsString.getBytes(RaldeVoConstants.DEFAULT_ENCODING);
                            }
                            // Applies only to Lightning bundle content, and only for modules whose
                            // namespaces differ. The default 'c:' prefix then gets the deployment
                            // namespace.
                            if (LightningBundleUtil.isLightningBundleContent(virtualFile)) {
                                // Group 1 needs one character other than '<' before optional
                                // whitespace. Tags such as "<c:foo>" therefore keep their prefix,
                                // and a 'c:' at the very start of the text is never matched, while
                                // "\"c:Foo\"" becomes "\"org:Foo\"".
                                final String c_regexp = "(?i)([^<]\\s*)\\bc:";
                                final Pattern c_pattern = getCompiledSearchPattern(c_regexp);
                                // Decoded again because the bytes may have changed above. Once the
                                // first qualifying module rewrites these prefixes, none matching
                                // here remain unless that namespace is itself "c", so module order
                                // decides the namespace used.
                                deploymentTimeContentsString =
                                        new String(deploymentTimeContents, RaldeVoConstants.DEFAULT_ENCODING);
                                Matcher c_matcher = c_pattern.matcher(deploymentTimeContentsString);
                                if (c_matcher.find()) {
                                    deploymentTimeContentsString = deploymentTimeContentsString.replaceAll(c_regexp,
                                            "$1" + deploymentTimeNamespace + ":");
                                    deploymentTimeContents =
                                            deploymentTimeContentsString.getBytes(
                                                    RaldeVoConstants.DEFAULT_ENCODING);
                                }
                            }
                        }
                    }
                }
            }
        }

        return deploymentTimeContents;
    }

    /**
     * Removes ambiguous namespaces from the given contents.
     *
     * @param contents contents to remove ambiguous namespaces from.
     * @return new contents with certain namespaces removed.
     */
    @Nullable
    public static String removeAmbiguousNamespaces(@NotNull Project project,
                                                   @Nullable String contents) {
        // Null contents are returned as null.
        if (contents != null) {
            // Collect the official namespaces represented by each organization namespace
            final MultiMap<String, String> organizationToOfficialNamespaceMap = new LinkedSetBasedMultiMap<String, String>();
            final Map<Module, RaldeVoModuleFacetState> moduleStates =
                    RaldeVoModuleFacetState.getAll(project);
            for (Map.Entry<Module, RaldeVoModuleFacetState> entry : moduleStates.entrySet()) {
                final Module module = entry.getKey();
                final RaldeVoModuleFacetState moduleState = entry.getValue();
                final String officialNamespace = moduleState.getOfficialNamespace(module);
                final String organizationNamespace = moduleState.getOrganizationNamespace(module);
                if (StringUtil.isNotEmpty(officialNamespace) && StringUtil.isNotEmpty(organizationNamespace)) {
                    if (!StringUtil.equalsIgnoreCase(officialNamespace, organizationNamespace)) {
                        organizationToOfficialNamespaceMap.putValue(organizationNamespace, officialNamespace);
                    }
                }
            }

            // An organization namespace is ambiguous when more than one official namespace was
            // recorded under it. Its prefixes are then removed instead of being mapped to one of
            // them.
            for (Map.Entry<String, Collection<String>> entry : organizationToOfficialNamespaceMap.entrySet()) {
                final String organizationNamespace = entry.getKey();
                final Collection<String> officialNamespaces = entry.getValue();
                if (officialNamespaces.size() > 1) {
                    // This organization namespace represents more than one official namespace, so remove it
                    final String namespaceRemovalPattern = "(?i)\\b" + organizationNamespace + "(?:\\.|_{2})";
                    final Pattern compiledSearchPattern = getCompiledSearchPattern(namespaceRemovalPattern);
                    final Matcher matcher = compiledSearchPattern.matcher(contents);
                    if (matcher.find()) {
                        contents = matcher.replaceAll("");
                    }
                }
            }
        }

        return contents;
    }

    /**
     * Takes the given contents and replaces the organization namespaces of the given module and its dependencies with
     * the corresponding official namespaces.
     *
     * @param module module to restore namespaces for.
     * @param contents       contents to restore official namespaces in.
     * @param removeAmbiguousNamespaces whether to first remove organization namespaces that represent more than one
     *                                 official namespace.
     * @return contents with official namespaces restored.
     */
    @Nullable
    public static String restoreNamespaces(@NotNull Module module,
                                           @Nullable String contents,
                                           boolean removeAmbiguousNamespaces) {
        // Runs first so that ambiguous organization prefixes are gone before the per-module
        // restore below could map them to a single official namespace.
        if (removeAmbiguousNamespaces) {
            contents = removeAmbiguousNamespaces(module.getProject(), contents);
        }

        String developmentTimeContents = contents;

        if (contents != null) {
            // Delegates to the byte overload through DEFAULT_ENCODING; null in gives null out.
            byte[] contentsBytes = contents.getBytes(RaldeVoConstants.DEFAULT_ENCODING);
            byte[] developmentTimeContentsBytes = restoreNamespaces(module, contentsBytes);
            if (developmentTimeContentsBytes != null) {
                developmentTimeContents = new String(developmentTimeContentsBytes, RaldeVoConstants.DEFAULT_ENCODING);
            }
        }

        return developmentTimeContents;
    }

    /**
     * Takes the given contents and replaces the organization namespaces of the given module and its dependencies with
     * the corresponding official namespaces.
     *
     * @param module module to restore namespaces for.
     * @param contents       contents to restore official namespaces in.
     * @return contents with official namespaces restored.
     */
    @Nullable
    public static byte[] restoreNamespaces(@NotNull Module module, @Nullable byte[] contents) {
        byte[] developmentTimeContents = contents;
        if (developmentTimeContents != null) {
            final Project project = module.getProject();
            final Set<Module> modulePlusDependencies = new HashSet<Module>();
            // Fills the set with the module and its transitive dependencies. The set is a HashSet,
            // so its order is arbitrary until sorted below.
            ModuleUtilCore.getDependencies(module, modulePlusDependencies);
            final List<Module> dependencyOrderedModules = new ArrayList<Module>(modulePlusDependencies);
            // The comparator comes from the module model, so it is fetched inside a read action.
            final Comparator<Module> moduleDependencyComparator =
                    ApplicationManager.getApplication().runReadAction(new Computable<Comparator<Module>>() {
                        @Override
                        public Comparator<Module> compute() {
                            final ModuleManager moduleManager = ModuleManager.getInstance(project);
                            return moduleManager.moduleDependencyComparator();
                        }
                    });
            // Sorting makes the restore order deterministic, and each pass sees the output of the
            // earlier ones.
            dependencyOrderedModules.sort(moduleDependencyComparator);

            for (Module restoreModule : dependencyOrderedModules) {
                // Map the organization namespace back to the official namespace
                final Map<String, String> namespaceSubstitutionPatterns = new HashMap<String, String>();
                final RaldeVoModuleFacetState moduleState = RaldeVoModuleFacetState.get(restoreModule);
                if (moduleState != null) {
                    final String deploymentTimeNamespace = moduleState.getOrganizationNamespace(module);
                    if (StringUtil.isNotEmpty(deploymentTimeNamespace)) {
                        final String developmentTimeNamespace = moduleState.getOfficialNamespace(module);
                        if (StringUtil.isNotEmpty(developmentTimeNamespace)) {
                            if (!StringUtil.equalsIgnoreCase(deploymentTimeNamespace, developmentTimeNamespace)) {
                                String regexp = "(?i)\\b" + deploymentTimeNamespace + "(:|\\.|_{2})";
                                String replacement = developmentTimeNamespace + "$1";
                                namespaceSubstitutionPatterns.put(regexp, replacement);
                            }
                        }
                    }
                }

                for (Map.Entry<String, String> entry : namespaceSubstitutionPatterns.entrySet()) {
                    final String regexp = entry.getKey();
                    final String replacement = entry.getValue();
                    final String developmentTimeContentsString =
                            new String(developmentTimeContents, RaldeVoConstants.DEFAULT_ENCODING);
                    final Pattern compiledSearchPattern = getCompiledSearchPattern(regexp);
                    final Matcher matcher = compiledSearchPattern.matcher(developmentTimeContentsString);
                    // Bytes are re-encoded only on a match. If nothing matches at all, the
                    // caller's array itself is returned.
                    if (matcher.find()) {
                        final String deploymentTimeContentsString = matcher.replaceAll(replacement);
                        developmentTimeContents =
                                deploymentTimeContentsString.getBytes(RaldeVoConstants.DEFAULT_ENCODING);
                    }
                }
            }
        }

        return developmentTimeContents;
    }

    /**
     * Factory method for retrieving the compiled search pattern for the given regexp.
     *
     * @param regexp regular expression to retrieve the compiled search pattern for.
     * @return the compiled search pattern for the given regexp.
     */
    @NotNull
    private static Pattern getCompiledSearchPattern(@NotNull String regexp) {
        Pattern compiledSearchPattern = COMPILED_SEARCH_PATTERN_CACHE.get(regexp);
        if (compiledSearchPattern == null) {
            // Note: this is here in case the fetch fails on multiple threads simultaneously.
            synchronized (COMPILED_SEARCH_PATTERN_CACHE) {
                compiledSearchPattern = COMPILED_SEARCH_PATTERN_CACHE.get(regexp);
                if (compiledSearchPattern == null) {
                    // An invalid regexp throws PatternSyntaxException and nothing is cached.
                    // Entries are never removed, so the cache keeps one pattern per distinct
                    // regexp seen.
                    compiledSearchPattern = Pattern.compile(regexp);
                    COMPILED_SEARCH_PATTERN_CACHE.put(regexp, compiledSearchPattern);
                }
            }
        }

        return compiledSearchPattern;
    }

}
