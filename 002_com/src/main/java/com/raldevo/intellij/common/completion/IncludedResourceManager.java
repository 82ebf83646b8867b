package com.raldevo.intellij.common.completion;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.common.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.io.StreamUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.URLUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
 * Finds and caches the bodies of static resources and pages included by markup files.
 */
public final class IncludedResourceManager implements VirtualFileListener {

    private static final Logger LOG = Logger.getInstance(IncludedResourceManager.class);

    /**
     * The general format of an Apex resource name: starts with an underscore or alpha and can contain word characters.
     */
    private static final String RESOURCE_NAME_REGEXP = "(?:_|\\p{Alpha})\\w*";

    /**
     * Regular expression for a Lightning resource require reference, format 1: /resource/resourceName/path
     */
    private static final Pattern LTNG_REQUIRE_RESOURCE_PATTERN1 = Pattern.compile("/(resource)/(" + RESOURCE_NAME_REGEXP + ")/(.*)");

    /**
     * Regular expression for a Lightning resource require reference, format 2: $Resource.resourceName + /path
     */
    private static final Pattern LTNG_REQUIRE_RESOURCE_PATTERN2 =
            Pattern.compile("(?i)\\$(Resource)\\.(" + RESOURCE_NAME_REGEXP + ")(?:\\s*\\+\\s*['\"]/(.*?)['\"])?");

    /**
     * Regular expression for a static resource or page reference.
     */
    private static final String RESOURCE_PAGE_REGEXP = "(?:\\$(Resource|Page)\\.(" + RESOURCE_NAME_REGEXP + "))";
    /**
     * "(?i)" lets $resource.x match too. Group 1 keeps the case as written, so type comparisons
     * ignore case.
     */
    private static final Pattern RESOURCE_PAGE_PATTERN = Pattern.compile("(?i)" + RESOURCE_PAGE_REGEXP);

    /**
     * Regular expression for a URLFOR static resource or page reference.
     */
    private static final Pattern URLFOR_PATTERN =
            Pattern.compile("(?i)URLFOR\\(\\s*" + RESOURCE_PAGE_REGEXP + "?" + "(?:,\\s*['\"]([^'\"]+)['\"])?\\s*\\)");

    /**
     * Compared ignoring case against the matched type group.
     */
    private static final String RESOURCE_TYPE_RESOURCE = "Resource";
    private static final String RESOURCE_TYPE_PAGE = "Page";

    /**
     * Per-project cache of included resource bodies keyed by the details of the included resource.
     */
    private static final Key<Map<Trinity<String, String, String>, Map<String, String>>> INCLUDED_RESOURCE_CACHE_KEY =
            IcKeyUtil.createProjectKey("INCLUDED_RESOURCE_CACHE");

    /**
     * Created eagerly on class load, which also subscribes to VFS changes.
     */
    private static final IncludedResourceManager INSTANCE = new IncludedResourceManager();

    /**
     * Retrieves the single instance of this class.
     *
     * @return The instance of this class; never null.
     */
    @NotNull
    public static IncludedResourceManager getInstance() {
        IncludedResourceManager instance = INSTANCE;
        return instance;
    }

    /*
     * Should only be called once (to construct the single instance of this class).
     */
    private IncludedResourceManager() {

        // The connection has no parent disposable, so the subscription lasts for the life of the
        // application. This matches the single static instance.
        MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
        // The adapter turns bulk VFS change events into the per-file callbacks below.
        connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkVirtualFileListenerAdapter(this));
    }

    /**
     * Retrieves the included resources cache for the given project, creating it if it doesn't exist yet. Each
     * included resource cache is a map whose key is the details for the included resource and whose value is a map
     * from the name of the included resource to the body of the included file.
     *
     * @param project  The project for which to retrieve the cache; may not be <code>null</code>.
     * @return The included resource cache; never <code>null</code>.
     *
     * @throws IllegalArgumentException
     *             If the project parameter is <code>null</code>.
     */
    @NotNull
    private static Map<Trinity<String, String, String>, Map<String, String>> getIncludedResourceCache(@NotNull Project project) {
        // The usual path reads the cache without taking the lock.
        Map<Trinity<String, String, String>, Map<String, String>> includedResourceCache =
                project.getUserData(INCLUDED_RESOURCE_CACHE_KEY);
        if (includedResourceCache == null) {
            // Double-checked under the class monitor, so two threads that both saw no cache still
            // install a single map for the project.
            synchronized (IncludedResourceManager.class) {
                includedResourceCache = project.getUserData(INCLUDED_RESOURCE_CACHE_KEY);
                if (includedResourceCache == null) {
                    includedResourceCache = new HashMap<Trinity<String, String, String>, Map<String, String>>();
                    project.putUserData(INCLUDED_RESOURCE_CACHE_KEY, includedResourceCache);
                }
            }
        }

        return includedResourceCache;
    }

    /**
     * <p>
     * Retrieves the included static resources for the given context file for the given tag/attribute-name pairs. The
     * tag details are relevant to the context file. The map returned if the given tag and attribute names are found in
     * the context file will have one entry for each recognized value of that tag and attribute's <code>value</code>
     * attribute that identifies a static resource or page.
     * </p>
     * <p>
     * For example, if a context file has a tag <code>&lt;script&gt;</code> with the attribute <code>value=""</code>, a
     * relevant tag/attribute name could be <tt>script/value</tt>.
     * </p>
     *
     * @param contextFile  The context PSI file; may not be <code>null</code>.
     * @param tagAndAttributeNames A map of the tags and their attributes that should be considered as potentially
     *                             identifying included static resources; may not be <code>null</code>.
     *
     * @return A non-<code>null</code> map keyed by the name of the included resource with the value of that included
     *         resources' contents. The map will be empty if there are no resources found.
     * @throws IllegalArgumentException
     *             If the <code>contextFile</code> or <code>tagAndsAttributeNames</code> parameter is
     *             <code>null</code>.
     */
    @NotNull
    public Map<String, String> getIncludedResources(@NotNull PsiFile contextFile, @NotNull Map<String, String> tagAndAttributeNames) {
        Map<String, String> includedResources = new HashMap<String, String>();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Finding included resources in " + contextFile.getName() + " for tags/attributes "
                    + tagAndAttributeNames + ".");
        }

        // Files that are not embedded markup always produce an empty map.
        if (EmbeddedMarkupFileType.isInstance(contextFile)) {
            for (String includedResourceValue : getIncludedResourceValues(contextFile, tagAndAttributeNames)) {
                Trinity<String, String, String> includedResourceDetails = getIncludedResourceDetails(includedResourceValue);
                // Results from all includes are merged. When two includes yield the same key, the
                // later body replaces the earlier one.
                includedResources.putAll(getIncludedResources(contextFile, includedResourceDetails));
            }
        }

        return includedResources;
    }

    /**
     * Retrieves the values of the included resources in the given context file.
     *
     * @param contextFile  The context PSI file; may not be <code>null</code>.
     * @param tagAndAttributeNames A map of the tags and their attributes that should be considered as potentially
     *                             identifying included static resources; may not be <code>null</code>.
     *
     * @return A non-<code>null</code> list.  See above doc for details.
     * @throws IllegalArgumentException
     *             If the <code>contextFile</code> or <code>tagAndsAttributeNames</code> parameter is
     *             <code>null</code>.
     */
    @NotNull
    private List<String> getIncludedResourceValues(@NotNull PsiFile contextFile, @NotNull Map<String, String> tagAndAttributeNames) {
        List<String> includedResourceValues = new LinkedList<String>();

        final Set<String> tags = tagAndAttributeNames.keySet();
        List<PsiElement> taggedExpressions = IcPsiUtil.collectElementsAsList(contextFile, psiElement -> {
            if (psiElement instanceof HtmlTag) {
                String tagName = ((HtmlTag) psiElement).getName();
                // Tag names are upper-cased before lookup, so keys in tagAndAttributeNames must be
                // upper case to match.
                if (tagName != null && tags.contains(tagName.toUpperCase())) {
                    return true;
                }
            }
            return false;
        });

        for (PsiElement taggedResourcesExpression : taggedExpressions) {
            String tagName;
            String attributeName;
            HtmlTag htmlTag = (HtmlTag) taggedResourcesExpression;
            tagName = htmlTag.getName();
            // getName() is non-null here because the filter above only kept tags with a non-null
            // name.
            attributeName = tagAndAttributeNames.get(tagName.toUpperCase());
            if (attributeName != null) {
                String attributeValue = htmlTag.getAttributeValue(attributeName);
                if (attributeValue != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Found " + tagName + "." + attributeName + " = '" + attributeValue + "'.");
                    }
                    String nonUrlForAttributeValue = "";

                    // First, we want to see if there are any URLFOR references; those are easy.
                    Matcher urlForMatcher = URLFOR_PATTERN.matcher(attributeValue);
                    int noUrlForStartIndex = 0;
                    while (urlForMatcher.find()) {
                        int beginIndex = urlForMatcher.start();
                        int endIndex = urlForMatcher.end();
                        if (endIndex > beginIndex && beginIndex >= 0 && endIndex < attributeValue.length()) {
                            includedResourceValues.add(attributeValue.substring(beginIndex, endIndex));
                        }

                        // Save a copy of the substring up to the beginning of the URLFOR reference for processing as an
                        // alternative form of static resource and include file reference.
                        if (beginIndex > noUrlForStartIndex && noUrlForStartIndex >= 0 && beginIndex < attributeValue.length()) {
                            nonUrlForAttributeValue += attributeValue.substring(noUrlForStartIndex, beginIndex);
                        }

                        // The next gap begins right after this match.
                        noUrlForStartIndex = endIndex;
                    }

                    // Pick up the end substring, ignoring URLFOR references.
                    if (noUrlForStartIndex >= 0 && noUrlForStartIndex < attributeValue.length()) {
                        nonUrlForAttributeValue += attributeValue.substring(noUrlForStartIndex);
                    }

                    // Next, the non-URLFOR text may be an include of a resource, the format being one of the following:
                    //   /resource/<resourceName>/<path>
                    //   $Resource.<resourceName> + <path>
                    if (LTNG_REQUIRE_RESOURCE_PATTERN1.matcher(nonUrlForAttributeValue).find()) {
                        // Once any /resource/ reference is seen, the whole remainder is split on
                        // commas. "/resource/a/x.js, /resource/b/y.js" yields two trimmed values.
                        for (String perhapsTrimmed : StringUtil.split(nonUrlForAttributeValue, ",")) {
                            if (perhapsTrimmed != null) {
                                perhapsTrimmed = perhapsTrimmed.trim();
                                if (StringUtil.isNotEmpty(perhapsTrimmed)) {
                                    includedResourceValues.add(perhapsTrimmed);
                                }
                            }
                        }
                    } else if (LTNG_REQUIRE_RESOURCE_PATTERN2.matcher(nonUrlForAttributeValue).find()) {
                        for (String perhapsTrimmed : StringUtil.split(nonUrlForAttributeValue, ",")) {
                            if (perhapsTrimmed != null) {
                                perhapsTrimmed = perhapsTrimmed.trim();
                                if (StringUtil.isNotEmpty(perhapsTrimmed)) {
                                    includedResourceValues.add(perhapsTrimmed);
                                }
                            }
                        }
                    } else {
                        // If it isn't either a URLFOR static resource reference or a Lightning include reference, we
                        // should still add it to the list of include resource values for processing below.
                        includedResourceValues.add(nonUrlForAttributeValue);
                    }
                }
            }
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Added resources " + includedResourceValues + ".");
        }

        return includedResourceValues;
    }

    /*
     * Returns the details of the included static resource. Each "name" piece of the resulting trinity may be
     * <code>null</code> if it couldn't be reliably determined; the return value itself should not be <code>null</code>.
     */
    @NotNull
    private Trinity<String, String, String> getIncludedResourceDetails(@NotNull String includedResourceValue) {
        String resourceType = null, resourceName = null, inIncludedResourcePath = null;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Getting details for included resource " + includedResourceValue + ".");
        }

        // The Lightning reference can either be with a forward slash between the resource name and the path:
        //   /resource/<resourceName>/<path>
        // or with a plus sign between the name and path:
        //   $Resource.<resourceName> + <path>
        Matcher urlForMatcher = URLFOR_PATTERN.matcher(includedResourceValue);
        // Order matters. A URLFOR value also contains $Resource.name, which the later patterns
        // would match without its path, so URLFOR is tried first. The slash form is tried before
        // the plus form.
        if (urlForMatcher.find()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  It's a URLFOR reference.");
            }
            // The $Resource/$Page part of URLFOR_PATTERN is optional, so groups 1 and 2 may be
            // null, for example for URLFOR(, '/x'). Such details include nothing.
            resourceType = urlForMatcher.group(1);
            resourceName = urlForMatcher.group(2);
            // A URLFOR path keeps its leading slash, e.g. '/js/a.js' gives "/js/a.js". The two
            // Lightning patterns capture after the slash and give "js/a.js".
            inIncludedResourcePath = urlForMatcher.group(3);
        } else {
            Matcher requirePathMatcher = LTNG_REQUIRE_RESOURCE_PATTERN1.matcher(includedResourceValue);
            if (requirePathMatcher.find()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  It's a Lightning require reference (/resource/resName/path).");
                }
                // Pattern 1 captures the literal "resource" in lower case. The type is later
                // compared ignoring case, so this still selects the static resource branch.
                resourceType = requirePathMatcher.group(1);
                resourceName = requirePathMatcher.group(2);
                inIncludedResourcePath = requirePathMatcher.group(3);
            } else {
                Matcher requireResourceMatcher = LTNG_REQUIRE_RESOURCE_PATTERN2.matcher(includedResourceValue);
                if (requireResourceMatcher.find()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  It's a Lightning require reference ($Resource.resName + /path).");
                    }
                    resourceType = requireResourceMatcher.group(1);
                    resourceName = requireResourceMatcher.group(2);
                    inIncludedResourcePath = requireResourceMatcher.group(3);
                } else {
                    Matcher resourcePageMatcher = RESOURCE_PAGE_PATTERN.matcher(includedResourceValue);
                    if (resourcePageMatcher.find()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  It's a direct resource or page reference.");
                        }
                        // A bare $Resource.name or $Page.name has no path, so the third value
                        // stays null.
                        resourceType = resourcePageMatcher.group(1);
                        resourceName = resourcePageMatcher.group(2);
                    }
                }
            }
        }

        // Trinity equality compares all three parts, nulls included, so this value works as the
        // cache key.
        Trinity<String, String, String> triple = Trinity.create(resourceType, resourceName, inIncludedResourcePath);
        if (LOG.isDebugEnabled()) {
            LOG.debug("  Included resource details = " + triple + ".");
        }

        return triple;
    }

    /*
     * Extracts the included static resource based on the details from the context file. If the type or name in the
     * triple is empty, nothing is included. If that type is <tt>Page</tt> (Page.<i>name</i>), the path is ignored.
     */
    @NotNull
    private Map<String, String> getIncludedResources(@NotNull PsiFile contextFile, @NotNull Trinity<String, String,String> includedResourceDetails) {
        Map<String, String> includedResources = new HashMap<String, String>();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Retrieving resource " + includedResourceDetails + ".");
        }

        // Check the cache first.
        final Project project = contextFile.getProject();
        final Map<Trinity<String, String, String>, Map<String, String>> cache = getIncludedResourceCache(project);
        Map<String, String> cachedResources = cache.get(includedResourceDetails);
        if (cachedResources != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Using cached resources.");
            }
            // On a hit the cached entries are copied into a fresh map rather than returned
            // directly.
            includedResources.putAll(cachedResources);
        } else {
            String resourceType = includedResourceDetails.getFirst();
            String resourceName = includedResourceDetails.getSecond();
            String path = includedResourceDetails.getThird();

            // Split off any namespace prefix; matches from other namespaces are skipped below.
            if (StringUtil.isNotEmpty(resourceName) && StringUtil.isNotEmpty(resourceType)) {
                String includedResourceNamespace = NamespaceUtil.getNamespace(project, resourceName);
                resourceName = NamespaceUtil.toNamespaceRelativeName(project, resourceName);
                if (StringUtil.equalsIgnoreCase(RESOURCE_TYPE_RESOURCE, resourceType)) {

                    // First, check for a static resource bundle directory. This is a directory that matches the name of
                    // the static source with the files in that directory the content of the resource.
                    String includeResourceFullName = resourceName + ".resource";

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Searching locally for static resource " + includeResourceFullName + ".");
                    }

                    VirtualFile includedResourceBundleDir = null;
                    Module module = IcPsiUtil.findModuleForPsiElement(contextFile);
                    if (module != null) {
                        // A bundle directory takes precedence over a .resource file of the same
                        // name. Only the file at the given path inside it is read.
                        includedResourceBundleDir = StaticResourceBundleUtil.getResourceBundleDirectory(module, resourceName);
                    }

                    // If we have a static resource bundle, just use the file from there.
                    if (includedResourceBundleDir != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Found a resource bundle for the static resource " + includeResourceFullName
                                    + ". Looking for the file " + path + " in the resource bundle.");
                        }

                        VirtualFile embeddedFile = includedResourceBundleDir.findFileByRelativePath(path);
                        if (embeddedFile != null) {
                            PsiFile embeddedPsiFile = PsiManager.getInstance(project).findFile(embeddedFile);
                            if (embeddedPsiFile != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Adding body of static resource bundle contents "
                                            + includedResourceBundleDir.getName() + "/" + path + ".");
                                }
                                // Entries are keyed by file URL, falling back to the bare name
                                // when the URL is empty.
                                String embeddedResourceName = embeddedFile.getUrl();
                                if (StringUtil.isEmpty(embeddedResourceName)) {
                                    embeddedResourceName = embeddedFile.getName();
                                }
                                includedResources.put(embeddedResourceName, embeddedPsiFile.getText());
                            }
                        }
                    } else {

                        // Otherwise, look for the static resource file itself.
                        GlobalSearchScope globalSearchScope = IcPsiUtil.getSearchScope(contextFile);
                        PsiFile[] includedResourceFiles =
                                CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, includeResourceFullName,
                                        globalSearchScope);
                        if (includedResourceFiles != null && includedResourceFiles.length > 0) {
                            for (PsiFile includedResourceFile : includedResourceFiles) {
                                // Only an include that names a namespace filters by namespace. An
                                // unprefixed name accepts matching files from any namespace.
                                if (StringUtil.isNotEmpty(includedResourceNamespace)) {
                                    String namespace = RaldeVoModuleFacetState.getOfficialNamespace(includedResourceFile);
                                    if (!StringUtil.equalsIgnoreCase(includedResourceNamespace, namespace)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Ignoring static resource from namespace " + namespace + ".");
                                        }
                                        continue; // From a different namespace, so skip it.
                                    }
                                }

                                VirtualFile includedResourceVirtualFile = IcPsiUtil.getVirtualFile(includedResourceFile);

                                if (StringUtil.isNotEmpty(path)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Extracting " + path + " from static resource file "
                                                + includedResourceFile.getName() + ".");
                                    }
                                    try {
                                        if (includedResourceVirtualFile != null) {
                                            // Read the entry at the path from the static resource as an archive.
                                            String includedResourcePath = "jar:file:/" + includedResourceVirtualFile.getPath() + "!/";
                                            // Drops a leading slash so the entry name does not
                                            // begin with "/" after "!/".
                                            if (path.startsWith("/")) {
                                                includedResourcePath += path.substring(1);
                                            } else {
                                                includedResourcePath += path;
                                            }

                                            URL url = new URL(includedResourcePath);
                                            // The stream is closed by try-with-resources. Its text
                                            // is decoded with the plugin's default encoding.
                                            try (InputStream includedResourceStream = URLUtil.openStream(url)) {
                                                String includedResourceBody =
                                                        StreamUtil.readText(new InputStreamReader(includedResourceStream,
                                                                RaldeVoConstants.DEFAULT_ENCODING_NAME));
                                                // Keyed by the jar URL, so the same entry path read
                                                // from different resource files yields distinct
                                                // keys.
                                                includedResources.put(includedResourcePath, includedResourceBody);
                                            }
                                        }
                                    } catch (IOException ioe) {
                                        // The stack trace is logged only with debug enabled.
                                        // Either way this entry is left out and the other matching
                                        // files are still processed.
                                        if (LOG.isDebugEnabled()) {
                                            LOG.warn("Failed to extract included resource " + path + " from "
                                                    + includedResourceDetails.getSecond() + ".", ioe);
                                        } else {
                                            LOG.warn("Failed to extract included resource " + path + " from "
                                                    + includedResourceDetails.getSecond() + ": " + ioe.getMessage());
                                        }
                                    }
                                } else {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Adding body of static resource file "
                                                + includedResourceFile.getName() + ".");
                                    }
                                    String includedResourceBody = includedResourceFile.getText();
                                    // Empty resource bodies are not added.
                                    if (StringUtil.isNotEmpty(includedResourceBody)) {
                                        String includedResourceName =
                                                includedResourceVirtualFile != null ? includedResourceVirtualFile.getUrl()
                                                        : includedResourceFile.getName();
                                        includedResources.put(includedResourceName, includedResourceBody);
                                    }
                                }
                            }
                        }
                    }
                } else if (StringUtil.equalsIgnoreCase(RESOURCE_TYPE_PAGE, resourceType)) {
                    String pageName = resourceName + ".page";

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Searching locally for page " + pageName + ".");
                    }

                    // First, we'll look for a local page.
                    GlobalSearchScope globalSearchScope = IcPsiUtil.getSearchScope(contextFile);
                    PsiFile[] includedResourceFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, pageName, globalSearchScope);
                    // No length check is needed here; an empty array simply adds nothing.
                    if (includedResourceFiles != null) {
                        for (PsiFile includedResourceFile : includedResourceFiles) {
                            if (StringUtil.isNotEmpty(includedResourceNamespace)) {
                                String namespace = RaldeVoModuleFacetState.getOfficialNamespace(includedResourceFile);
                                if (!StringUtil.equalsIgnoreCase(includedResourceNamespace, namespace)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Ignoring page from namespace " + namespace + ".");
                                    }
                                    continue; // From a different namespace, so skip it.
                                }
                            }

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Adding body of page file " + includedResourceFile.getName() + " with outer apex:page elements commented.");
                            }
                            VirtualFile includedResourceVirtualFile = IcPsiUtil.getVirtualFile(includedResourceFile);
                            String includedResourceName =
                                    includedResourceVirtualFile != null ? includedResourceVirtualFile.getUrl() : includedResourceFile.getName();
                            String includedResourceBody = includedResourceFile.getText();

                            // Comment out the outer apex:page element tags.
                            includedResourceBody = includedResourceBody.replaceAll("(?i)(</?apex:page[^>]*>)", "<!--$1-->");
                            includedResources.put(includedResourceName, includedResourceBody);
                        }
                    }
                }
            }

            // Empty results are cached as well, so a miss is remembered until a file event removes
            // this exact key. The same map is both returned and stored on this path.
            cache.put(includedResourceDetails, includedResources);
        }

        return includedResources;
    }

    /**
     * Retrieves the resource details of the given file that might be the source of an included file.
     *
     * @param virtualFile  The file to get the details for; may not be <code>null</code>.
     *
     * @return  A list of details for the given file; never <code>null</code>.
     * @throws IllegalArgumentException
     *             If the <code>virtualFile</code> parameter is <code>null</code>.
     */
    @NotNull
    private List<Trinity<String,String,String>> getIncludedResourceDetails(@NotNull VirtualFile virtualFile) {
        // Builds the cache keys that a change to this file should clear. Types use the
        // RESOURCE_TYPE_* spellings and names come from file or directory names.
        List<Trinity<String,String,String>> includedResourcesDetails = new LinkedList<Trinity<String, String, String>>();

        String resourceType = null, resourceName = null, resourcePath = null;
        // A .resource file gives a null path, so only the key with a null path for that name is
        // built.
        if (StaticResourceFileTypeDetector.isInstance(virtualFile)) {
            resourceType = RESOURCE_TYPE_RESOURCE;
            resourceName = virtualFile.getNameWithoutExtension();
        } else if (StaticResourceBundleUtil.isStaticResourceBundleContent(virtualFile)) {
            resourceType = RESOURCE_TYPE_RESOURCE;
            VirtualFile resourceBundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(virtualFile);
            if (resourceBundleDirectory != null) {
                resourceName = resourceBundleDirectory.getName();
            }
            // The path is relative to the bundle directory. A file lib/js/a.js in bundle directory
            // lib gives "js/a.js".
            resourcePath = VfsUtilCore.getRelativePath(virtualFile, resourceBundleDirectory, '/');
        } else if (VisualforcePageFileType.isInstance(virtualFile)) {
            resourceType = RESOURCE_TYPE_PAGE;
            resourceName = virtualFile.getNameWithoutExtension();
        }

        // If we have sufficient type and name values, add it to our list.
        if (resourceType != null && resourceName != null) {
            includedResourcesDetails.add(Trinity.create(resourceType, resourceName, resourcePath));

            // If the file's module has an official namespace, also add the namespace-prefixed name.
            Project project = IcFileUtil.findProjectForFile(virtualFile);
            // A deleted file may no longer be valid. In that case only the unprefixed key is
            // produced.
            if (project != null && virtualFile.isValid()) {
                PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
                if (psiFile != null) {
                    RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(psiFile);
                    if (facetState != null) {
                        Module module = IcFileUtil.findModuleForFile(virtualFile, project);
                        String officialNamespace = facetState.getOfficialNamespace(module);
                        if (StringUtil.isNotEmpty(officialNamespace)) {
                            // The prefixed form is "<namespace>__<name>", e.g. "ns" and "lib" give
                            // "ns__lib". This matches includes that name the namespace.
                            String namespaceResourceName = officialNamespace + "__" + resourceName;
                            includedResourcesDetails.add(Trinity.create(resourceType, namespaceResourceName, resourcePath));
                        }
                    }
                }
            }
        }

        return includedResourcesDetails;
    }

    private void removeFromIncludedResourceCache(@NotNull VirtualFile virtualFile) {
        List<Trinity<String,String,String>> includedResourcesDetails = getIncludedResourceDetails(virtualFile);
        // ContainerUtil.isEmpty also treats null as empty.
        if (!ContainerUtil.isEmpty(includedResourcesDetails)) {
            Project project = IcFileUtil.findProjectForFile(virtualFile);
            if (project != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Removing " + virtualFile.getName() + " from the included resource cache.");
                }
                Map<Trinity<String, String, String>, Map<String, String>> cache = getIncludedResourceCache(project);
                for (Trinity<String, String, String> includedResourcesDetail : includedResourcesDetails) {
                    // Only keys equal to the built details are removed; other cached entries stay.
                    cache.remove(includedResourcesDetail);
                }
            }
        }
    }

    /**
     * Edits, creations and deletions all clear the same keys; the next lookup rebuilds them.
     */
    public void contentsChanged(@NotNull VirtualFileEvent event) {
        removeFromIncludedResourceCache(event.getFile());
    }

    /**
     * A created file can satisfy an include whose earlier miss was cached, so creation also clears
     * the key.
     */
    public void fileCreated(@NotNull VirtualFileEvent event) {
        removeFromIncludedResourceCache(event.getFile());
    }

    public void fileDeleted(@NotNull VirtualFileEvent event) {
        removeFromIncludedResourceCache(event.getFile());
    }
}
