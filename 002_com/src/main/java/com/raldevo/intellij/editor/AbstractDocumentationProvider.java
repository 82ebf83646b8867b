/*
 * Supplies IntelliJ quick documentation by mapping an element's full name, which a subclass
 * computes, to a documentation URL loaded from a bundled properties file. getUrlFor turns that
 * name into a URL, and hasDocumentationFor reports whether one exists. The fetch methods combine
 * the subclass's generated text with page HTML, read from a bundled offline copy under /docs/api/
 * when one exists and otherwise from the URL itself. Subclasses can cut an offline page down with
 * extractSubset inside transformOfflineDocumentation. The name-to-URL map is filled once in the
 * constructor and only read after that.
 */
package com.raldevo.intellij.editor;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.license.LicenseValidator;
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
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.xml.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDocumentationProvider extends DocumentationProviderEx implements ExternalDocumentationProvider,
    ExternalDocumentationHandler {
    private static final Logger LOG = Logger.getInstance(AbstractDocumentationProvider.class);

    private static final String DOCUMENTATION_URLS_PATH = "/docs/documentation_urls.properties";
    private static final String OFFLINE_DOCS_PATH = "/docs/api/";
    private static final String TD_TAG_NAME = "td";
    private static final String DATA_TITLE_ATTRIBUTE_NAME = "data-title";

    /**
     * Keys are upper-cased full names, so lookups through getDocUrl ignore case; values are the
     * URLs exactly as written in the properties file.
     */
    private final Map<String, String> fullNameDocUrlMap = new BidirectionalMap<>();

    /**
     * Copies every entry of the bundled properties file into the map. On an IOException the map
     * stays empty, so getUrlFor finds nothing and no documentation is offered. invokeLater shows
     * the warning dialog on the event dispatch thread, which Swing dialogs require.
     */
    protected AbstractDocumentationProvider() {
        try {
            final InputStream docPathsInputStream = getClass().getResourceAsStream(DOCUMENTATION_URLS_PATH);
            final Properties docUrlProperties = new Properties();
            docUrlProperties.load(docPathsInputStream);
            for (Map.Entry<Object, Object> entry : docUrlProperties.entrySet()) {
                final String fullName = (String) entry.getKey();
                final String docUrl = (String) entry.getValue();
                fullNameDocUrlMap.put(fullName.toUpperCase(), docUrl);
            }
        } catch (final IOException e) {
            LOG.warn(e.getMessage());
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    Messages.showWarningDialog(e.getMessage(), "Error");
                }
            });
        }
    }

    /**
     * Returns null for a null or empty name. Upper-casing makes "Foo.bar" and "FOO.BAR" resolve to
     * the same entry.
     */
    private String getDocUrl(final String fullName) {
        if (StringUtil.isEmpty(fullName)) {
            return null;
        }

        final String fullNameKey = fullName.toUpperCase();
        return fullNameDocUrlMap.get(fullNameKey);
    }

    /**
     * Looks up the argument as given, with no case change; the link handler upper-cases its key
     * before calling this.
     */
    protected String getFullName(final String docUrl) {
        return fullNameDocUrlMap.get(docUrl);
    }

    /**
     * Runs under a read action because it reads PSI. It first adds the provider's own generateDoc
     * output, then the page for the first URL only. Any failure while reading the page appends the
     * exception message instead, so the generated part is still shown.
     */
    @Nullable
    @Override
    public String fetchExternalDocumentation(final Project project, final PsiElement element, final List<String> docUrls) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        return ApplicationManager.getApplication().runReadAction(new Computable<String>() {
            @Override
            public String compute() {
                String documentation = "";
                final String generatedDoc = generateDoc(element, element);
                if (StringUtil.isNotEmpty(generatedDoc)) {
                    documentation += generatedDoc;
                }

                if (!ContainerUtil.isEmpty(docUrls)) {
                    try {
                        String docUrl = ContainerUtil.getFirstItem(docUrls);
                        if (StringUtil.isNotEmpty(docUrl)) {
                            // Switches to a bundled file URL when one exists; otherwise
                            // fetchOfflineDocumentation opens the original URL directly.
                            docUrl = getOfflineDocUrl(docUrl);
                            final String externalDocumentation = fetchOfflineDocumentation(element, new URL(docUrl));
                            if (StringUtil.isNotEmpty(externalDocumentation)) {
                                documentation += "<br/>" + RaldeVoConstants.LINE_SEPARATOR + externalDocumentation;
                            }
                        }
                    } catch (Exception e) {
                        LOG.warn(e.getMessage());
                        documentation += "<br/>" + RaldeVoConstants.LINE_SEPARATOR + e.getMessage();
                    }
                }

                return documentation;
            }
        });
    }

    /**
     * Downloads the page through the IDE's configured HTTP connection, including its proxy
     * settings, so this call blocks on the network. It returns an empty string when no
     * HttpConfigurable instance is available.
     */
    private String fetchExternalDocumentation(final URL docUrl) throws IOException {
        String externalDocumentation = "";
        final HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
        if (httpConfigurable != null) {
            final HttpURLConnection connection = httpConfigurable.openHttpConnection(docUrl.toExternalForm());
            externalDocumentation = StreamUtil.readText(connection.getInputStream(), RaldeVoConstants.DEFAULT_ENCODING_NAME);
            externalDocumentation = "<span>" + RaldeVoConstants.LINE_SEPARATOR + transformExternalDocumentation(externalDocumentation)
                + RaldeVoConstants.LINE_SEPARATOR + "</span>" + RaldeVoConstants.LINE_SEPARATOR;
        }
        return externalDocumentation;
    }

    /**
     * Drops anything before the first "<html" in any case, so "<!DOCTYPE html><html>..." becomes
     * "<html>...". Text with no html tag is returned unchanged.
     */
    private String transformExternalDocumentation(String externalDocumentation) {
        final int htmlStartIndex = StringUtil.indexOfIgnoreCase(externalDocumentation, "<HTML", 0);
        if (htmlStartIndex != -1) {
            externalDocumentation = externalDocumentation.substring(htmlStartIndex);
        }
        return externalDocumentation;
    }

    /**
     * Recovers the element under the caret from the pointer that DocumentationManager stores on
     * the target, so subclasses can match on the text the user pointed at. This is null when no
     * pointer is attached. The page is read in the default encoding and its transformed form is
     * wrapped in a span.
     */
    private String fetchOfflineDocumentation(final PsiElement element, final URL docUrl) throws IOException {
        final PsiElement originalElement;
        final SmartPsiElementPointer originalElementPtr = element.getUserData(DocumentationManager.ORIGINAL_ELEMENT_KEY);
        originalElement = originalElementPtr != null ? originalElementPtr.getElement() : null;

        String offlineDocumentation = "<span>" + RaldeVoConstants.LINE_SEPARATOR
            + transformOfflineDocumentation(
                element, originalElement, StreamUtil.readText(docUrl.openStream(), RaldeVoConstants.DEFAULT_ENCODING_NAME))
            + RaldeVoConstants.LINE_SEPARATOR + "</span>" + RaldeVoConstants.LINE_SEPARATOR;
        return offlineDocumentation;
    }

    /**
     * Hook for subclasses, which can override it to reduce the page, for example with
     * extractSubset. Both element arguments are ignored here.
     */
    protected String transformOfflineDocumentation(final PsiElement element, final PsiElement originalElement, String offlineDocumentation) {
        // By default just wrap the documentation in a span
        offlineDocumentation = "<span>" + RaldeVoConstants.LINE_SEPARATOR + offlineDocumentation
            + RaldeVoConstants.LINE_SEPARATOR + "</span>" + RaldeVoConstants.LINE_SEPARATOR;
        return offlineDocumentation;
    }

    /**
     * Returns just the table row whose cell names this element. It picks td cells whose data-title
     * is in dataTitles, case ignored, and whose text equals the element text. For the row <td
     * data-title="Name">foo</td><td data-title="Description">does x</td>, with text "foo", titles
     * {"name"} and includeDataTitleHeader false, the result is "<div>foo<h2>Description</h2>does
     * x</div>".
     */
    @NotNull
    protected String extractSubset(
        final PsiElement element, final PsiElement originalElement, String offlineDocumentation, final Set<String> dataTitles,
        final boolean includeDataTitleHeader) {
        final Set<String> uppercaseDataTitles = new HashSet<>();
        for (String dataTitle : dataTitles) {
            uppercaseDataTitles.add(dataTitle.toUpperCase());
        }

        // The caret element is preferred because its text is what must equal a table cell.
        final PsiElement nameElement = originalElement != null ? originalElement : element;
        final String subsetName = StringUtil.trim(nameElement.getText());

        // Parses the page as a non-physical HTML PSI file named after the element text, so its
        // tags can be walked with the XML PSI API.
        final XmlFile htmlFile = (XmlFile) PsiFileFactory.getInstance(nameElement.getProject()).createFileFromText(
            subsetName, HTMLLanguage.INSTANCE, offlineDocumentation, true, true);
        final XmlTag rootTag = htmlFile.getRootTag();

        final PsiElementProcessor.CollectFilteredElements<XmlTag> processor = new PsiElementProcessor.CollectFilteredElements<>(new PsiElementFilter() {
            @Override
            public boolean isAccepted(PsiElement element) {
                if (element instanceof XmlTag) {
                    final XmlTag xmlTag = (XmlTag) element;
                    if (StringUtil.equalsIgnoreCase(TD_TAG_NAME, xmlTag.getName())) {
                        final String dataTitleValue = xmlTag.getAttributeValue(DATA_TITLE_ATTRIBUTE_NAME);
                        if (dataTitleValue != null && uppercaseDataTitles.contains(dataTitleValue.toUpperCase())) {
                            final String subsetNameCandidate = getTextBody(xmlTag);
                            return StringUtil.equalsIgnoreCase(subsetName, subsetNameCandidate);
                        }
                    }
                }
                return false;
            }
        });
        if (XmlUtil.processXmlElements(rootTag, processor, true)) {
            final Collection<XmlTag> tdTags = processor.getCollection();
            // Exactly one matching cell is required. With zero matches, or with several matching
            // rows, the original page is returned unchanged rather than choosing one.
            if (!ContainerUtil.isEmpty(tdTags) && tdTags.size() == 1) {
                final StringBuilder subsetDocumentationBuilder = new StringBuilder();
                subsetDocumentationBuilder.append("<div>");

                final XmlTag tdTag = ContainerUtil.getFirstItem(tdTags);
                // The documentation for the name is taken from every sibling cell in the same row,
                // including the matched cell itself.
                final XmlTag trTag = tdTag.getParentTag();

                if (trTag != null) {
                    final XmlTag[] documentationTdTags = trTag.getSubTags();
                    if (documentationTdTags != null) {
                        for (XmlTag documentationTdTag : documentationTdTags) {
                            final String titleValue = documentationTdTag.getAttributeValue(DATA_TITLE_ATTRIBUTE_NAME);
                            String bodyValue = null;
                            final XmlTagValue contentValue = documentationTdTag.getValue();
                            if (contentValue != null) {
                                bodyValue = contentValue.getText();
                            }

                            // Cells whose body is empty or only whitespace are skipped entirely,
                            // header included.
                            if (StringUtil.isNotEmpty(StringUtil.trim(bodyValue))) {
                                // A header is written only for a cell that has a data-title. The
                                // matched title columns get one only when includeDataTitleHeader
                                // is true.
                                if (StringUtil.isNotEmpty(titleValue) && (includeDataTitleHeader || !uppercaseDataTitles.contains(titleValue.toUpperCase()))) {
                                    subsetDocumentationBuilder.append("<h2>").append(titleValue).append("</h2>");
                                }
                                subsetDocumentationBuilder.append(bodyValue);
                            }
                        }
                    }
                }
                subsetDocumentationBuilder.append("</div>");
                offlineDocumentation = subsetDocumentationBuilder.toString();
            }
        }

        return offlineDocumentation;
    }

    /**
     * True exactly when getUrlFor yields a URL, which needs a known full name with an entry in the
     * map.
     */
    @Override
    public boolean hasDocumentationFor(final PsiElement element, final PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        final List<String> documentationUrls = getUrlFor(element, originalElement);
        return !ContainerUtil.isEmpty(documentationUrls);
    }

    @Override
    public boolean canPromptToConfigureDocumentation(final PsiElement element) {
        return false;
    }

    @Override
    public void promptToConfigureDocumentation(final PsiElement element) {
    }

    /**
     * Returning false means this provider does not open external documentation itself.
     */
    @Override
    public boolean handleExternal(final PsiElement element, final PsiElement originalElement) {
        return false;
    }

    @Override
    public boolean handleExternalLink(final PsiManager psiManager, final String link, final PsiElement context) {
        return false;
    }

    /**
     * Returning true sends every link clicked in the popup to fetchExternalDocumentation(link,
     * element) below.
     */
    @Override
    public boolean canFetchDocumentationLink(final String link) {
        return true;
    }

    @NotNull
    @Override
    public String fetchExternalDocumentation(@NotNull final String link, @Nullable final PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return "";
        }

        final String result = ApplicationManager.getApplication().runReadAction(new Computable<String>() {
            @Override
            public String compute() {
                String externalDocumentation = "";

                // getOfflineDocUrl returns the link unchanged unless a bundled copy exists, so a
                // different result means an offline page is available.
                final String offlineDocUrl = getOfflineDocUrl(link);
                if (!StringUtil.equals(link, offlineDocUrl)) {
                    try {
                        return fetchOfflineDocumentation(element, new URL(offlineDocUrl));
                    } catch (IOException e) {
                        LOG.warn(e.getMessage());
                        return e.getMessage();
                    }
                } else {
                    // Get the documentation link from the element
                    final List<String> docUrls = getUrlFor(element, element);
                    if (!ContainerUtil.isEmpty(docUrls)) {
                        URL linkUrl;
                        try {
                            final URL docUrl = new URL(ContainerUtil.getFirstItem(docUrls));
                            linkUrl = new URL(docUrl, link);

                            String linkUrlKey = linkUrl.toExternalForm();
                            final String linkRef = linkUrl.getRef();
                            if (StringUtil.isNotEmpty(linkRef)) {
                                linkUrlKey = linkUrlKey.substring(0, linkUrlKey.length() - (linkRef.length() + 1));
                            }
                            // Upper-cased to match the key form used by the map.
                            linkUrlKey = linkUrlKey.toUpperCase();
                            final String fullName = getFullName(linkUrlKey);
                            if (StringUtil.isNotEmpty(fullName)) {
                                final String generatedDoc = getGeneratedDoc(element, fullName);
                                if (StringUtil.isNotEmpty(generatedDoc)) {
                                    externalDocumentation += generatedDoc;
                                }
                            }
                            // The downloaded page goes after any generated text. An IOException
                            // adds only its message.
                            externalDocumentation += fetchExternalDocumentation(linkUrl);
                        } catch (IOException e) {
                            LOG.warn(e.getMessage());
                            externalDocumentation += e.getMessage();
                        }
                    }
                }
                return externalDocumentation;
            }
        });

        return result;
    }

    /**
     * Yields at most one URL. The list is empty when the product is disabled, the subclass gives
     * no name, or the name has no entry in the map.
     */
    public List<String> getUrlFor(final PsiElement element, final PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            return Collections.emptyList();
        }

        final List<String> docUrls = new LinkedList<>();
        final String fullName = getFullName(element, originalElement);
        if (StringUtil.isNotEmpty(fullName)) {
            String docUrl = getDocUrl(fullName);
            // For example, ".../get_document_content/guide/page.htm/en-us/48.0" becomes
            // ".../atlas.en-us.guide.meta/guide/page.htm".
            if (StringUtil.isNotEmpty(docUrl)) {
                // Rewrite document content URLs to the atlas form and strip a trailing locale/version suffix
                docUrl = docUrl
                    .replaceFirst("/get_document_content/([^/]+)/", "/atlas.en-us.$1.meta/$1/")
                    .replaceFirst("/en-us/\\d+\\.\\d$", "");
                docUrls.add(docUrl);
            }
        }
        return docUrls;
    }

    /**
     * Returns a bundled resource URL when /docs/api/ holds a file named like the URL's ".htm"
     * segment, and otherwise returns the input.
     */
    private String getOfflineDocUrl(final String docUrl) {
        if (StringUtil.isEmpty(docUrl)) {
            return docUrl;
        }

        // Get the filename of the doc URL up to and including its ".htm" extension
        final String filename = docUrl.replaceFirst(".*?([^/]+?\\.htm).*", "$1");

        final String offlineDocPath = OFFLINE_DOCS_PATH + filename;
        // The path is absolute, so the resource is resolved from the root of the concrete class's
        // class loader.
        final URL offlineDocUrl = getClass().getResource(offlineDocPath);
        if (offlineDocUrl != null) {
            return offlineDocUrl.toExternalForm();
        }

        return docUrl;
    }

    /**
     * @param element the element being documented
     * @param originalElement the original element being documented
     * @return the full name used to look up the element's documentation URL
     */
    protected abstract String getFullName(PsiElement element, PsiElement originalElement);

    /**
     * Text placed before a linked page, looked up by the full name found for that link. An empty
     * result adds nothing.
     */
    protected abstract String getGeneratedDoc(PsiElement element, String fullName);

    /**
     * Returns the tag's text with the markup removed and whitespace trimmed, for comparison with
     * the element name.
     */
    @NotNull
    private static String getTextBody(@NotNull final XmlTag xmlTag) {
        return StringUtil.trim(StringUtil.stripHtml(xmlTag.getText(), true));
    }
}
