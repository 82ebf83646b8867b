/*
 * Gathers the text of static resources and Visualforce pages that an embedded-markup file pulls in
 * through chosen tag attributes, and returns it keyed by URL. The public getIncludedResources
 * collects the attribute values, parses each into a (type, name, path) triple and resolves each
 * triple to content. Resolution looks for .resource files, resource-bundle directories beside
 * -meta.xml files, or .page files. Results are kept per project in a HashMap stored as project
 * user data. One shared instance listens to virtual file events and evicts the cache keys derived
 * from any created, changed or deleted file, so later lookups rebuild them.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.raldevo.intellij.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.io.StreamUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.util.io.URLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Extends VirtualFileAdapter only so that the three overridden file events can evict stale cache
 * entries; all lookups go through the single INSTANCE.
 */
public final class IncludedResourceManager extends VirtualFileAdapter {
    private static final Logger LOG = Logger.getInstance(IncludedResourceManager.class);

    // Lightning resources should start with a letter (or underscore) and
    // contain only letters, numbers and underscores.
    private static final String RESOURCE_NAME_REGEXP = "(?:_|\\p{Alpha})\\w*";

    // Lightning require references: /resource/name/path and $Resource.name + '/path'.
    private static final Pattern LTNG_REQUIRE_RESOURCE_PATTERN1 = Pattern.compile("/(resource)/((?:_|\\p{Alpha})\\w*)/(.*)");
    /**
     * Both Lightning patterns capture the type in group 1, the name in group 2 and the path in
     * group 3. For "/resource/jq/js/app.js" pattern 1 gives ("resource", "jq", "js/app.js"). For
     * "$Resource.jq + '/js/app.js'" pattern 2 gives ("Resource", "jq", "js/app.js"), and without
     * the quoted suffix the path is null. Pattern 2 is case-insensitive, so the captured type
     * keeps the source casing.
     */
    private static final Pattern LTNG_REQUIRE_RESOURCE_PATTERN2 = Pattern.compile("(?i)\\$(Resource)\\.((?:_|\\p{Alpha})\\w*)(?:\\s*\\+\\s*['\"]/(.*?)['\"])?");

    /**
     * Group 1 is "Resource" or "Page" as written in the source, and group 2 is the name. It is
     * used alone for direct references and is embedded inside URLFOR_PATTERN.
     */
    private static final String RESOURCE_PAGE_REGEXP = "(?:\\$(Resource|Page)\\.(" + RESOURCE_NAME_REGEXP + "))";
    /**
     * CASE_INSENSITIVE means "$resource.x" also matches; the captured type is later compared with
     * equalsIgnoreCase, never with equals.
     */
    private static final Pattern RESOURCE_PAGE_PATTERN = Pattern.compile(RESOURCE_PAGE_REGEXP, Pattern.CASE_INSENSITIVE);

    /**
     * Groups match getIncludedResourceDetails' use: 1 is the type, 2 the name and 3 the quoted
     * path. Example: "URLFOR($Resource.lib, 'js/a.js')" gives ("Resource", "lib", "js/a.js"). The
     * $Type.Name part is optional, so "URLFOR()" still matches, with every group null.
     */
    private static final Pattern URLFOR_PATTERN = Pattern.compile("(?i)URLFOR\\(" + // URLFOR(
            "\\s*" + RESOURCE_PAGE_REGEXP + "?" + // [$Type.Name
            "(?:,\\s*['\"]([^'\"]+)['\"])?" + // [,'path'] ]
            "\\s*\\)");

    // Resource types
    private static final String RESOURCE_TYPE_RESOURCE = "Resource";
    /**
     * Both type constants are matched case-insensitively against parsed types, so the lowercase
     * "resource" captured by Lightning pattern 1 is treated as a static resource.
     */
    private static final String RESOURCE_TYPE_PAGE = "Page";

    // Per-project cache of included resource contents keyed by resource details.
    private static final Key<Map<Trinity<String, String, String>, Map<String, String>>> INCLUDED_RESOURCE_CACHE_KEY = RaldeVoKeyUtil.createProjectKey("INCLUDED_RESOURCE_CACHE");

    /**
     * Returns the instance built during class initialization, which is the one registered with
     * VirtualFileManager.
     */
    @NotNull
    public static IncludedResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lazily creates the project's cache with double-checked locking. The second read inside the
     * synchronized block stops two threads that both saw null from storing two different maps,
     * which would lose entries. The lock is the SimpleJavaScriptUtil class object, so it is shared
     * across all projects.
     */
    @NotNull
    private static Map<Trinity<String, String, String>, Map<String, String>> getIncludedResourceCache(@NotNull Project project) {
        Map<Trinity<String, String, String>, Map<String, String>> includedResourceCache = project.getUserData(INCLUDED_RESOURCE_CACHE_KEY);
        if (includedResourceCache == null) {
            synchronized (SimpleJavaScriptUtil.class) {
                includedResourceCache = project.getUserData(INCLUDED_RESOURCE_CACHE_KEY);
                if (includedResourceCache == null) {
                    includedResourceCache = new HashMap();
                    project.putUserData(INCLUDED_RESOURCE_CACHE_KEY, includedResourceCache);
                }
            }
        }
        return includedResourceCache;
    }

    /**
     * Declared after the patterns and key, so they are initialized before construction. Creating
     * it registers the listener, so eviction is active from the first use of this class.
     */
    private static final IncludedResourceManager INSTANCE = new IncludedResourceManager();

    /**
     * Private so that only INSTANCE exists. Each construction would add another listener to
     * VirtualFileManager.
     */
    private IncludedResourceManager() {
        VirtualFileManager.getInstance().addVirtualFileListener(this);
    }

    /**
     * Returns an empty map for files that are not EmbeddedMarkupFileType. tagAndAttributeNames
     * maps upper-case tag names to the attribute to read, for example {"SCRIPT": "src"}. When two
     * included values resolve to the same URL, putAll lets the later one overwrite the earlier.
     */
    @NotNull
    public final Map<String /* url */, String /* content */> getIncludedResources(@NotNull final PsiFile file,
                                                                                  @NotNull final Map<String, String> tagAndAttributeNames) {
        Map<String, String> includedResources = new HashMap<>();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Finding included resources in " + file.getName() + " for tags/attributes " + tagAndAttributeNames + ".");
        }

        if (EmbeddedMarkupFileType.isInstance(file)) {
            // Each value is resolved on its own. A value that no pattern recognizes becomes an
            // all-null triple, which resolves to an empty map that is still cached.
            for (String includedResourceValue : getIncludedResourceValues(file, tagAndAttributeNames)) {
                Trinity<String, String, String> includedResourceDetails = getIncludedResourceDetails(includedResourceValue);
                includedResources.putAll(getIncludedResources(file, includedResourceDetails));
            }
        }
        return includedResources;
    }

    /**
     * Walks the PSI of the file and keeps the HtmlTags whose upper-cased name is a key of the map.
     * It returns the attribute values of those tags in document order, split where they use the
     * Lightning forms.
     */
    @NotNull
    private List<String> getIncludedResourceValues(@NotNull PsiFile file, @NotNull final Map<String, String> tagAndAttributeNames) {
        List<String> includedResourceValues = new LinkedList<>();
        Set<String> tagNames = tagAndAttributeNames.keySet();
        List<PsiElement> psiElements = ApexPsiUtil.collectElements(file, new PsiElementFilter() {
            public boolean isAccepted(PsiElement element) {
                if (element instanceof HtmlTag) {
                    HtmlTag tag = (HtmlTag) element;
                    String tagName = tag.getName();
                    // Upper-casing the tag name means <script>, <Script> and <SCRIPT> all match
                    // the key "SCRIPT". Keys supplied in lower case would never match.
                    if (tagName != null && tagNames.contains(tagName.toUpperCase())) {
                        return true;
                    }
                }
                return false;
            }
        });
        for (PsiElement tagElement : psiElements) {

            HtmlTag tag = (HtmlTag) tagElement;
            String tagName = tag.getName();
            // The tag name is non-null here because the filter above rejected tags with null
            // names. The attribute name from the map is used exactly as given.
            String attributeName = tagAndAttributeNames.get(tagName.toUpperCase());
            if (attributeName != null) {
                String attributeValue = tag.getAttributeValue(attributeName);
                if (attributeValue != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Found " + tagName + "." + attributeName + " = '" + attributeValue + "'.");
                    }
                    // Lightning require references may list several comma-separated resources.
                    Matcher matcher = LTNG_REQUIRE_RESOURCE_PATTERN1.matcher(attributeValue);
                    // If a /resource/ reference appears anywhere in the value, the whole value is
                    // split on commas and each trimmed non-empty piece is added. For example
                    // "/resource/a/x.js, /resource/b/y.js" yields two values. The continue keeps
                    // the unsplit string from being added as well.
                    if (matcher.find()) {
                        List<String> splitList = StringUtil.split(attributeValue, ",");
                        for (String attrVal : splitList) {
                            String value = attrVal;
                            if (value != null) {
                                value = value.trim();
                                if (StringUtil.isNotEmpty(value)) {
                                    includedResourceValues.add(value);
                                }
                            }
                        }
                        continue;
                    }

                    // The same splitting for the $Resource form. "$Resource.a + '/x.js',
                    // $Resource.b" yields "$Resource.a + '/x.js'" and "$Resource.b", and these
                    // resolve to paths "x.js" and null.
                    matcher = LTNG_REQUIRE_RESOURCE_PATTERN2.matcher(attributeValue);
                    if (matcher.find()) {
                        List<String> splitList = StringUtil.split(attributeValue, ",");
                        for (String attrVal : splitList) {
                            String value = attrVal;
                            if (value != null) {
                                value = value.trim();
                                if (StringUtil.isNotEmpty(value)) {
                                    includedResourceValues.add(value);
                                }
                            }
                        }
                        continue;
                    }
                    // A value containing neither Lightning form is added whole, for example
                    // "{!$Page.Help}".
                    includedResourceValues.add(attributeValue);
                }
            }
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("  Added resources " + includedResourceValues + ".");
        }
        return includedResourceValues;
    }

    /**
     * Tries the patterns in a fixed order (URLFOR, /resource/ form, $Resource form, then a plain
     * $Resource or $Page reference) and the first match wins. The order matters: the plain pattern
     * would also find "$Resource.lib" inside a URLFOR call but would lose the path argument. If
     * nothing matches, all three parts are null.
     */
    @NotNull
    private Trinity<String /* resourceType */, String /* resourceName */, String /* resourcePath */> getIncludedResourceDetails(@NotNull String includedResourceValue) {
        String resourceType = null, resourceName = null, resourcePath = null;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Getting details for included resource " + includedResourceValue + ".");
        }
        Matcher matcher = URLFOR_PATTERN.matcher(includedResourceValue);
        if (matcher.find()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  It's a URLFOR reference.");
            }
            // Any of these groups can be null, for example for "URLFOR()" or a URLFOR call without
            // a path argument.
            resourceType = matcher.group(1);
            resourceName = matcher.group(2);
            resourcePath = matcher.group(3);
        } else {
            matcher = LTNG_REQUIRE_RESOURCE_PATTERN1.matcher(includedResourceValue);
            if (matcher.find()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  It's a Lightning require reference (/resource/resName/path).");
                }
                resourceType = matcher.group(1);
                resourceName = matcher.group(2);
                resourcePath = matcher.group(3);
            } else {
                matcher = LTNG_REQUIRE_RESOURCE_PATTERN2.matcher(includedResourceValue);
                if (matcher.find()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  It's a Lightning require reference ($Resource.resName + /path).");
                    }
                    resourceType = matcher.group(1);
                    resourceName = matcher.group(2);
                    resourcePath = matcher.group(3);
                } else {
                    matcher = RESOURCE_PAGE_PATTERN.matcher(includedResourceValue);
                    if (matcher.find()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  It's a direct resource or page reference.");
                        }
                        // A direct reference has no path, so "{!$Page.Help}" gives ("Page",
                        // "Help", null).
                        resourceType = matcher.group(1);
                        resourceName = matcher.group(2);
                    }
                }
            }
        }
        Trinity<String, String, String> result = Trinity.create(resourceType, resourceName, resourcePath);
        if (LOG.isDebugEnabled()) {
            LOG.debug("  Included resource details = " + result + ".");
        }
        return result;
    }

    /**
     * Resolves one triple to a map of URL to content, reading the project cache first. On a miss
     * it searches by type and caches the result, including an empty result. On a hit the cached
     * entries are copied into a new map.
     */
    @NotNull
    private Map<String, String> getIncludedResources(@NotNull PsiFile file, @NotNull Trinity<String, String, String> includedResourceDetails) {
        Map<String, String> included = new HashMap<>();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Retrieving resource " + includedResourceDetails + ".");
        }
        // First, see if we have the details in the cache.
        Project project = file.getProject();
        Map<Trinity<String, String, String>, Map<String, String>> includedResourceCache = getIncludedResourceCache(project);
        Map<String, String> cachedResources = includedResourceCache.get(includedResourceDetails);
        if (cachedResources != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Using cached resources.");
            }
            included.putAll(cachedResources);
        } else {
            String resourceType = includedResourceDetails.getFirst();
            String resourceName = includedResourceDetails.getSecond();
            String resourcePath = includedResourceDetails.getThird();

            // If resourceName is empty or null then we can't do much.
            if (StringUtil.isNotEmpty(resourceName) && StringUtil.isNotEmpty(resourceType)) {
                // officialNamespace is computed from the name before it is rewritten, and it
                // filters the candidate files below. From here on resourceName holds what
                // toNamespaceRelativeName returns, and that value drives the file and directory
                // name matching.
                String officialNamespace = ApexLanguage.getNamespace(project, resourceName);
                resourceName = ApexLanguage.toNamespaceRelativeName(project, resourceName);

                // equalsIgnoreCase accepts "Resource", "resource" and "RESOURCE" from the
                // different patterns.
                if (StringUtil.equalsIgnoreCase(RESOURCE_TYPE_RESOURCE, resourceType)) {
                    // If it's a static resource, then we need to search for the actual resource file.
                    String fileName = resourceName + ".resource";
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Searching locally for static resource " + fileName + ".");
                    }

                    GlobalSearchScope globalScope = ApexDeclarationUtil.getSearchScope(file);
                    // The case-insensitive index lets the name "jquery" find "JQuery.resource".
                    PsiFile[] psiFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, fileName, globalScope);

                    // With each matching file, get the file contents - or contents of a given contained resource path
                    // if it's inside a zip (for example).
                    if (psiFiles != null && psiFiles.length > 0) {
                        for (PsiFile psiFile : psiFiles) {
                            // When a namespace was derived, only files whose module's official
                            // namespace equals it (ignoring case) are used. Otherwise every
                            // matching file contributes.
                            if (StringUtil.isNotEmpty(officialNamespace)) {
                                String namespace = RaldeVoModuleFacetState.getOfficialNamespace(psiFile);
                                if (!StringUtil.equalsIgnoreCase(officialNamespace, namespace)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Ignoring static resource from namespace " + namespace + ".");
                                    }
                                    continue;
                                }
                            }

                            // With no path, the whole text is used, keyed by the file's VFS URL,
                            // or by the file name when there is no virtual file. Files with empty
                            // text are skipped.
                            if (StringUtil.isEmpty(resourcePath)) {
                                // No included resource path specified so just take the body of the static resource file.
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Adding body of static resource file " + psiFile.getName() + ".");
                                }
                                String fileText = psiFile.getText();
                                if (StringUtil.isNotEmpty(fileText)) {
                                    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiFile);
                                    included.put(virtualFile != null ? virtualFile.getUrl() : psiFile.getName(), fileText);
                                }
                            } else {
                                // Extract the requested path from the static resource archive.
                                // Example: if resourcePath = /foo/bar/test.js then url = jar:file:/path/MyStaticResource.resource!/foo/bar/test.js
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Extracting " + resourcePath + " from static resource file " + psiFile.getName() + ".");
                                }
                                // The .resource file is read as a zip archive through a jar: URL,
                                // and the named entry is decoded as UTF-8. The same URL string is
                                // used as the result key.
                                try {
                                    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiFile);
                                    if (virtualFile != null) {
                                        String url = "jar:file:/" + virtualFile.getPath() + "!/" + resourcePath;
                                        // try-with-resources closes the archive stream even when
                                        // reading fails.
                                        try (InputStream stream = URLUtil.openStream(new URL(url))) {
                                            included.put(url, StreamUtil.readText(stream, "UTF-8"));
                                        }
                                    }
                                } catch (IOException e) {
                                    // The catch sits inside the loop, so a missing entry or an
                                    // unreadable archive only skips this file; the other
                                    // candidates are still tried.
                                    LOG.warn("Failed to extract included resource " + resourcePath + " from " + includedResourceDetails.getSecond() + ".", e);
                                }
                            }
                        }
                    } else {
                        // See if there's a static resource bundle with the same name
                        if (StringUtil.isNotEmpty(resourcePath)) {
                            // This branch runs only when no .resource file was found and a path
                            // was given. A bundle with no path has no single file to return, so
                            // the map stays empty.
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Searching for static resource bundle named " + fileName + ".");
                            }

                            fileName += "-meta.xml";
                            // Looks for "<name>.resource-meta.xml" through the platform
                            // FilenameIndex rather than the case-insensitive index used above.
                            PsiFile[] bundleFiles = FilenameIndex.getFilesByName(project, fileName, globalScope);
                            if (bundleFiles != null) {
                                for (PsiFile psiFile : bundleFiles) {
                                    if (StringUtil.isNotEmpty(officialNamespace)) {
                                        String namespace = RaldeVoModuleFacetState.getOfficialNamespace(psiFile);
                                        if (!StringUtil.equalsIgnoreCase(officialNamespace, namespace)) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  Ignoring static resource bundle from namespace " + namespace + ".");
                                            }
                                            continue;
                                        }
                                    }

                                    // Found a resource bundle of the same name so see if we can find the path to the required resource.
                                    PsiDirectory parentDir = psiFile.getContainingDirectory();
                                    // The bundle is taken to be a sibling subdirectory, in the
                                    // meta file's directory, whose name equals the resource name
                                    // ignoring case.
                                    if (parentDir != null) {
                                        for (PsiDirectory dir : parentDir.getSubdirectories()) {
                                            if (StringUtil.equalsIgnoreCase(resourceName, dir.getName())) {
                                                VirtualFile bundleVF = ApexPsiUtil.getVirtualFile(dir);
                                                // A matching directory that is not recognized as a
                                                // bundle directory adds nothing, but the break below
                                                // still ends the search in this parent.
                                                if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(bundleVF)) {
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("  Found static resource bundle directory " + bundleVF.getName() + ".");
                                                    }
                                                    // Find the file which has the same resource path as resourcePath.
                                                    for (VirtualFile vfChild : ApexPsiUtil.collectChildrenRecursively(bundleVF)) {
                                                        if (!vfChild.isDirectory()) {
                                                            // Relative paths use '/' and are compared ignoring
                                                            // case. For a bundle directory Lib containing
                                                            // js/a.js the relative path is "js/a.js", which
                                                            // matches the path parsed from
                                                            // "/resource/Lib/js/a.js".
                                                            String relPath = VfsUtilCore.getRelativePath(vfChild, bundleVF, '/');
                                                            if (StringUtil.equalsIgnoreCase(relPath, resourcePath)) {
                                                                PsiFile bundleChildFile = PsiManager.getInstance(project).findFile(vfChild);
                                                                if (bundleChildFile != null) {
                                                                    if (LOG.isDebugEnabled()) {
                                                                        LOG.debug("  Adding body of static resource bundle contents " + bundleVF.getName() + "/" + resourcePath + ".");
                                                                    }
                                                                    String url = vfChild.getUrl();
                                                                    if (StringUtil.isEmpty(url)) {
                                                                        url = vfChild.getName();
                                                                    }
                                                                    included.put(url, bundleChildFile.getText());
                                                                    // Only the first bundle file with that relative path
                                                                    // is added.
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Stops at the first subdirectory with the
                                                // resource's name, whether or not it turned out to
                                                // be a bundle.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (StringUtil.equalsIgnoreCase(RESOURCE_TYPE_PAGE, resourceType)) {
                    // If it's a page, then we need to search for the actual resource file and include the
                    // contents commented out.
                    String fileName = resourceName + ".page";
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Searching locally for page " + fileName + ".");
                    }

                    // Pages use the same scope and case-insensitive index as static resources,
                    // with the ".page" suffix.
                    GlobalSearchScope globalScope = ApexDeclarationUtil.getSearchScope(file);
                    PsiFile[] psiFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, fileName, globalScope);

                    // With each matching file, get the file contents, replace outter apex:page tags with comments
                    // to avoid recursive includes of pages within other pages.
                    if (psiFiles != null) {
                        // Every page file that passes the namespace filter is added. Unlike static
                        // resources, empty text is not skipped here.
                        for (PsiFile psiFile : psiFiles) {
                            if (StringUtil.isNotEmpty(officialNamespace)) {
                                String namespace = RaldeVoModuleFacetState.getOfficialNamespace(psiFile);
                                if (!StringUtil.equalsIgnoreCase(officialNamespace, namespace)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Ignoring page from namespace " + namespace + ".");
                                    }
                                    continue;
                                }
                            }

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Adding body of page file " + psiFile.getName() + " with outer apex:page elements commented.");
                            }
                            String fileText = psiFile.getText();
                            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiFile);
                            // Wraps every opening and closing apex:page tag, in any case, in an
                            // HTML comment. For example <apex:page controller="X"> becomes
                            // <!--<apex:page controller="X">-->, and </apex:page> becomes
                            // <!--</apex:page>-->. $1 refers to the whole captured tag.
                            included.put(virtualFile != null ? virtualFile.getUrl() : psiFile.getName(), fileText.replaceAll("(?i)(</?apex:page[^>]*>)", "<!--$1-->"));
                        }
                    }
                }
            }

            // Cache the result, even when nothing was found.
            includedResourceCache.put(includedResourceDetails, included);
        }
        // On a miss the returned map is the same object stored in the cache, so callers must only
        // read it. The public caller copies it with putAll.
        return included;
    }

    /**
     * Maps a changed file back to the cache keys it can affect. A .resource file gives
     * ("Resource", base name, null), a file inside a bundle gives ("Resource", bundle directory
     * name, relative path), and a page gives ("Page", base name, null). A namespaced variant of
     * the key may be added too.
     */
    @NotNull
    private List<Trinity<String /* resourceType */, String /* resourceName */, String /* resourcePath */>> getIncludedResourceDetails(@NotNull VirtualFile virtualFile) {
        List<Trinity<String, String, String>> details = new LinkedList<>();
        String resourceType = null, resourceName = null, resourcePath = null;
        if (StaticResourceFileTypeDetector.isInstance(virtualFile)) {
            resourceType = RESOURCE_TYPE_RESOURCE;
            resourceName = virtualFile.getNameWithoutExtension();
        } else if (StaticResourceBundleUtil.isStaticResourceBundleContent(virtualFile)) {
            resourceType = RESOURCE_TYPE_RESOURCE;
            VirtualFile rootFolder = StaticResourceBundleUtil.getStaticResourceBundleDirectory(virtualFile);
            // If no bundle directory is found, resourceName stays null and the check below
            // produces no key.
            if (rootFolder != null) {
                resourceName = rootFolder.getName();
            }
            resourcePath = VfsUtilCore.getRelativePath(virtualFile, rootFolder, '/');
        } else if (VisualforcePageFileType.isInstance(virtualFile)) {
            resourceType = RESOURCE_TYPE_PAGE;
            resourceName = virtualFile.getNameWithoutExtension();
        }
        // Files that are neither static resources, bundle contents nor pages produce an empty
        // list, so no eviction happens for them.
        if (resourceType != null && resourceName != null) {
            details.add(Trinity.create(resourceType, resourceName, resourcePath));

            // In addition to the name, allow for the module-namespaced name in the details too.
            Project project;
            // Without a project or a PSI file, only the plain key is returned.
            if ((project = ProjectLocator.getInstance().guessProjectForFile(virtualFile)) != null) {
                PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
                if (psiFile != null) {
                    RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(psiFile);
                    if (state != null) {
                        String namespace = state.getOfficialNamespace(project);
                        if (StringUtil.isNotEmpty(namespace)) {
                            // With namespace "ns" and name "Lib" this adds ("Resource", "ns__Lib",
                            // path) beside ("Resource", "Lib", path), so entries cached under
                            // either spelling are evicted.
                            details.add(Trinity.create(resourceType, namespace + "__" + resourceName, resourcePath));
                        }
                    }
                }
            }
        }
        return details;
    }

    /**
     * Removes exactly the keys derived from the file and nothing else. The next
     * getIncludedResources call for those keys searches again and re-caches the result.
     */
    private void removeFromIncludedResourceCache(@NotNull VirtualFile virtualFile) {
        List<Trinity<String /* resourceType */, String /* resourceName */, String /* resourcePath */>> includedResourceDetails = getIncludedResourceDetails(virtualFile);
        if (!ContainerUtil.isEmpty(includedResourceDetails)) {
            // The cache is per project, so a file that cannot be tied to a project evicts nothing.
            Project project = ProjectLocator.getInstance().guessProjectForFile(virtualFile);
            if (project != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Removing " + virtualFile.getName() + " from the included resource cache.");
                }
                Map<Trinity<String, String, String>, Map<String, String>> includedResourceCache = getIncludedResourceCache(project);
                for (Trinity<String, String, String> keyObject : includedResourceDetails) {
                    includedResourceCache.remove(keyObject);
                }
            }
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see com.intellij.openapi.vfs.VirtualFileAdapter#contentsChanged(com.intellij.openapi.vfs.VirtualFileEvent)
     */
    @Override
    public final void contentsChanged(@NotNull final VirtualFileEvent event) {
        // Changed text makes the cached content for this resource or page stale.
        removeFromIncludedResourceCache(event.getFile());
    }

    /**
     * (non-Javadoc)
     *
     * @see com.intellij.openapi.vfs.VirtualFileAdapter#fileCreated(com.intellij.openapi.vfs.VirtualFileEvent)
     */
    @Override
    public final void fileCreated(@NotNull final VirtualFileEvent event) {
        // A new file can satisfy a lookup whose result was previously cached as empty, so that
        // entry must be dropped.
        removeFromIncludedResourceCache(event.getFile());
    }

    /**
     * (non-Javadoc)
     *
     * @see com.intellij.openapi.vfs.VirtualFileAdapter#fileDeleted(com.intellij.openapi.vfs.VirtualFileEvent)
     */
    @Override
    public final void fileDeleted(@NotNull final VirtualFileEvent event) {
        // A deleted file's content must not keep being served from the cache.
        removeFromIncludedResourceCache(event.getFile());
    }
}
