/*
 * Resolves the static resources and Visualforce pages that an embedded markup file pulls in
 * through tag attributes, and returns their text keyed by file URL so completion can see their
 * contents. The public entry takes the file plus a map from upper-case tag names to attribute
 * names. Each attribute value is split into URLFOR expressions, Lightning require paths or bare
 * $Resource/$Page references, and each reference is parsed into a (type, name, path) triple. That
 * triple is then resolved against module bundle directories, the case-insensitive filename index
 * or an entry inside a .resource archive. Results are cached per project under the triple, and the
 * single instance listens for file changes, creations and deletions to drop the keys derived from
 * the affected file.
 */
package com.raldevo.intellij.completion;

import com.raldevo.RaldeVoConstants;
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
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.io.StreamUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.URLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Extends the virtual file adapter to receive change, creation and deletion events; the three
 * overrides at the end are what keep the per-project cache from serving stale text after a
 * resource or page is edited.
 */
public final class IncludedResourceManager extends VirtualFileAdapter {
    private static final Logger LOG = Logger.getInstance(IncludedResourceManager.class);

    private static final String RESOURCE_NAME_REGEXP = "(?:_|\\p{Alpha})\\w*";
    /**
     * Matches the Lightning require form /resource/<name>/<path>; group 1 is the literal
     * lower-case "resource", group 2 the name and group 3 everything after the next slash,
     * greedily, so a comma-joined list must be split before this is applied per item. Example:
     * "/resource/jquery/dist/jquery.js" gives ("resource", "jquery", "dist/jquery.js").
     */
    private static final Pattern LTNG_REQUIRE_RESOURCE_PATTERN1 = Pattern.compile("/(resource)/((?:_|\\p{Alpha})\\w*)/(.*)");
    /**
     * Matches $Resource.<name> case-insensitively, optionally followed by + '/<path>' in either
     * quote style; the leading slash is consumed outside group 3. Example: "$Resource.lib +
     * '/js/app.js'" gives ("Resource", "lib", "js/app.js"), while plain "$resource.lib" gives
     * ("resource", "lib", null) because group 1 keeps the input's casing.
     */
    private static final Pattern LTNG_REQUIRE_RESOURCE_PATTERN2 = Pattern.compile("(?i)\\$(Resource)\\.((?:_|\\p{Alpha})\\w*)(?:\\s*\\+\\s*['\"]/(.*?)['\"])?");
    /**
     * Refers forward to the two type constants declared below; this works because they are
     * compile-time constant strings, which Java inlines, so the regex text reads
     * $(Resource|Page).<name> and never contains null. In every pattern built from this, group 1
     * is the type and group 2 the name.
     */
    private static final String RESOURCE_PAGE_REGEXP = "(?:\\$(" + IncludedResourceManager.RESOURCE_TYPE_RESOURCE + "|" + IncludedResourceManager.RESOURCE_TYPE_PAGE + ")\\.((?:_|\\p{Alpha})\\w*))";
    private static final Pattern RESOURCE_PAGE_PATTERN = Pattern.compile("(?i)" + RESOURCE_PAGE_REGEXP);
    /**
     * Matches URLFOR( optional $Resource/$Page reference, optional quoted path )
     * case-insensitively. Example: "URLFOR($Resource.lib, 'js/app.js')" yields ("Resource", "lib",
     * "js/app.js"). Because the reference part is optional, a match can leave groups 1 and 2 null,
     * and such details later resolve to nothing.
     */
    private static final Pattern URLFOR_PATTERN = Pattern.compile("(?i)URLFOR\\(\\s*" + RESOURCE_PAGE_REGEXP + "?(?:,\\s*['\"]([^'\"]+)['\"])?\\s*\\)");
    /**
     * These type names are compared ignoring case against whatever casing the patterns captured,
     * and are also the type element of cache keys built from changed files.
     */
    private static final String RESOURCE_TYPE_RESOURCE = "Resource";
    private static final String RESOURCE_TYPE_PAGE = "Page";

    /**
     * Project user-data key for the cache: a triple of (type as captured, resource name, path or
     * null) maps to a map of file URL to file text. Keys are built from parsed markup when filling
     * and from file metadata when invalidating, so an entry is dropped only when both sides
     * produce equal triples.
     */
    private static final Key<Map<Trinity<String, String, String>, Map<String, String>>> INCLUDED_RESOURCE_CACHE_KEY = RaldeVoKeyUtil.createProjectKey("INCLUDED_RESOURCE_CACHE");

    /**
     * Returns the one shared instance; class initialization creates it, and the constructor is
     * what registers the file listener that invalidates the cache.
     */
    @NotNull
    public static IncludedResourceManager getInstance() {
        return IncludedResourceManager.INSTANCE;
    }

    /**
     * Created during class initialization, so the listener registration in the constructor happens
     * once per class load.
     */
    private static final IncludedResourceManager INSTANCE = new IncludedResourceManager();

    private IncludedResourceManager() {
        // Registers with the virtual file manager so the event overrides below run on file
        // changes; without this, cached resource text would be served after its source file
        // changed.
        VirtualFileManager.getInstance().addVirtualFileListener(this);
    }

    /**
     * Returns the project's cache map, creating it on first use with double-checked locking: the
     * unsynchronized read serves the common case, and the re-read inside the lock stops two racing
     * threads from each installing a separate map and losing the other's entries. The monitor is
     * the SimpleJavaScriptUtil class object, so creation serializes with any other code that locks
     * that same class.
     */
    @NotNull
    private static Map<Trinity<String, String, String>, Map<String, String>> getIncludedResourceCache(@NotNull
                                                                                                      final Project project) {
        Map<Trinity<String, String, String>, Map<String, String>> includedResourceCache = project.getUserData(IncludedResourceManager.INCLUDED_RESOURCE_CACHE_KEY);
        if (includedResourceCache == null) {
            synchronized (SimpleJavaScriptUtil.class) {
                includedResourceCache = project.getUserData(IncludedResourceManager.INCLUDED_RESOURCE_CACHE_KEY);
                if (includedResourceCache == null) {
                    includedResourceCache = new HashMap<>();
                    project.putUserData(IncludedResourceManager.INCLUDED_RESOURCE_CACHE_KEY, includedResourceCache);
                }
            }
        }
        return includedResourceCache;
    }

    /**
     * Collects raw reference strings from matching tags, parses each into a triple and merges the
     * resolved URL-to-text maps; a later reference overwrites an earlier one for the same URL.
     * Files that are not embedded markup return an empty map. Keys of tagAndAttributeNames must be
     * upper-case tag names, because tag names are upper-cased before lookup, while attribute names
     * are used as given.
     */
    @NotNull
    public Map<String, String> getIncludedResources(@NotNull
                                                    final PsiFile file,
                                                    @NotNull
                                                    final Map<String, String> tagAndAttributeNames) {
        // A fresh map is filled with putAll, so the caller gets its own map rather than any map
        // held in the cache.
        Map<String, String> includedResourcesByFileUrl = new HashMap<>();

        if (IncludedResourceManager.LOG.isDebugEnabled()) {
            IncludedResourceManager.LOG.debug("Finding included resources in " + file.getName() + " for tags/attributes " + tagAndAttributeNames + ".");
        }

        if (EmbeddedMarkupFileType.isInstance(file)) {
            List<String> includedResourceValues = getIncludedResourceValues(file, tagAndAttributeNames);
            for (String includedResourceValue : includedResourceValues) {
                Trinity<String, String, String> includedResourceDetails = getIncludedResourceDetails(includedResourceValue);
                includedResourcesByFileUrl.putAll(getIncludedResources(file, includedResourceDetails));
            }
        }

        return includedResourcesByFileUrl;
    }

    /**
     * Walks the PSI tree for HTML tags whose upper-cased name is a key of tagAndAttributeNames,
     * reads the mapped attribute and turns each value into one or more reference strings. URLFOR
     * expressions are pulled out first; the remainder is then tested for the two Lightning require
     * forms and otherwise kept whole.
     */
    @NotNull
    private List<String> getIncludedResourceValues(@NotNull
                                                   final PsiFile file,
                                                   @NotNull
                                                   final Map<String, String> tagAndAttributeNames) {
        List<String> includedResourceValues = new LinkedList<>();
        final Set<String> tagNames = tagAndAttributeNames.keySet();
        List<PsiElement> includedResourceTags = ApexPsiUtil.collectElements(file, new PsiElementFilter() {
            @Override
            public boolean isAccepted(final PsiElement element) {
                if (element instanceof HtmlTag) {
                    HtmlTag htmlTag = (HtmlTag) element;
                    String htmlTagName = htmlTag.getName();
                    // Comparison is on the upper-cased tag name, so a tag written
                    // apex:includeScript matches the key APEX:INCLUDESCRIPT.
                    if (htmlTagName != null && tagNames.contains(htmlTagName.toUpperCase())) {
                        return true;
                    }
                }
                return false;
            }
        });
        for (PsiElement element : includedResourceTags) {
            HtmlTag includedResourceTag = (HtmlTag) element;
            String tagName = includedResourceTag.getName();
            // Lookup must use the same upper-casing as the filter above; a tag lacking the
            // attribute contributes nothing.
            String attributeName = tagAndAttributeNames.get(tagName.toUpperCase());
            if (attributeName != null) {
                String includedResourceValue = includedResourceTag.getAttributeValue(attributeName);
                if (includedResourceValue != null) {
                    if (IncludedResourceManager.LOG.isDebugEnabled()) {
                        IncludedResourceManager.LOG.debug("  Found " + tagName + "." + attributeName + " = '" + includedResourceValue + "'.");
                    }

                    /**
                     * Collect URLFOR expressions that don't contain others inside themselves and strip them from the
                     * value.
                     */
                    String includedResourceValueNoUrlFors = "";
                    // Each URLFOR match is recorded as its own reference, while the text between
                    // matches is concatenated into the remainder. Example:
                    // "{!URLFOR($Resource.lib, 'a.js')}" records "URLFOR($Resource.lib, 'a.js')"
                    // and leaves the remainder "{!}".
                    Matcher urlForMatcher = IncludedResourceManager.URLFOR_PATTERN.matcher(includedResourceValue);
                    int lastEnd = 0;
                    while (urlForMatcher.find()) {
                        int start = urlForMatcher.start();
                        int end = urlForMatcher.end();
                        if (end > start && start >= 0 && end < includedResourceValue.length()) {
                            String urlForExpression = includedResourceValue.substring(start, end);
                            includedResourceValues.add(urlForExpression);
                        }
                        // Only non-empty gaps are appended, so adjacent matches contribute nothing
                        // between them.
                        if (start > lastEnd && lastEnd >= 0 && start < includedResourceValue.length()) {
                            String noUrlForSegment = includedResourceValue.substring(lastEnd, start);
                            includedResourceValueNoUrlFors += noUrlForSegment;
                        }
                        lastEnd = end;
                    }
                    // Appends the tail after the last match; with no match lastEnd is still 0, so
                    // the whole value becomes the remainder.
                    if (lastEnd >= 0 && lastEnd < includedResourceValue.length()) {
                        includedResourceValueNoUrlFors += includedResourceValue.substring(lastEnd);
                    }
                    // From here on only the remainder is examined, so the $Resource inside a
                    // URLFOR is not parsed a second time by the patterns below.
                    includedResourceValue = includedResourceValueNoUrlFors;

                    /**
                     * Look for Lightning require() expressions. Both forms can import multiple comma-separated
                     * resources at one time.
                     */
                    Matcher ltngRequireResourceMatcher1 = IncludedResourceManager.LTNG_REQUIRE_RESOURCE_PATTERN1.matcher(includedResourceValue);
                    // If the /resource/ form appears anywhere, the whole remainder is split on
                    // commas and each trimmed, non-empty piece becomes a reference; continue then
                    // skips adding the remainder as a single value. Example: "/resource/a/x.js,
                    // /resource/b/y.js" yields "/resource/a/x.js" and "/resource/b/y.js".
                    if (ltngRequireResourceMatcher1.find()) {
                        List<String> includedResourceValueComponents = StringUtil.split(includedResourceValue, ",");
                        for (String includedResourceValueComponent : includedResourceValueComponents) {
                            if (includedResourceValueComponent != null) {
                                includedResourceValueComponent = includedResourceValueComponent.trim();
                                if (StringUtil.isNotEmpty(includedResourceValueComponent)) {
                                    includedResourceValues.add(includedResourceValueComponent);
                                }
                            }
                        }
                        continue;
                    }
                    Matcher ltngRequireResourceMatcher2 = IncludedResourceManager.LTNG_REQUIRE_RESOURCE_PATTERN2.matcher(includedResourceValue);
                    // Same comma splitting for the $Resource form, tried only when the /resource/
                    // form was absent.
                    if (ltngRequireResourceMatcher2.find()) {
                        List<String> includedResourceValueComponents = StringUtil.split(includedResourceValue, ",");
                        for (String includedResourceValueComponent : includedResourceValueComponents) {
                            if (includedResourceValueComponent != null) {
                                includedResourceValueComponent = includedResourceValueComponent.trim();
                                if (StringUtil.isNotEmpty(includedResourceValueComponent)) {
                                    includedResourceValues.add(includedResourceValueComponent);
                                }
                            }
                        }
                        continue;
                    }

                    // Anything else, including an empty or non-reference remainder such as "{!}",
                    // is kept as one value; it later parses to all-null details and resolves to an
                    // empty map.
                    includedResourceValues.add(includedResourceValue);
                }
            }
        }

        if (IncludedResourceManager.LOG.isDebugEnabled()) {
            IncludedResourceManager.LOG.debug("  Added resources " + includedResourceValues + ".");
        }

        return includedResourceValues;
    }

    /**
     * Parses one reference string into (type, name, path), trying URLFOR, then the /resource/
     * form, then the $Resource + path form, then a bare $Resource/$Page reference; the first match
     * wins and unmatched elements stay null. A bare reference carries no path, and the type keeps
     * the input's casing, for example "resource" from the /resource/ form.
     */
    @NotNull
    private Trinity<String, String, String> getIncludedResourceDetails(@NotNull
                                                                       final String includedResourceValue) {
        String resourceType = null;
        String resource = null;
        String path = null;

        if (IncludedResourceManager.LOG.isDebugEnabled()) {
            IncludedResourceManager.LOG.debug("Getting details for included resource " + includedResourceValue + ".");
        }
        Matcher urlforMatcher = IncludedResourceManager.URLFOR_PATTERN.matcher(includedResourceValue);
        // URLFOR must be tried first because its text also contains a $Resource reference that the
        // later patterns would match without the path argument, losing the path.
        if (urlforMatcher.find()) {
            if (IncludedResourceManager.LOG.isDebugEnabled()) {
                IncludedResourceManager.LOG.debug("  It's a URLFOR reference.");
            }
            resourceType = urlforMatcher.group(1);
            resource = urlforMatcher.group(2);
            path = urlforMatcher.group(3);
        } else {
            Matcher ltngRequireResourceMatcher1 = IncludedResourceManager.LTNG_REQUIRE_RESOURCE_PATTERN1.matcher(includedResourceValue);
            if (ltngRequireResourceMatcher1.find()) {
                if (IncludedResourceManager.LOG.isDebugEnabled()) {
                    IncludedResourceManager.LOG.debug("  It's a Lightning require reference (/resource/resName/path).");
                }
                resourceType = ltngRequireResourceMatcher1.group(1);
                resource = ltngRequireResourceMatcher1.group(2);
                path = ltngRequireResourceMatcher1.group(3);
            } else {
                Matcher ltngRequireResourceMatcher2 = IncludedResourceManager.LTNG_REQUIRE_RESOURCE_PATTERN2.matcher(includedResourceValue);
                if (ltngRequireResourceMatcher2.find()) {
                    if (IncludedResourceManager.LOG.isDebugEnabled()) {
                        IncludedResourceManager.LOG.debug("  It's a Lightning require reference ($Resource.resName + /path).");
                    }
                    resourceType = ltngRequireResourceMatcher2.group(1);
                    resource = ltngRequireResourceMatcher2.group(2);
                    path = ltngRequireResourceMatcher2.group(3);
                } else {
                    Matcher resourcePageMatcher = IncludedResourceManager.RESOURCE_PAGE_PATTERN.matcher(includedResourceValue);
                    if (resourcePageMatcher.find()) {
                        if (IncludedResourceManager.LOG.isDebugEnabled()) {
                            IncludedResourceManager.LOG.debug("  It's a direct resource or page reference.");
                        }
                        resourceType = resourcePageMatcher.group(1);
                        resource = resourcePageMatcher.group(2);
                    }
                }
            }
        }
        Trinity<String, String, String> includedResourceDetails = Trinity.create(resourceType, resource, path);
        if (IncludedResourceManager.LOG.isDebugEnabled()) {
            IncludedResourceManager.LOG.debug("  Included resource details = " + includedResourceDetails + ".");
        }

        return includedResourceDetails;
    }

    /**
     * @param includedResourceDetails Resource details in the form of (type, resource name, path).
     */
    @NotNull
    private Map<String, String> getIncludedResources(@NotNull
                                                     final PsiFile file,
                                                     @NotNull
                                                     final Trinity<String, String, String> includedResourceDetails) {
        Map<String, String> includedResourcesByFileUrl = new HashMap<>();

        if (IncludedResourceManager.LOG.isDebugEnabled()) {
            IncludedResourceManager.LOG.debug("Retrieving resource " + includedResourceDetails + ".");
        }

        Map<Trinity<String, String, String>, Map<String, String>> includedResourceCache = IncludedResourceManager.getIncludedResourceCache(file.getProject());
        // A hit is copied into the local map rather than returned as the cached instance.
        Map<String, String> cachedIncludedResourcesByFileUrl = includedResourceCache.get(includedResourceDetails);
        if (cachedIncludedResourcesByFileUrl != null) {
            if (IncludedResourceManager.LOG.isDebugEnabled()) {
                IncludedResourceManager.LOG.debug("  Using cached resources.");
            }
            includedResourcesByFileUrl.putAll(cachedIncludedResourcesByFileUrl);
        } else {
            String resourceType = includedResourceDetails.getFirst();
            String resource = includedResourceDetails.getSecond();
            String path = includedResourceDetails.getThird();

            if (StringUtil.isNotEmpty(resource) && StringUtil.isNotEmpty(resourceType)) {

                Project project = file.getProject();

                // The namespace and namespace-relative name come from ApexLanguage; the relative
                // name forms the file name searched for, and a non-empty namespace filters
                // candidate files below.
                String namespace = ApexLanguage.getNamespace(project, resource);
                String namespaceRelativeResource = ApexLanguage.toNamespaceRelativeName(project, resource);

                if (StringUtil.equalsIgnoreCase(IncludedResourceManager.RESOURCE_TYPE_RESOURCE, resourceType)) {
                    // For example, name "lib" is searched as the file "lib.resource".
                    String staticResourceFilename = namespaceRelativeResource + ".resource";

                    if (IncludedResourceManager.LOG.isDebugEnabled()) {
                        IncludedResourceManager.LOG.debug("  Searching locally for static resource " + staticResourceFilename + ".");
                    }

                    Module module = ApexPsiUtil.findModuleForPsiElement(file);
                    // A module bundle directory for the resource takes precedence over the
                    // packaged .resource file; when one is found, only the single file at the
                    // given path inside it is returned, not the archive. Without a module no
                    // bundle is looked up.
                    VirtualFile bundleDirectory = module != null ? StaticResourceBundleUtil.getResourceBundleDirectory(module, namespaceRelativeResource) : null;
                    if (bundleDirectory != null) {
                        /**
                         * This identifies a bundled resource. Return the contents of that one specific file.
                         */
                        if (IncludedResourceManager.LOG.isDebugEnabled()) {
                            IncludedResourceManager.LOG.debug("  Found a resource bundle for the static resource " + staticResourceFilename + ". Looking for the file " + path + " in the resource bundle.");
                        }
                        // The path is split on slashes to walk down from the bundle directory;
                        // "js/app.js" looks for js and then app.js inside it.
                        List<String> pathComponents = StringUtil.split(path, "/");
                        VirtualFile bundleFile = VfsUtil.findRelativeFile(bundleDirectory, pathComponents.toArray(new String[pathComponents.size()]));
                        if (bundleFile != null) {
                            PsiFile bundlePsiFile = PsiManager.getInstance(project).findFile(bundleFile);
                            if (bundlePsiFile != null) {
                                if (IncludedResourceManager.LOG.isDebugEnabled()) {
                                    IncludedResourceManager.LOG.debug("  Adding body of static resource bundle contents " + bundleDirectory.getName() + "/" + path + ".");
                                }
                                String staticResourceBundleContentFileUrl = bundleFile.getUrl();
                                // Falls back to the bare file name as the key when the URL is
                                // empty.
                                if (StringUtil.isEmpty(staticResourceBundleContentFileUrl)) {
                                    staticResourceBundleContentFileUrl = bundleFile.getName();
                                }
                                String staticResourceBundleContents = bundlePsiFile.getText();
                                includedResourcesByFileUrl.put(staticResourceBundleContentFileUrl, staticResourceBundleContents);
                            }
                        }
                    } else {
                        // With no bundle directory, the filename index is searched
                        // case-insensitively for the .resource file within the file's search
                        // scope; several matches may each contribute an entry.
                        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(file);

                        PsiFile[] staticResourceFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project,
                                staticResourceFilename,
                                searchScope);
                        if (staticResourceFiles != null && staticResourceFiles.length > 0) {
                            for (PsiFile staticResourceFile : staticResourceFiles) {
                                /**
                                 * Make sure we match by namespace, if any, as well.
                                 */
                                if (StringUtil.isNotEmpty(namespace)) {
                                    // With an empty reference namespace this check is skipped and
                                    // every candidate is accepted; otherwise a file whose official
                                    // namespace differs, ignoring case, is dropped.
                                    String fileNamespace = RaldeVoModuleFacetState.getOfficialNamespace(staticResourceFile);
                                    if (!StringUtil.equalsIgnoreCase(namespace, fileNamespace)) {
                                        if (IncludedResourceManager.LOG.isDebugEnabled()) {
                                            IncludedResourceManager.LOG.debug("  Ignoring static resource from namespace " + fileNamespace + ".");
                                        }
                                        continue;
                                    }
                                }

                                VirtualFile staticResourceVirtualFile = ApexPsiUtil.getVirtualFile(staticResourceFile);
                                // With a path, the .resource file is read as an archive and only
                                // that entry is returned; without a path, its whole text is used.
                                if (StringUtil.isNotEmpty(path)) {
                                    if (IncludedResourceManager.LOG.isDebugEnabled()) {
                                        IncludedResourceManager.LOG.debug("  Extracting " + path + " from static resource file " + staticResourceFile.getName() + ".");
                                    }
                                    try {
                                        if (staticResourceVirtualFile != null) {
                                            // Builds a jar URL from the file's path and the entry
                                            // path after !/, and the same URL is the key for the
                                            // result, so entries from different archives or paths
                                            // stay distinct.
                                            String jarUrl = "jar:file:/" + staticResourceVirtualFile.getPath() + "!/" + path;
                                            // try-with-resources closes the stream even when
                                            // reading fails; the text is decoded with the default
                                            // encoding constant.
                                            try (InputStream jarInputStream = URLUtil.openStream(new URL(jarUrl))) {
                                                String staticResourceBody = StreamUtil.readText(jarInputStream, RaldeVoConstants.DEFAULT_ENCODING_NAME);
                                                includedResourcesByFileUrl.put(jarUrl, staticResourceBody);
                                            }
                                        }
                                    } catch (IOException e) {
                                        LOG.warn("Failed to extract included resource " + path + " from " + resource + ".", e);
                                    }
                                } else {
                                    if (IncludedResourceManager.LOG.isDebugEnabled()) {
                                        IncludedResourceManager.LOG.debug("  Adding body of static resource file " + staticResourceFile.getName() + ".");
                                    }
                                    String staticResourceBody = staticResourceFile.getText();
                                    // Empty bodies are left out, so an empty resource file
                                    // produces no entry.
                                    if (StringUtil.isNotEmpty(staticResourceBody)) {
                                        String staticResourceFileUrl = staticResourceVirtualFile != null ? staticResourceVirtualFile.getUrl() : staticResourceFile.getName();
                                        includedResourcesByFileUrl.put(staticResourceFileUrl, staticResourceBody);
                                    }
                                }
                            }
                        }
                    }
                } else if (StringUtil.equalsIgnoreCase(IncludedResourceManager.RESOURCE_TYPE_PAGE, resourceType)) {
                    // For example, $Page.header is searched as the file "header.page".
                    String pageFilename = namespaceRelativeResource + ".page";

                    if (IncludedResourceManager.LOG.isDebugEnabled()) {
                        IncludedResourceManager.LOG.debug("  Searching locally for page " + pageFilename + ".");
                    }

                    GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(file);

                    PsiFile[] pageFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, pageFilename, searchScope);
                    // Unlike the resource branch there is no length check here; an empty array
                    // simply yields no entries.
                    if (pageFiles != null) {
                        for (PsiFile pageFile : pageFiles) {
                            /**
                             * Make sure we match by namespace, if any, as well.
                             */
                            if (StringUtil.isNotEmpty(namespace)) {
                                String fileNamespace = RaldeVoModuleFacetState.getOfficialNamespace(pageFile);
                                if (!StringUtil.equalsIgnoreCase(namespace, fileNamespace)) {
                                    if (IncludedResourceManager.LOG.isDebugEnabled()) {
                                        IncludedResourceManager.LOG.debug("  Ignoring page from namespace " + fileNamespace + ".");
                                    }
                                    continue;
                                }
                            }

                            if (IncludedResourceManager.LOG.isDebugEnabled()) {
                                IncludedResourceManager.LOG.debug("  Adding body of page file " + pageFile.getName() + " with outer apex:page elements commented.");
                            }

                            VirtualFile pageVirtualFile = ApexPsiUtil.getVirtualFile(pageFile);
                            String pageFileUrl = pageVirtualFile != null ? pageVirtualFile.getUrl() : pageFile.getName();
                            String pageFileText = pageFile.getText();

                            /**
                             * You can't nest apex:page inside other apex:page contents. Comment the outer-most content to keep
                             * some simple apex:include usage from breaking apparently random completions for other contents.
                             */
                            pageFileText = pageFileText.replaceAll("(?i)(</?apex:page[^>]*>)", "<!--$1-->");

                            // Keyed by the virtual file's URL, or by the file name when there is
                            // no virtual file.
                            includedResourcesByFileUrl.put(pageFileUrl, pageFileText);
                        }
                    }
                }
            }

            // Stored after all branches, so empty results are cached as well; only the file
            // listener removes them.
            includedResourceCache.put(includedResourceDetails, includedResourcesByFileUrl);
        }

        return includedResourcesByFileUrl;
    }

    /**
     * Maps a changed file back to the cache keys that could hold its text: a .resource file gives
     * (Resource, name, null), a file reported as bundle content gives (Resource, bundle directory
     * name, path relative to that directory), and a .page file gives (Page, name, null). When the
     * file's module has an official namespace, a second key with the qualified name is added.
     * Other files yield an empty list.
     */
    @NotNull
    private List<Trinity<String, String, String>> getIncludedResourceDetails(@NotNull
                                                                             final VirtualFile virtualFile) {
        List<Trinity<String, String, String>> includedResourceDetailsVariants = new LinkedList<>();

        String resourceType = null;
        String resource = null;
        String path = null;

        if (StaticResourceFileTypeDetector.isInstance(virtualFile)) {
            // File is a .resource file
            resourceType = IncludedResourceManager.RESOURCE_TYPE_RESOURCE;
            resource = virtualFile.getNameWithoutExtension();
        } else if (StaticResourceBundleUtil.isStaticResourceBundleContent(virtualFile)) {
            // File is bundled into a .resource file.
            resourceType = IncludedResourceManager.RESOURCE_TYPE_RESOURCE;

            VirtualFile bundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(virtualFile);
            if (bundleDirectory != null) {
                resource = bundleDirectory.getName();
            }
            // The relative path uses '/' separators, matching how paths appear in parsed
            // references; a bundle "lib" containing js/app.js gives the path "js/app.js".
            path = VfsUtilCore.getRelativePath(virtualFile, bundleDirectory, '/');
        } else if (VisualforcePageFileType.isInstance(virtualFile)) {
            resourceType = IncludedResourceManager.RESOURCE_TYPE_PAGE;
            resource = virtualFile.getNameWithoutExtension();
        }

        if ((resourceType != null) && (resource != null)) {
            includedResourceDetailsVariants.add(Trinity.create(resourceType, resource, path));

            // The namespaced variant needs a project, a valid file with a PSI file and facet
            // state; when any is missing only the unqualified key is produced.
            Project project = ProjectLocator.getInstance().guessProjectForFile(virtualFile);
            if (project != null && virtualFile.isValid()) {
                PsiFile file = PsiManager.getInstance(project).findFile(virtualFile);
                if (file != null) {
                    RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(file);
                    if (facetState != null) {
                        Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
                        String namespace = facetState.getOfficialNamespace(module);
                        if (StringUtil.isNotEmpty(namespace)) {
                            // Builds the qualified name with a double underscore, so namespace
                            // "ns" and name "lib" give "ns__lib".
                            String namespaceQualifiedResource = namespace + "__" + resource;
                            includedResourceDetailsVariants.add(Trinity.create(resourceType, namespaceQualifiedResource, path));
                        }
                    }
                }
            }
        }

        return includedResourceDetailsVariants;
    }

    /**
     * Removes each key derived from the file from the cache of the project guessed for it; a key
     * is removed only if it equals one of those triples, including type casing and path.
     */
    private void removeFromIncludedResourceCache(@NotNull
                                                 final VirtualFile virtualFile) {
        List<Trinity<String, String, String>> includedResourceDetailsVariants = getIncludedResourceDetails(virtualFile);
        if (!ContainerUtil.isEmpty(includedResourceDetailsVariants)) {
            // Without a project guess nothing is removed.
            Project project = ProjectLocator.getInstance().guessProjectForFile(virtualFile);
            if (project != null) {
                if (IncludedResourceManager.LOG.isDebugEnabled()) {
                    IncludedResourceManager.LOG.debug("Removing " + virtualFile.getName() + " from the included resource cache.");
                }

                Map<Trinity<String, String, String>, Map<String, String>> includedResourceCache = IncludedResourceManager.getIncludedResourceCache(project);
                for (Trinity<String, String, String> includedResourceDetails : includedResourceDetailsVariants) {
                    includedResourceCache.remove(includedResourceDetails);
                }
            }
        }
    }

    /**
     * Edits to a resource, a bundle file or a page drop its cached text, so the next lookup reads
     * the new content.
     */
    @Override
    public void contentsChanged(@NotNull
                                final VirtualFileEvent event) {
        removeFromIncludedResourceCache(event.getFile());
    }

    @Override
    public void fileCreated(@NotNull
                            final VirtualFileEvent event) {
        // Creation also invalidates, because an earlier lookup may have cached an empty result
        // under the same key before the file existed.
        removeFromIncludedResourceCache(event.getFile());
    }

    @Override
    public void fileDeleted(@NotNull
                            final VirtualFileEvent event) {
        // Deletion drops the cached text so the deleted file's contents are no longer returned
        // from the cache.
        removeFromIncludedResourceCache(event.getFile());
    }
}
