/*
 * Rewrites namespace prefixes in source text between a module's official namespace and its
 * development namespace. The two substituteNamespaces methods turn official prefixes into
 * development ones, driven either by connection name across a project or by an explicit module
 * list; restoreNamespaces does the reverse for one module. A prefix counts only when it starts a
 * word and is followed by ':', '.' or '__'. All paths share a cache of compiled patterns that is
 * used to test for a match before replacing.
 */
package com.raldevo.util;

import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NamespaceUtil {
    /**
     * Keyed by pattern text; entries are added only while holding the lock on this map and are
     * never removed.
     */
    public static final Map<String, Pattern> COMPILED_SEARCH_PATTERN_CACHE = new HashMap<>();

    private NamespaceUtil() {
    }

    /**
     * Applies the substitution of every module setting in the project whose connection name equals
     * connectionName, each on the output of the previous one; a null settings map leaves contents
     * unchanged. Example with official abc and development abcdev: "abc__Total__c" becomes
     * "abcdev__Total__c" and "abc:tag" becomes "abcdev:tag", while "xabc__" is untouched because
     * of the word boundary.
     */
    public static String substituteNamespaces(final @NotNull Project project, final @NotNull String connectionName, final @NotNull String contents) {
        String substitutedContents = contents;
        final Map<Module, RaldeVoModuleFacetState> allRaldeVoModuleSettings = RaldeVoModuleFacetState.getAll(project);
        if (allRaldeVoModuleSettings != null) {
            for (final RaldeVoModuleFacetState raldeVoModuleSetting : allRaldeVoModuleSettings.values()) {
                if (StringUtil.equals(connectionName, raldeVoModuleSetting.getConnectionName())) {
                    final String officialNamespace = raldeVoModuleSetting.getOfficialNamespace(project);
                    if (StringUtil.isNotEmpty(officialNamespace)) {
                        final String developmentNamespace = raldeVoModuleSetting.getDevelopmentNamespace(project);
                        // Settings whose namespaces are empty or equal ignoring case are skipped,
                        // as there is nothing to swap.
                        if (StringUtil.isNotEmpty(developmentNamespace) && !StringUtil.equalsIgnoreCase(officialNamespace, developmentNamespace)) {
                            // Namespace prefix followed by ':', '.' or '__'
                            final String searchPatternText = "\\b" + officialNamespace + "(:|\\.|_{2})";
                            final Pattern compiledSearchPattern = getCompiledSearchPattern(searchPatternText);
                            if (compiledSearchPattern.matcher(substitutedContents).find()) {
                                // $1 re-inserts the separator that followed the prefix, so only
                                // the namespace text changes.
                                final String replacement = developmentNamespace + "$1";
                                substitutedContents = substitutedContents.replaceAll(searchPatternText, replacement);
                            }
                        }
                    }
                }
            }
        }
        return substitutedContents;
    }

    @SneakyThrows
    public static byte[] substituteNamespaces(final @NotNull List<Module> modules, final @NotNull byte[] contents) {
        // Works on a copy, so the caller's array is never returned or modified; modules are
        // applied in list order, each seeing the previous module's result.
        byte[] substitutedContents = Arrays.copyOf(contents, contents.length);
        for (final Module module : modules) {
            final Project project = module.getProject();
            final RaldeVoModuleFacetState raldeVoModuleSetting = RaldeVoModuleFacetState.get(module);
            if (raldeVoModuleSetting != null) {
                final String officialNamespace = raldeVoModuleSetting.getOfficialNamespace(project);
                if (StringUtil.isNotEmpty(officialNamespace)) {
                    final String developmentNamespace = raldeVoModuleSetting.getDevelopmentNamespace(project);
                    if (StringUtil.isNotEmpty(developmentNamespace) && !StringUtil.equalsIgnoreCase(officialNamespace, developmentNamespace)) {
                        final String searchPatternText = "\\b" + officialNamespace + "(:|\\.|_{2})";
                        final Pattern compiledSearchPattern = getCompiledSearchPattern(searchPatternText);
                        // Bytes are decoded and re-encoded as UTF-8 on every match; @SneakyThrows
                        // lets the UnsupportedEncodingException declared by the charset-name APIs
                        // pass undeclared.
                        final String contentsAsString = new String(substitutedContents, "UTF-8");
                        if (compiledSearchPattern.matcher(contentsAsString).find()) {
                            final String replacement = developmentNamespace + "$1";
                            final String substitutedContentsAsString = contentsAsString.replaceAll(searchPatternText, replacement);
                            substitutedContents = substitutedContentsAsString.getBytes("UTF-8");
                        }
                    }
                }
            }
        }
        return substitutedContents;
    }

    /**
     * A null string is returned as null; otherwise the text goes through the byte version as UTF-8
     * and is decoded back.
     */
    public static @Nullable String restoreNamespaces(final @NotNull Module module, final String contents) throws UnsupportedEncodingException {
        String returnContents = contents;
        if (contents != null) {
            final byte[] restoredContents = restoreNamespaces(module, contents.getBytes("UTF-8"));
            if (restoredContents != null) {
                returnContents = new String(restoredContents, "UTF-8");
            }
        }
        return returnContents;
    }

    /**
     * @return the contents with the development namespace replaced by the official namespace
     */
    @SneakyThrows
    public static @Nullable byte[] restoreNamespaces(final @NotNull Module module, final byte[] contents) {
        // Unlike substituteNamespaces, this returns the given array itself when the module has no
        // setting, an empty namespace, or namespaces equal ignoring case.
        byte[] restoredContents = contents;
        final Project project = module.getProject();
        // Holds at most one pattern-to-replacement entry, development prefix to official prefix,
        // e.g. "abcdev.Util" back to "abc.Util".
        final Map<String, String> namespaceTokenMap = new HashMap<>();
        final RaldeVoModuleFacetState raldeVoModuleSetting = RaldeVoModuleFacetState.get(module);
        if (raldeVoModuleSetting != null) {
            final String developmentNamespace = raldeVoModuleSetting.getDevelopmentNamespace(project);
            if (StringUtil.isNotEmpty(developmentNamespace)) {
                final String officialNamespace = raldeVoModuleSetting.getOfficialNamespace(project);
                if (StringUtil.isNotEmpty(officialNamespace) && !StringUtil.equalsIgnoreCase(developmentNamespace, officialNamespace)) {
                    namespaceTokenMap.put("\\b" + developmentNamespace + "(:|\\.|_{2})", officialNamespace + "$1");
                }
            }
        }
        for (final Map.Entry<String, String> namespaceTokenEntry : namespaceTokenMap.entrySet()) {
            final String searchPatternText = namespaceTokenEntry.getKey();
            final String replacement = namespaceTokenEntry.getValue();
            final Pattern compiledSearchPattern = getCompiledSearchPattern(searchPatternText);
            final String contentsAsString = new String(restoredContents, "UTF-8");
            if (compiledSearchPattern.matcher(contentsAsString).find()) {
                final String restoredContentsAsString = contentsAsString.replaceAll(searchPatternText, replacement);
                restoredContents = restoredContentsAsString.getBytes("UTF-8");
            }
        }
        return restoredContents;
    }

    /**
     * Checks the map, then checks again under the lock, so two threads that miss at the same time
     * compile and store a pattern only once.
     */
    private static Pattern getCompiledSearchPattern(final String searchPatternText) {
        Pattern pattern = COMPILED_SEARCH_PATTERN_CACHE.get(searchPatternText);
        if (pattern == null) {
            synchronized (COMPILED_SEARCH_PATTERN_CACHE) {
                pattern = COMPILED_SEARCH_PATTERN_CACHE.get(searchPatternText);
                if (pattern == null) {
                    pattern = Pattern.compile(searchPatternText);
                    COMPILED_SEARCH_PATTERN_CACHE.put(searchPatternText, pattern);
                }
            }
        }
        return pattern;
    }
}
