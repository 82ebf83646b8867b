/*
 * Supplies editor documentation for PSI elements by mapping a subclass-computed full name,
 * upper-cased, to a documentation URL loaded once from a bundled properties file. getUrlFor
 * rewrites that URL into a page address, and hasDocumentationFor reports whether one exists. The
 * two fetchExternalDocumentation overloads build HTML by joining subclass-generated text with
 * either a bundled copy of the page under /docs/api/ or the page read over HTTP. Subclasses supply
 * the name lookup and generated text, and may reshape bundled pages through
 * transformOfflineDocumentation and extractSubset. PSI work runs inside read actions, and the
 * public entry points return null, empty or false while LicenseValidator reports the product
 * disabled.
 */
package com.raldevo.intellij.common.editor.documentation;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.lang.documentation.DocumentationProviderEx;
import com.intellij.lang.documentation.ExternalDocumentationHandler;
import com.intellij.lang.documentation.ExternalDocumentationProvider;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.StreamUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.filters.ElementFilterBase;
import com.intellij.psi.scope.processor.FilterElementProcessor;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.xml.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance fills its own URL map once in the constructor and only reads it afterwards.
 */
public abstract class AbstractDocumentationProvider extends DocumentationProviderEx implements ExternalDocumentationHandler, ExternalDocumentationProvider {
    private static final Logger LOG = Logger.getInstance(AbstractDocumentationProvider.class);

    private static final String DOCUMENTATION_URLS_PATH = "/docs/documentation_urls.properties";
    private static final String OFFLINE_DOCS_PATH = "/docs/api/";

    private static final String TD_TAG_NAME = "td";
    private static final String DATA_TITLE_ATTRIBUTE_NAME = "data-title";
    private static final String FIELD_NAME_DATA_TITLE = "Field Name";
    private static final String FIELD_DATA_TITLE = "Field";
    /**
     * extractSubset upper-cases these before comparing, so their mixed case does not matter;
     * subclasses pass this set to identify a field's name cell.
     */
    protected static final Set<String> FIELD_DATA_TITLES = new HashSet<String>(Arrays.asList(FIELD_NAME_DATA_TITLE, FIELD_DATA_TITLE));

    /**
     * Keys are upper-cased full names and values are URLs as written in the properties file, so a
     * lookup by full name must upper-case first, as getDocUrl does.
     */
    private final Map<String, String> fullNameDocUrlMap = new BidirectionalMap<String, String>();

    protected AbstractDocumentationProvider() {
        try {
            // The leading slash makes this an absolute classpath path, so every subclass reads the
            // same file.
            InputStream docUrlInputStream = getClass().getResourceAsStream(DOCUMENTATION_URLS_PATH);
            Properties properties = new Properties();
            properties.load(docUrlInputStream);
            for (Map.Entry entry : properties.entrySet()) {
                String entryKey = (String)entry.getKey();
                String entryValue = (String)entry.getValue();
                // Upper-casing makes lookups case-insensitive; if two keys differ only in case,
                // the later one read from the Properties replaces the earlier.
                fullNameDocUrlMap.put(entryKey.toUpperCase(), entryValue);
            }
        } catch (IOException ex) {
            LOG.warn(ex.getMessage());
            // The dialog is deferred with invokeLater because it must be shown on the event
            // dispatch thread; the map stays empty and no URLs are found.
            ApplicationManager.getApplication().invokeLater(() -> {
                Messages.showWarningDialog(ex.getMessage(), "Error");
            });
        }
    }

    /**
     * Returns null for a null or empty name, or for a name absent from the map.
     */
    private String getDocUrl(String fullName) {
        String result = null;
        if (!StringUtil.isEmpty(fullName)) {
            String upperCasedFullName = fullName.toUpperCase();
            result = fullNameDocUrlMap.get(upperCasedFullName);
        }
        return result;
    }

    /**
     * Plain key lookup in the same map; the caller passes an upper-cased absolute path.
     */
    protected String getFullName(String url) {
        return fullNameDocUrlMap.get(url);
    }

    @Nls
    @Nullable
    public String fetchExternalDocumentation(final Project project, final PsiElement element, final List<String> urls, final boolean onHover) {
        String result = null;
        if (!LicenseValidator.isProductDisabled()) {
            // The element stands in as its own original element; with no full name the method
            // returns null without generating anything.
            String fullName = getFullName(element, element);
            if (!StringUtil.isEmpty(fullName)) {
                // A read action is needed because generateDoc and the PSI calls require the read
                // lock.
                result = ApplicationManager.getApplication().runReadAction(new Computable<String>() {
                    @Override
                    public String compute() {
                        String result = "";
                        String generatedDoc = generateDoc(element, element);
                        if (StringUtil.isNotEmpty(generatedDoc)) {
                            result += generatedDoc;
                        }
                        // Bundled page content is appended only when the call does not come from
                        // the hover popup; the onHover parameter is not consulted.
                        if (!onMouseHover()) {
                            if (!ContainerUtil.isEmpty(urls)) {
                                try {
                                    // Only the first URL is used; when no bundled copy exists,
                                    // getOfflineDocUrl returns it unchanged and it is opened
                                    // directly.
                                    String url = ContainerUtil.getFirstItem(urls);
                                    if (StringUtil.isNotEmpty(url)) {
                                        String offlineDocUrl = getOfflineDocUrl(url);
                                        String offlineDoc = fetchOfflineDocumentation(element, new URL(offlineDocUrl));
                                        if (StringUtil.isNotEmpty(offlineDoc)) {
                                            result += "<br/>" + RaldeVoConstants.LINE_SEPARATOR + offlineDoc;
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Any failure, including a malformed URL, is logged and its
                                    // message is shown inside the documentation instead of
                                    // propagating.
                                    LOG.warn(ex.getMessage());
                                    result += "<br/>" + RaldeVoConstants.LINE_SEPARATOR + ex.getMessage();
                                }
                            }
                        }
                        return result;
                    }
                });
            }
        }
        return result;
    }

    private boolean onMouseHover() {
        boolean result = false;
        // Decided by IcExceptionUtil.invokedFrom matching the hover popup manager's class name,
        // not by any argument.
        if (IcExceptionUtil.invokedFrom("EditorMouseHoverPopupManager")) {
            result = true;
        }
        return result;
    }

    private String fetchExternalDocumentation(URL _url) throws IOException {
        String result = "";
        HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
        // HttpConfigurable applies the IDE proxy settings to the connection; with no instance
        // available the result stays an empty string.
        if (httpConfigurable != null) {
            String transformedText;
            HttpURLConnection con = httpConfigurable.openHttpConnection(_url.toExternalForm());
            Reader r = new InputStreamReader(con.getInputStream(), RaldeVoConstants.DEFAULT_ENCODING_NAME);
            String text = StreamUtil.readText(r);
            transformedText = transformExternalDocumentation(text);
            result = "<span>" + RaldeVoConstants.LINE_SEPARATOR + transformedText + RaldeVoConstants.LINE_SEPARATOR
                    + "</span>" + RaldeVoConstants.LINE_SEPARATOR;
        }
        return result;
    }

    private String transformExternalDocumentation(String html) {
        String result = html;
        // Drops any text before the first '<HTML' in any case, e.g. '<!DOCTYPE html><html>...'
        // becomes '<html>...'; text without it is returned as is.
        int htmlIndex = StringUtil.indexOfIgnoreCase(result, "<HTML", 0);
        if (htmlIndex != -1) {
            result = result.substring(htmlIndex);
        }
        return result;
    }

    private String fetchOfflineDocumentation(PsiElement element, URL _url) throws IOException {
        String result = "";
        Set<String> keywords = null;
        // The element the user actually invoked documentation on, if the platform stored it;
        // subclasses receive null when it is absent or no longer resolvable.
        SmartPsiElementPointer originalElementPointer = element.getUserData(DocumentationManager.ORIGINAL_ELEMENT_KEY);
        PsiElement originalElement = originalElementPointer != null ? originalElementPointer.getElement() : null;
        // Opened with openStream rather than through HttpConfigurable, because this URL normally
        // points at a bundled classpath resource.
        Reader r = new InputStreamReader(_url.openStream(), RaldeVoConstants.DEFAULT_ENCODING_NAME);
        String doc = StreamUtil.readText(r);
        doc = transformOfflineDocumentation(element, originalElement, doc);
        result = "<div class='content'>" + RaldeVoConstants.LINE_SEPARATOR + doc + RaldeVoConstants.LINE_SEPARATOR + "</div>" + RaldeVoConstants.LINE_SEPARATOR;
        return result;
    }

    /**
     * The default only wraps the page in a span; subclasses can override it, for example to call
     * extractSubset.
     */
    protected String transformOfflineDocumentation(PsiElement element, PsiElement originalElement, String doc) {
        return "<span>" + RaldeVoConstants.LINE_SEPARATOR + doc + RaldeVoConstants.LINE_SEPARATOR
                + "</span>" + RaldeVoConstants.LINE_SEPARATOR;
    }

    /**
     * Cuts a bundled page down to one table row: a td whose data-title is in _dataTitles and whose
     * tag-stripped text equals the element's trimmed text, both compared case-insensitively. With
     * exactly one match, each non-blank cell of that row is emitted, preceded by its bold
     * data-title unless show is false and the title is a matching title; zero or several matches
     * return offlineDoc unchanged. For a row Field Name=Id, Type=string, element text Id,
     * FIELD_DATA_TITLES and show false, the result is
     * <div>Id<br/><b>Type</b><br/>string<br/></div>.
     */
    @NotNull
    protected String extractSubset(PsiElement element, PsiElement originalElement, String offlineDoc, Set<String> _dataTitles, boolean show) {
        String result = offlineDoc;
        Set<String> dataTitles = new HashSet<String>();
        for (String dataTitle : _dataTitles) {
            dataTitles.add(dataTitle.toUpperCase());
        }
        // Prefers the original element so the compared text is what the user pointed at.
        PsiElement _element = originalElement != null ? originalElement : element;
        final String textBody = StringUtil.trim(_element.getText());
        PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(_element.getProject());
        // The page text is parsed into a throwaway HTML PSI file, named after the element text, so
        // its tags can be walked as XML.
        XmlFile xmlFile = (XmlFile)psiFileFactory.createFileFromText(textBody, HTMLLanguage.INSTANCE, offlineDoc, true, true);
        XmlTag rootTag = xmlFile.getRootTag();

        // Matches the table cell whose data title is one of the requested titles and whose text is the element's text
        ElementFilterBase<XmlTag> curFilter = new ElementFilterBase<XmlTag>(XmlTag.class) {
            @Override
            protected boolean isElementAcceptable(@NotNull XmlTag xmlTag, PsiElement psiElement) {
                boolean result = false;
                String name = xmlTag.getName();
                if (StringUtil.equalsIgnoreCase(TD_TAG_NAME, name)) {
                    String dataTitle = xmlTag.getAttributeValue(DATA_TITLE_ATTRIBUTE_NAME);
                    if (dataTitle != null && dataTitles.contains(dataTitle.toUpperCase())) {
                        String trimmedTagTextBody = getTextBody(xmlTag);
                        if (StringUtil.equalsIgnoreCase(textBody, trimmedTagTextBody)) {
                            result = true;
                        }
                    }
                }
                return result;
            }
        };
        FilterElementProcessor curProcessor = new FilterElementProcessor(curFilter);
        if (XmlUtil.processXmlElements(rootTag, curProcessor, true)) {
            List resultList = curProcessor.getResults();
            // More than one match is treated like none, because the row would be ambiguous.
            if (!ContainerUtil.isEmpty(resultList) && resultList.size() == 1) {
                StringBuilder allSubsequentContent = new StringBuilder();
                allSubsequentContent.append("<div>");
                XmlTag matchedTag = (XmlTag)ContainerUtil.getFirstItem(resultList);
                // Moves from the matched cell to its row, whose child tags are the cells to emit.
                matchedTag = matchedTag.getParentTag();
                if (matchedTag != null) {
                    XmlTag[] subTags = matchedTag.getSubTags();
                    if (subTags != null) {
                        for (XmlTag subTag : subTags) {
                            String dataTitle = subTag.getAttributeValue(DATA_TITLE_ATTRIBUTE_NAME);
                            String content = null;
                            XmlTagValue xmlTagValue = subTag.getValue();
                            if (xmlTagValue != null) {
                                // Raw inner text of the cell, so markup inside it is kept in the
                                // output.
                                content = xmlTagValue.getText();
                            }
                            if (StringUtil.isNotEmpty(StringUtil.trim(content))) {
                                if (StringUtil.isNotEmpty(dataTitle)) {
                                    if (show || !dataTitles.contains(dataTitle.toUpperCase())) {
                                        allSubsequentContent.append("<b>").append(dataTitle).append("</b>").append("<br/>");
                                    }
                                }
                                allSubsequentContent.append(content).append("<br/>");
                            }
                        }
                    }
                }
                allSubsequentContent.append("</div>");
                result = allSubsequentContent.toString();
            }
        }
        // Backs the @NotNull contract; reportNullViolation throws rather than returning.
        if (result == null) {
            reportNullViolation(0);
        }
        return result;
    }

    /**
     * True only when getUrlFor yields at least one URL, so elements without a mapped full name
     * show no documentation.
     */
    public boolean hasDocumentationFor(PsiElement element, PsiElement originalElement) {
        boolean result = false;
        if (!LicenseValidator.isProductDisabled()) {
            List urls = getUrlFor(element, originalElement);
            if (!ContainerUtil.isEmpty(urls)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Nothing is configurable, so no prompt is offered and promptToConfigureDocumentation does
     * nothing.
     */
    public boolean canPromptToConfigureDocumentation(PsiElement element) {
        return false;
    }

    public void promptToConfigureDocumentation(PsiElement element) {
    }

    /**
     * Returning false here and in handleExternalLink leaves opening documentation and links to the
     * platform's default handling.
     */
    public boolean handleExternal(PsiElement element, PsiElement originalElement) {
        return false;
    }

    public boolean handleExternalLink(PsiManager psiManager, String link, PsiElement context) {
        return false;
    }

    /**
     * Accepting every link routes each clicked link to fetchExternalDocumentation(String,
     * PsiElement).
     */
    public boolean canFetchDocumentationLink(String link) {
        return true;
    }

    @Override
    @NotNull
    public String fetchExternalDocumentation(@NotNull final String link, @Nullable final PsiElement element) {
        // A null link throws IllegalArgumentException through reportNullViolation.
        if (link == null) {
            reportNullViolation(1);
        }
        String result = "";
        if (!LicenseValidator.isProductDisabled()) {
            result = ApplicationManager.getApplication().runReadAction(new Computable<String>() {
                @Override
                public String compute() {
                    String result = "";
                    String offlineDocUrl = getOfflineDocUrl(link);
                    // A differing URL means a bundled copy of the linked page exists, so it is
                    // read instead of the network.
                    if (!StringUtil.equals(link, offlineDocUrl)) {
                        try {
                            String offlineDoc = fetchOfflineDocumentation(element, new URL(offlineDocUrl));
                            result = offlineDoc;
                        } catch (IOException ex) {
                            LOG.warn(ex.getMessage());
                            result = ex.getMessage();
                        }
                    } else {
                        // Otherwise the link is resolved against the element's first documentation
                        // URL; e.g. base .../abc/page.htm with link other.htm#sec gives
                        // .../abc/other.htm#sec, and cutting the ref's 3 characters plus the '#'
                        // leaves .../abc/other.htm.
                        List urls = getUrlFor(element, element);
                        if (!ContainerUtil.isEmpty(urls)) {
                            try {
                                URL baseUrl = new URL((String)ContainerUtil.getFirstItem(urls));
                                URL url = new URL(baseUrl, link);
                                String absolutePath = url.toExternalForm();
                                String ref = url.getRef();
                                if (StringUtil.isNotEmpty(ref)) {
                                    absolutePath = absolutePath.substring(0, absolutePath.length() - (ref.length() + 1));
                                }
                                String upperCaseAbsolutePath = absolutePath.toUpperCase();
                                // A non-empty answer from getFullName adds subclass-generated text
                                // before the fetched page.
                                String fullName = getFullName(upperCaseAbsolutePath);
                                if (StringUtil.isNotEmpty(fullName)) {
                                    String doc = getGeneratedDoc(element, fullName);
                                    if (StringUtil.isNotEmpty(doc)) {
                                        result += doc;
                                    }
                                }
                                // The page itself is fetched over HTTP with the ref still in the
                                // URL.
                                result += fetchExternalDocumentation(url);
                            } catch (IOException ex) {
                                // Network and URL errors are logged and their message is appended
                                // to whatever was built so far.
                                LOG.warn(ex.getMessage());
                                result += ex.getMessage();
                            }
                        }
                    }
                    return result;
                }
            });
        }
        if (result == null) {
            reportNullViolation(2);
        }
        return result;
    }

    @Nullable
    public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
        List result = null;
        if (!LicenseValidator.isProductDisabled()) {
            String fullName = getFullName(element, originalElement);
            if (StringUtil.isNotEmpty(fullName)) {
                String docUrl = getDocUrl(fullName);
                if (StringUtil.isNotEmpty(docUrl)) {
                    // Turns a content-service path into a page path, e.g.
                    // .../get_document_content/abc/page.htm/en-us/1.0 becomes
                    // .../atlas.en-us.abc.meta/abc/page.htm/en-us/1.0.
                    docUrl = docUrl.replaceFirst("/get_document_content/([^/]+)/", "/atlas.en-us.$1.meta/$1/");
                    // Then drops a trailing locale and version with one digit after the dot,
                    // leaving .../atlas.en-us.abc.meta/abc/page.htm; URLs matching neither pattern
                    // pass through unchanged.
                    docUrl = docUrl.replaceFirst("/en-us/\\d+\\.\\d$", "");
                    result = List.of(docUrl);
                }
            }
        }
        return result;
    }

    private String getOfflineDocUrl(String url) {
        String result = url;
        if (!StringUtil.isEmpty(url)) {
            // Use the bundled copy of the page when one exists
            String fileName = url.replaceFirst(".*?([^/]+?\\.htm).*", "$1");
            fileName = OFFLINE_DOCS_PATH + fileName;
            // The regex keeps the first run of non-slash characters ending in .htm, e.g.
            // a/b/page.htm#sec gives /docs/api/page.htm; when no such resource exists the input is
            // returned unchanged.
            URL offlineDocUrl = this.getClass().getResource(fileName);
            if (offlineDocUrl != null) {
                result = offlineDocUrl.toExternalForm();
            }
        }
        return result;
    }

    /**
     * Subclasses return the name keyed in the properties file for an element, in any case, or null
     * or empty when it has none.
     */
    protected abstract String getFullName(PsiElement element, PsiElement originalElement);

    /**
     * Subclasses return documentation text for a full name reached through a link; empty text adds
     * nothing.
     */
    protected abstract String getGeneratedDoc(PsiElement element, String identifier);

    @NotNull
    static String getTextBody(@NotNull XmlTag xmlTag) {
        if (xmlTag == null) {
            reportNullViolation(3);
        }
        String result = xmlTag.getText();
        result = StringUtil.stripHtml(result, true);
        result = StringUtil.trim(result);
        if (result == null) {
            reportNullViolation(4);
        }
        return result;
    }

    private static void reportNullViolation(int kind) {
        Object[] constructorArgs;
        String constructorFormatString;
        switch (kind) {
            case 3:
                constructorArgs = new Object[3];
                break;
            case 1:
                constructorArgs = new Object[3];
                break;
            default:
                constructorArgs = new Object[2];
        }

        switch (kind) {
            case 3:
                constructorArgs[0] = "xmlTag";
                break;
            case 1:
                constructorArgs[0] = "link";
                break;
            default:
                constructorArgs[0] = "com/raldevo/intellij/common/editor/documentation/AbstractDocumentationProvider";
        }

        switch (kind) {
            case 3:
                constructorArgs[1] = "com/raldevo/intellij/common/editor/documentation/AbstractDocumentationProvider";
                break;
            case 1:
                constructorArgs[1] = "com/raldevo/intellij/common/editor/documentation/AbstractDocumentationProvider";
                break;
            case 4:
                constructorArgs[1] = "getTextBody";
                break;
            case 2:
                constructorArgs[1] = "fetchExternalDocumentation";
                break;
            default:
                constructorArgs[1] = "extractSubset";
        }

        // Only the argument messages need a third value, the method name; the other kinds have a
        // two-slot array.
        switch (kind) {
            case 3:
                constructorArgs[2] = "getTextBody";
                break;
            case 1:
                constructorArgs[2] = "fetchExternalDocumentation";
                break;
        }

        switch (kind) {
            case 3:
            case 1:
                constructorFormatString = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            default:
                constructorFormatString = "@NotNull method %s.%s must not return null";
        }

        switch (kind) {
            case 3:
            case 1:
                throw new IllegalArgumentException(String.format(constructorFormatString, constructorArgs));
        }

        throw new IllegalStateException(String.format(constructorFormatString, constructorArgs));
    }
}
