/*
 * Rewrites namespace prefixes in text and file bytes between the namespace a module declares (its
 * official namespace) and the namespace of the org it connects to, and works out which namespace a
 * module, PSI element or metadata name belongs to. The official-to-org mappings come from each
 * module's facet state. substituteNamespaces swaps official prefixes for org prefixes, while
 * restoreNamespaces swaps them back and can first call removeAmbiguousNamespaces. Compiled regular
 * expressions sit in one static cache shared by all methods. The project-wide namespace set and
 * per-name lookups are cached in project user data, built lazily under a lock on the ApexLanguage
 * class, and read by isNamespace and getNamespace(Project, String).
 */
package com.raldevo.intellij.metadata.util;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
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

import static com.raldevo.intellij.RaldeVoConstants.DEFAULT_ENCODING;

public final class NamespaceUtil {

    /**
     * A non-capturing group that matches a dot or a double underscore, the two separators between
     * a namespace and a type name; it can be appended after a namespace without shifting any
     * capture group numbers.
     */
    public static final String NAMESPACE_TYPE_SEPARATOR_NO_CAPTURE = "(?:\\.|__)";

    /**
     * Keyed by the exact regex source text, so each distinct namespace adds its own entry.
     */
    private static final Map<String, Pattern> COMPILED_SEARCH_PATTERN_CACHE = new HashMap<>();
    /**
     * Holds the upper-cased namespaces of every project module plus the offline symbol table; it
     * is built once per project by getNamespaces(Project).
     */
    private static final Key<Set<String>> NAMESPACES_KEY = IcKeyUtil.createProjectKey("APEX_LANGUAGE_NAMESPACES");
    /**
     * Maps an upper-cased metadata name to its resolved namespace; null values are stored too, so
     * names that resolved to no namespace are not looked up again.
     */
    private static final Key<Map<String, String>> NAMESPACE_CACHE_KEY = IcKeyUtil.createProjectKey("APEX_LANGUAGE_NAMESPACE_CACHE");

    private NamespaceUtil()
    {
    }

    /**
     * Double-checked lookup: the first read takes no lock, and the miss is checked again inside
     * the lock, so the pattern is compiled and stored only once per regex even when two threads
     * miss at the same time.
     */
    @NotNull
    private static Pattern getCompiledSearchPattern(@NotNull String regexp)
    {
        Pattern p = COMPILED_SEARCH_PATTERN_CACHE.get(regexp);
        if (p == null)
        {
            synchronized (COMPILED_SEARCH_PATTERN_CACHE)
            {
                p = COMPILED_SEARCH_PATTERN_CACHE.get(regexp);
                if (p == null)
                {
                    p = Pattern.compile(regexp);
                    COMPILED_SEARCH_PATTERN_CACHE.put(regexp, p);
                }
            }
        }
        return p;
    }

    /**
     * @return Map<ClassOrMetadataNamespace, ClassOrMetadataTargetNamespace>
     */
    @NotNull
    public static Map<String, String> getOfficialToOrganizationNamespaces(@NotNull Module module,
                                                                          @NotNull RaldeVoConnectionConfig connectionConfig)
    {
        // Single-module form of the set-based mapping below, built against the given connection.
        return getOfficialToOrganizationNamespaces(Collections.singleton(module), connectionConfig);
    }

    /**
     * @return Map<ClassOrMetadataNamespace, ClassOrMetadataTargetNamespace>
     */
    @NotNull
    private static Map<String, String> getOfficialToOrganizationNamespaces(@NotNull Set<Module> modules,
                                                                           @NotNull RaldeVoConnectionConfig connectionConfig)
    {
        // Modules on the same connection (same name and type) map to their own facet org
        // namespace, and modules on any other connection map to the config's org namespace. Pairs
        // that are equal ignoring case are skipped because nothing would change. Example: module
        // "acme" on this connection with facet org "acmedev" gives acme→acmedev, and module
        // "tools" on another connection with config org "acmedev" gives tools→acmedev.
        Map<String, String> officialToOrganizationNamespaces = new LinkedHashMap<>();
        Set<String> otherOfficialNamespaces = new LinkedHashSet<>();

        for (Module module : modules)
        {
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);

            // skip modules for which the config hasn't been defined
            String officialNamespace = facetState.getOfficialNamespace(module);
            // An empty official namespace means the module has no namespace configured, so it adds
            // nothing to either collection.
            if (StringUtil.isEmpty(officialNamespace))
            {
                continue;
            }
            else if (!StringUtil.equals(connectionConfig.getConnectionName(), facetState.getConnectionName()) ||
                    connectionConfig.getConnectionType() != facetState.getConnectionType())
            {
                // Deferred because the org namespace for these modules comes from the connection
                // config, not from the module's facet.
                otherOfficialNamespaces.add(officialNamespace);
                continue;
            }

            String organizationNamespace = facetState.getOrganizationNamespace(module);
            if (StringUtil.isNotEmpty(organizationNamespace) && !StringUtil.equalsIgnoreCase(officialNamespace, organizationNamespace))
            {
                officialToOrganizationNamespaces.put(officialNamespace, organizationNamespace);
            }
        }

        // If the config has no org namespace, modules of other connections get no mapping and
        // their text is left as is.
        if (!ContainerUtil.isEmpty(otherOfficialNamespaces))
        {
            // modules of other connections take the connection's organization namespace
            String organizationNamespace = connectionConfig.getOrganizationNamespace();
            if (StringUtil.isNotEmpty(organizationNamespace))
            {
                for (String otherOfficialNamespace : otherOfficialNamespaces)
                {
                    if (!StringUtil.equalsIgnoreCase(otherOfficialNamespace, organizationNamespace))
                    {
                        officialToOrganizationNamespaces.put(otherOfficialNamespace, organizationNamespace);
                    }
                }
            }
        }

        return officialToOrganizationNamespaces;
    }

    @NotNull
    public static String substituteNamespaces(@NotNull Project project,
                                              @NotNull RaldeVoConnectionConfig connectionConfig,
                                              @NotNull String content)
    {
        String updated = content;
        // Uses every module that has facet state, so content that refers to any module's namespace
        // gets rewritten.
        Set<Module> modules = RaldeVoModuleFacetState.getAll(project).keySet();
        Map<String, String> officialToOrganizationNamespaces = getOfficialToOrganizationNamespaces(modules, connectionConfig);

        for (Map.Entry<String, String> entry : officialToOrganizationNamespaces.entrySet())
        {
            String officialNamespace = entry.getKey();
            String organizationNamespace = entry.getValue();

            // Case-insensitive, with a word boundary before the namespace, and captures the
            // following ':', '.' or '__' in group 1. Example with acme→acmedev: "Acme__Invoice__c"
            // becomes "acmedev__Invoice__c" and "acme:button" becomes "acmedev:button", while
            // "myacme.x" does not match.
            String regexp = "(?i)\\b" + officialNamespace + "(:|\\.|_{2})";
            Pattern searchPattern = getCompiledSearchPattern(regexp);

            // The find check avoids building a new string when there is no match. Mappings are
            // applied in insertion order, each to the result of the one before.
            if (searchPattern.matcher(updated).find())
            {
                updated = updated.replaceAll(regexp, organizationNamespace + "$1");
            }
        }

        return updated;
    }

    @NotNull
    public static byte[] substituteNamespaces(@NotNull List<Module> modules,
                                              @NotNull VirtualFile file,
                                              @NotNull byte[] fileContents)
    {
        // Works on a copy, so the caller's array is never modified, even when replacements happen.
        byte[] updatedFileContents = Arrays.copyOf(fileContents, fileContents.length);
        for (Module module : modules)
        {
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
            // Modules without facet state are skipped and contribute no substitution.
            if (facetState != null)
            {
                String officialNamespace = facetState.getOfficialNamespace(module);
                if (StringUtil.isNotEmpty(officialNamespace))
                {
                    String organizationNamespace = facetState.getOrganizationNamespace(module);
                    if (StringUtil.isNotEmpty(organizationNamespace) && !StringUtil.equalsIgnoreCase(officialNamespace, organizationNamespace))
                    {
                        String regexp = "(?i)\\b" + officialNamespace + "(:|\\.|_{2})";
                        Pattern searchPattern = getCompiledSearchPattern(regexp);
                        // Bytes are decoded and re-encoded with DEFAULT_ENCODING on every step, so
                        // each replacement sees the output of the previous one.
                        String contentString = new String(updatedFileContents, DEFAULT_ENCODING);
                        if (searchPattern.matcher(contentString).find())
                        {
                            updatedFileContents = contentString.replaceAll(regexp, organizationNamespace + "$1")
                                .getBytes(DEFAULT_ENCODING);
                        }

                        // Lightning bundle files also use the default 'c:' namespace, which is
                        // rewritten to the org namespace as well.
                        if (LightningBundleUtil.isLightningBundleContent(module.getProject(), file))
                        {
                            // Group 1 captures one character that is not '<', '/', '"' or an
                            // apostrophe, plus any whitespace, and keeps it in the output. With
                            // org "acme", "x c:y" becomes "x acme:y", while "<c:y" and "</c:y>"
                            // stay unchanged because of the excluded first character.
                            regexp = "(?i)([^</\"']\\s*)\\bc:";
                            searchPattern = getCompiledSearchPattern(regexp);
                            contentString = new String(updatedFileContents, DEFAULT_ENCODING);
                            if (searchPattern.matcher(contentString).find())
                            {
                                updatedFileContents = contentString.replaceAll(regexp, "$1" + organizationNamespace + ":")
                                    .getBytes(DEFAULT_ENCODING);
                            }
                        }
                    }
                }
            }
        }

        return updatedFileContents;
    }

    @Nullable
    public static String removeAmbiguousNamespaces(@NotNull Project project, @Nullable String text)
    {
        // Null text is passed through unchanged.
        if (text != null)
        {
            // map the organization namespaces to the official ones
            MultiMap<String, String> organizationToOfficialNamespaces = MultiMap.createLinkedSet();

            Map<Module, RaldeVoModuleFacetState> facetStateMap = RaldeVoModuleFacetState.getAll(project);
            for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStateMap.entrySet())
            {
                Module module = entry.getKey();
                RaldeVoModuleFacetState facetState = entry.getValue();

                String officialNamespace = facetState.getOfficialNamespace(module);
                String organizationNamespace = facetState.getOrganizationNamespace(module);

                if (StringUtil.isNotEmpty(officialNamespace) && StringUtil.isNotEmpty(organizationNamespace) && !StringUtil.equalsIgnoreCase(officialNamespace, organizationNamespace))
                {
                    organizationToOfficialNamespaces.putValue(organizationNamespace, officialNamespace);
                }
            }

            // remove organization namespace references where they are ambiguous
            for (Map.Entry<String, Collection<String>> entry : organizationToOfficialNamespaces.entrySet())
            {
                String organizationNamespace = entry.getKey();
                Collection<String> officialNamespaces = entry.getValue();
                // An org namespace is ambiguous when two or more distinct official namespaces map
                // to it. In that case its prefix and the following '.' or '__' are deleted.
                // Example: modules "alpha" and "beta" both with org "acme" turn "acme__Obj__c"
                // into "Obj__c". A ':' after the prefix is not matched here.
                if (officialNamespaces.size() > 1)
                {
                    Pattern orgNamespacePattern = getCompiledSearchPattern("(?i)\\b" + organizationNamespace + "(?:\\.|_{2})");
                    Matcher matcher = orgNamespacePattern.matcher(text);
                    if (matcher.find())
                    {
                        text = matcher.replaceAll("");
                    }
                }
            }
        }

        return text;
    }

    @Nullable
    public static String restoreNamespaces(@NotNull Module module, @Nullable String content, boolean preventNamespaceCollisions)
    {
        String textContent = content;
        // Ambiguous org prefixes are stripped before restoring, so they are not mapped back to one
        // arbitrary official namespace.
        if (preventNamespaceCollisions)
        {
            textContent = removeAmbiguousNamespaces(module.getProject(), content);
        }

        String updatedString = textContent;

        if (textContent != null)
        {
            // Delegates to the byte overload and decodes its result with the same encoding used to
            // encode the input.
            byte[] byteFileContents = textContent.getBytes(DEFAULT_ENCODING);

            byteFileContents = restoreNamespaces(module, byteFileContents);
            if (byteFileContents != null)
            {
                updatedString = new String(byteFileContents, DEFAULT_ENCODING);
            }
        }

        return updatedString;
    }

    @Nullable
    public static byte[] restoreNamespaces(@NotNull Module module, @Nullable byte[] fileContents)
    {
        if (fileContents != null)
        {
            Project project = module.getProject();
            // Collects the module's dependencies and sorts them with the IDE's module dependency
            // comparator, which is read inside a read action.
            Set<Module> dependencies = new HashSet<>();
            ModuleUtilCore.getDependencies(module, dependencies);
            List<Module> orderedDependencies = new ArrayList<>(dependencies);
            orderedDependencies.sort(ApplicationManager.getApplication().runReadAction(
                (Computable<Comparator<Module>>) () -> ModuleManager.getInstance(project).moduleDependencyComparator()));

            for (Module dependency : orderedDependencies)
            {
                Map<String, String> orgToOfficialNamespacePatterns = new HashMap<>();
                RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(dependency);
                if (facetState != null)
                {
                    String organizationNamespace = facetState.getOrganizationNamespace(module);
                    if (StringUtil.isNotEmpty(organizationNamespace))
                    {
                        String officialNamespace = facetState.getOfficialNamespace(module);
                        if (StringUtil.isNotEmpty(officialNamespace) && !StringUtil.equalsIgnoreCase(organizationNamespace, officialNamespace))
                        {
                            // Reverse of substitution: the org prefix becomes the official one and
                            // the captured separator is kept. Example: org "acmedev", official
                            // "acme" turns "acmedev.Util" into "acme.Util".
                            String regexp = "(?i)\\b" + organizationNamespace + "(:|\\.|_{2})";
                            orgToOfficialNamespacePatterns.put(regexp, officialNamespace + "$1");
                        }
                    }
                }

                for (Map.Entry<String, String> patternPair : orgToOfficialNamespacePatterns.entrySet())
                {
                    String orgPattern = patternPair.getKey();
                    String officialPattern = patternPair.getValue();
                    // Decodes the current fileContents, which already carries the replacements
                    // made for earlier dependencies.
                    String fileString = new String(fileContents, DEFAULT_ENCODING);
                    Matcher matcher = getCompiledSearchPattern(orgPattern).matcher(fileString);
                    if (matcher.find())
                    {
                        fileContents = matcher.replaceAll(officialPattern).getBytes(DEFAULT_ENCODING);
                    }
                }
            }
        }

        return fileContents;
    }

    @NotNull
    public static Set<String> getNamespaces(@Nullable Module module)
    {
        // Unlike the project overload, this builds a fresh set on every call, with no caching and
        // no upper-casing.
        Set<String> namespaces = new HashSet<>();
        if (module != null)
        {
            // Combines the official namespaces of all module dependencies with the namespaces of
            // the project's offline symbol table.
            for (Module dependency : IcProjectUtil.getAllModuleDependencies(module))
            {
                String namespace = NamespaceUtil.getNamespace(dependency);
                if (namespace != null)
                {
                    namespaces.add(namespace);
                }
            }

            namespaces.addAll(OfflineSymbolTable.getNamespaces(module.getProject()));
        }

        return namespaces;
    }

    @NotNull
    public static Set<String> getNamespaces(@Nullable Project project)
    {
        // A null project yields an empty, immutable set.
        Set<String> namespaces = Collections.emptySet();
        if (project == null)
        {
            return namespaces;
        }

        // Double-checked under the ApexLanguage class lock, which the metadata-name cache also
        // uses. After the set is stored, later calls return it without rebuilding; upper-casing
        // lets isNamespace compare without regard to case.
        namespaces = project.getUserData(NAMESPACES_KEY);
        if (namespaces == null)
        {
            synchronized (ApexLanguage.class)
            {
                namespaces = project.getUserData(NAMESPACES_KEY);
                if (namespaces == null)
                {
                    namespaces = new HashSet<>();
                    for (Module module : ModuleManager.getInstance(project).getModules())
                    {
                        String namespace = NamespaceUtil.getNamespace(module);
                        if (namespace != null)
                        {
                            namespaces.add(namespace.toUpperCase());
                        }
                    }

                    for (String namespace : OfflineSymbolTable.getNamespaces(project))
                    {
                        namespaces.add(namespace.toUpperCase());
                    }

                    project.putUserData(NAMESPACES_KEY, namespaces);
                }
            }
        }

        return namespaces;
    }

    @Nullable
    public static String getNamespace(@Nullable Module module)
    {
        String namespace = null;
        // Returns the module's official namespace, or null when the module has no facet state.
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        if (facetState != null)
        {
            namespace = facetState.getOfficialNamespace(module);
        }

        return namespace;
    }

    @Nullable
    public static String getNamespace(@Nullable PsiElement element)
    {
        String namespace = null;
        Module module = null;
        // Files in the offline symbol table carry their own namespace. Other files are resolved
        // through their module, and elements with no virtual file are resolved through the PSI
        // module lookup.
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);
        if (virtualFile != null)
        {
            if (OfflineSymbolTable.contains(virtualFile))
            {
                namespace = OfflineSymbolTable.getNamespace(virtualFile);
            }
            else
            {
                module = IcFileUtil.findModuleForFile(virtualFile, element.getProject());
            }
        }
        else
        {
            // then see if there is a module for that element
            module = IcPsiUtil.findModuleForPsiElement(element);
        }

        // Falls back to the module's official namespace only when the symbol table gave none and a
        // module was found.
        if (namespace == null && module != null)
        {
            namespace = getNamespace(module);
        }

        return namespace;
    }

    @Nullable
    public static String getNamespace(@Nullable Project project, @Nullable String metadataName)
    {
        if (project == null || StringUtil.isEmpty(metadataName))
        {
            return null;
        }

        // The per-project cache map is created lazily on first use, with the same double-checked
        // locking.
        Map<String, String> namespaceCache = project.getUserData(NAMESPACE_CACHE_KEY);
        if (namespaceCache == null)
        {
            synchronized (ApexLanguage.class)
            {
                namespaceCache = project.getUserData(NAMESPACE_CACHE_KEY);
                if (namespaceCache == null)
                {
                    namespaceCache = new HashMap<>();
                    project.putUserData(NAMESPACE_CACHE_KEY, namespaceCache);
                }
            }
        }

        // The key is upper-cased, so "Acme.Util" and "ACME.UTIL" share an entry; the cached
        // namespace keeps the case of whichever name was resolved first.
        String namespaceCacheKey = metadataName.toUpperCase();
        if (!namespaceCache.containsKey(namespaceCacheKey))
        {
            synchronized (ApexLanguage.class)
            {
                if (!namespaceCache.containsKey(namespaceCacheKey))
                {
                    String namespace = null;

                    // First tries the text before the first dot. Example: "acme.Util" resolves to
                    // "acme" when "ACME" is a known namespace.
                    int separatorIndex = StringUtil.isNotEmpty(metadataName) ? metadataName.indexOf(".") : -1;
                    if (separatorIndex != -1)
                    {
                        String namespaceCandidate = metadataName.substring(0, separatorIndex);
                        if (isNamespace(project, namespaceCandidate))
                        {
                            namespace = namespaceCandidate;
                        }
                    }

                    if (namespace == null)
                    {
                        // Otherwise strips one trailing metadata suffix such as __c, __r, __mdt or
                        // __kav (any case), then takes the text before the first "__". Example:
                        // "acme__Invoice__c" becomes "acme__Invoice", giving candidate "acme",
                        // while "Invoice__c" becomes "Invoice", which has no separator, so the
                        // result is null.
                        metadataName = StringUtil.isNotEmpty(metadataName)
                            ? metadataName.replaceFirst("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$", "")
                            : null;
                        separatorIndex = StringUtil.isNotEmpty(metadataName) ? metadataName.indexOf("__") : -1;
                        if (separatorIndex != -1)
                        {
                            String namespaceCandidate = metadataName.substring(0, separatorIndex);
                            if (isNamespace(project, namespaceCandidate))
                            {
                                namespace = namespaceCandidate;
                            }
                        }
                    }

                    // A null result is cached too, which the containsKey checks depend on to skip
                    // repeat work.
                    namespaceCache.put(namespaceCacheKey, namespace);
                }
            }
        }

        return namespaceCache.get(namespaceCacheKey);
    }

    public static boolean isNamespace(@Nullable Project project, @NotNull String namespaceCandidate)
    {
        // The candidate is upper-cased to match the upper-cased cached set.
        return getNamespaces(project).contains(namespaceCandidate.toUpperCase());
    }

    public static boolean includeNamespace(@Nullable String currentNamespace,
                                           @Nullable String namespace)
    {
        // A null or empty namespace is never included.
        if (!StringUtil.isNotEmpty(namespace))
        {
            return false;
        }

        // System namespaces are included unless they are implicit. Any other namespace is excluded
        // only when it equals the current namespace, ignoring case.
        if (ApexSystemNamespace.isSystemNamespace(namespace))
        {
            return !ApexSystemNamespace.isImplicitSystemNamespace(namespace);
        }
        else if (StringUtil.equalsIgnoreCase(currentNamespace, namespace))
        {
            return false;
        }

        return true;
    }

    public static String toNamespaceRelativeName(@Nullable String namespace, @NotNull String name)
    {
        if (StringUtil.isNotEmpty(namespace))
        {
            // Removes every occurrence of the namespace followed by '.' or '__', ignoring case.
            // Example with "acme": "acme__Invoice__c" becomes "Invoice__c" and "ACME.Util" becomes
            // "Util".
            name = name.replaceAll("(?i)\\b" + namespace + NAMESPACE_TYPE_SEPARATOR_NO_CAPTURE, "");
        }
        return name;
    }

    public static String toNamespaceRelativeName(@Nullable Project project, @NotNull String name)
    {
        // The namespace is derived from the name itself, so a name with no recognised namespace
        // prefix is returned unchanged.
        return toNamespaceRelativeName(getNamespace(project, name), name);
    }
}
