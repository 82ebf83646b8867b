/*
 * Supplies documentation popups for code elements by mapping a full name, which subclasses
 * compute, to a documentation URL read from a bundled properties file. getUrlFor drives
 * hasDocumentationFor and both fetch paths. The element-based fetch combines doc from generateDoc
 * with the page of the first URL, read from a bundled copy under /docs/api/ when one exists. The
 * link-based fetch prefers a bundled page and otherwise resolves the link against the element's
 * URL and downloads it through the IDE's HTTP settings. Subclasses supply getFullName and
 * getGeneratedDoc and may override transformOfflineDocumentation, for instance with extractSubset.
 */
package com.raldevo.intellij.editor;

import com.raldevo.RaldeVoConstants;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.lang.documentation.DocumentationProviderEx;
import com.intellij.lang.documentation.ExternalDocumentationHandler;
import com.intellij.lang.documentation.ExternalDocumentationProvider;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.StreamUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.xml.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDocumentationProvider extends DocumentationProviderEx
        implements ExternalDocumentationHandler, ExternalDocumentationProvider {

    static final Logger LOG = Logger.getInstance(AbstractDocumentationProvider.class);
    /**
     * Classpath resource whose keys are full names and whose values are documentation URLs, loaded
     * once per instance by the constructor.
     */
    private static final String DOCUMENTATION_URLS_PATH = "/docs/documentation_urls.properties";
    private static final String OFFLINE_DOCS_PATH = "/docs/api/";
    /**
     * extractSubset matches table cells by this tag name and by the value of this attribute.
     */
    private static final String TD_TAG_NAME = "td";
    private static final String DATA_TITLE_ATTRIBUTE_NAME = "data-title";
    private static final String SPAN_TAG_START = "<span>";
    private static final String SPAN_TAG_END = "</span>";
    private static final String DIV_TAG_START = "<div>";
    private static final String DIV_TAG_END = "</div>";
    private static final String H2_TAG_START = "<h2>";
    private static final String H2_TAG_END = "</h2>";
    private static final String LINE_BREAK = "<br/>";
    /**
     * Keys are stored upper-cased, so getDocUrl matches full names case-insensitively; values are
     * the URLs exactly as written in the properties file.
     */
    private final Map<String, String> fullNameDocUrlMap;

    /**
     * Runs on every construction; an IOException while loading leaves the map empty or partly
     * filled, is logged, and is shown in a warning dialog later on the UI thread through
     * invokeLater.
     */
    protected AbstractDocumentationProvider() {
        fullNameDocUrlMap = new BidirectionalMap<String, String>();
        try {
            InputStream stream = getClass().getResourceAsStream(DOCUMENTATION_URLS_PATH);
            Properties documentationUrls = new Properties();
            documentationUrls.load(stream);
            for (Map.Entry<Object, Object> entry : documentationUrls.entrySet()) {
                String fullName = (String) entry.getKey();
                String docUrl = (String) entry.getValue();
                // Two keys differing only in case collapse to one entry, and whichever the
                // Properties iteration visits last wins.
                fullNameDocUrlMap.put(fullName.toUpperCase(), docUrl);
            }
        } catch (final IOException e) {
            LOG.warn(e.getMessage());
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                public void run() {
                    Messages.showWarningDialog(e.getMessage(), "Error");
                }
            });
        }
    }

    /**
     * Returns null for a null or empty name, otherwise the URL stored under the upper-cased name,
     * e.g. "abs" looks up "ABS"; null when no entry exists.
     */
    protected String getDocUrl(@Nullable final String fullName) {
        if (StringUtil.isEmpty(fullName)) {
            return null;
        }
        String key = fullName.toUpperCase();
        String url = fullNameDocUrlMap.get(key);
        return url;
    }

    /**
     * Uses the argument as a key exactly as given, with no upper-casing, so callers must pass it
     * already in upper case, as the link-based fetch does.
     */
    protected String getFullName(String fullName) {
        String url = fullNameDocUrlMap.get(fullName);
        return url;
    }

    /**
     * Runs in a read action so PSI can be accessed; the result starts with generateDoc output and
     * may have a line break and the page of the first URL appended, so later URLs in the list are
     * ignored.
     */
    @Nullable
    public String fetchExternalDocumentation(final Project project,
                                             final PsiElement element,
                                             final List<String> docUrls) {
        return ApplicationManager.getApplication().runReadAction(new Computable<String>() {
            @Override
            public String compute() {
                String doc = "";
                String generatedDoc;
                if (StringUtil.isNotEmpty(generatedDoc = generateDoc(element, element))) {
                    doc += generatedDoc;
                }

                if (!ContainerUtil.isEmpty(docUrls)) {
                    try {
                        String docUrl;
                        if (StringUtil.isNotEmpty(docUrl = ContainerUtil.getFirstItem(docUrls))) {
                            // When no bundled page exists, the original online URL comes back and
                            // is then read directly through URL.openStream.
                            String offlineDocUrl = getOfflineDocUrl(docUrl);
                            String offlineDoc;
                            if (StringUtil.isNotEmpty(offlineDoc = fetchOfflineDocumentation(element, new URL(offlineDocUrl)))) {
                                doc += LINE_BREAK + RaldeVoConstants.LINE_SEPARATOR + offlineDoc;
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, including a malformed URL or a read error, is logged and
                        // its message is appended to the popup text instead of aborting it.
                        LOG.warn(e.getMessage());
                        doc += LINE_BREAK + RaldeVoConstants.LINE_SEPARATOR + e.getMessage();
                    }
                }
                return doc;
            }
        });
    }

    /**
     * SneakyThrows lets IOExceptions from the connection escape unchecked; returns an empty string
     * when no HttpConfigurable instance exists, otherwise the UTF-8 body wrapped in a span.
     */
    @SneakyThrows
    final String fetchExternalDocumentation(URL docUrl) {
        String doc = "";
        HttpConfigurable httpConfigurable;
        if ((httpConfigurable = HttpConfigurable.getInstance()) != null) {
            HttpURLConnection connection;
            String externalDoc = StreamUtil
                    .readText(((connection = httpConfigurable.openHttpConnection(docUrl.toExternalForm()))).getInputStream(), "UTF-8");
            doc =
                    SPAN_TAG_START + RaldeVoConstants.LINE_SEPARATOR
                            + transformExternalDocumentation(externalDoc)
                            + RaldeVoConstants.LINE_SEPARATOR + SPAN_TAG_END
                            + RaldeVoConstants.LINE_SEPARATOR;
        }
        return doc;
    }

    /**
     * Drops everything before the first "<HTML" found case-insensitively, e.g. "<!DOCTYPE
     * html>\n<html>x" becomes "<html>x"; text without that marker is returned unchanged.
     */
    private String transformExternalDocumentation(String externalDoc) {
        int htmlStartIndex;
        if ((htmlStartIndex = StringUtil.indexOfIgnoreCase(externalDoc, "<HTML", 0)) != -1) {
            externalDoc = externalDoc.substring(htmlStartIndex);
        }
        return externalDoc;
    }

    /**
     * Recovers the element the popup was invoked on from the smart pointer that
     * DocumentationManager stores in the user data; it is null when no pointer is stored or the
     * element is gone.
     */
    @SneakyThrows
    final String fetchOfflineDocumentation(PsiElement element, URL docUrl) {
        SmartPsiElementPointer originalElementPointer;
        PsiElement originalPsiElement = (originalElementPointer = ((SmartPsiElementPointer) element
                .getUserData(DocumentationManager.ORIGINAL_ELEMENT_KEY))) != null ? originalElementPointer
                .getElement() : null;

        String doc;
        // The whole resource is read as UTF-8 before transforming, so large pages are held in
        // memory in full.
        String offlineDoc = StreamUtil.readText(docUrl.openStream(), "UTF-8");
        doc = SPAN_TAG_START + RaldeVoConstants.LINE_SEPARATOR +
                transformOfflineDocumentation(element, originalPsiElement, offlineDoc)
                + RaldeVoConstants.LINE_SEPARATOR + SPAN_TAG_END
                + RaldeVoConstants.LINE_SEPARATOR;

        return doc;
    }

    /**
     * The default ignores both elements and only wraps the text in a span, so with
     * fetchOfflineDocumentation the page ends up inside two nested spans.
     */
    protected String transformOfflineDocumentation(PsiElement element, final PsiElement originalElement, String offlineDoc) {
        return SPAN_TAG_START + RaldeVoConstants.LINE_SEPARATOR + offlineDoc
                + RaldeVoConstants.LINE_SEPARATOR + SPAN_TAG_END
                + RaldeVoConstants.LINE_SEPARATOR;
    }

    // Returns the table row whose cell matches the element's text, or the given html unchanged
    @NotNull
    protected String extractSubset(PsiElement element,
                                   final PsiElement originalPsiElement,
                                   String html, final String subsetName,
                                   final boolean insertTitle) {
        // The text to look for is the trimmed text of the original element when one is known,
        // otherwise that of the documented element.
        final String subset = trim((originalPsiElement != null ? originalPsiElement : element).getText());
        // Parses the page into a temporary HTML PSI file named after that text, so its tags can be
        // walked with the XML API.
        XmlFile xmlFile = (XmlFile)
                PsiFileFactory.getInstance((originalPsiElement != null ? originalPsiElement : element)
                        .getProject()).createFileFromText(subset, HTMLLanguage.INSTANCE,
                        html, true, true);
        XmlTag rootTag = xmlFile.getRootTag();
        // Accepts only td cells whose data-title equals subsetName and whose tag-stripped, trimmed
        // text equals the element text, both ignoring case.
        PsiElementFilter filter = new PsiElementFilter() {
            public boolean isAccepted(PsiElement psiElement) {
                if (psiElement instanceof XmlTag) {
                    XmlTag xmlSubsetNameTag = ((XmlTag) psiElement);
                    if (StringUtil.equalsIgnoreCase(TD_TAG_NAME, xmlSubsetNameTag.getName())) {
                        String dataSubsetName;
                        if (StringUtil.equalsIgnoreCase(subsetName, dataSubsetName = xmlSubsetNameTag
                                .getAttributeValue(DATA_TITLE_ATTRIBUTE_NAME))) {
                            String value;
                            return StringUtil.equalsIgnoreCase(subset, value = getTextBody(xmlSubsetNameTag));
                        }
                    }
                }
                return false;
            }
        };
        PsiElementProcessor.CollectFilteredElements elements =
                new PsiElementProcessor.CollectFilteredElements(filter);
        final Collection collection;
        String result = html;
        StringBuilder sb;
        // A row is extracted only when exactly one cell matches; with zero or several matches the
        // original html is returned untouched.
        if (XmlUtil.processXmlElements(rootTag, elements, true) && !ContainerUtil
                .isEmpty(collection = elements.getCollection())
                && collection.size() == 1) {
            (sb = new StringBuilder()).append(DIV_TAG_START);
            XmlTag xmlSubsetNameTag;
            XmlTag tableTag;
            XmlTag[] subTags;
            // Walks every sibling of the matched cell, its parent being the row; e.g. cells
            // Name="foo" and Description="Does X" with subsetName "Name" and insertTitle false
            // yield "<div>foo<h2>Description</h2>Does X</div>".
            if ((tableTag = (xmlSubsetNameTag = ((XmlTag) ContainerUtil.getFirstItem(collection)))
                    .getParentTag()) != null && (subTags = tableTag.getSubTags()) != null) {
                for (XmlTag tag : subTags) {
                    String dataSubsetName = tag.getAttributeValue(DATA_TITLE_ATTRIBUTE_NAME);
                    String value = null;
                    XmlTagValue tagValue;
                    if ((tagValue = tag.getValue()) != null) {
                        value = tagValue.getText();
                    }
                    // A cell whose text is blank is skipped together with its heading, and a cell
                    // without data-title gets no heading.
                    if (StringUtil.isNotEmpty(trim(value))) {
                        if (StringUtil.isNotEmpty(dataSubsetName)
                                && (insertTitle || !StringUtil.equalsIgnoreCase(subsetName, dataSubsetName))) {
                            sb.append(H2_TAG_START).append(dataSubsetName).append(H2_TAG_END);
                        }
                        sb.append(value);
                    }
                }
            }
            sb.append(DIV_TAG_END);
            result = sb.toString();
        }
        // Enforces the @NotNull contract at runtime; result starts as html, so it can only be null
        // when html was.
        if (result == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method %s.%s must not return null" , "com/raldevo/intellij/editor/AbstractDocumentationProvider", "extractSubset"));
        }
        return result;
    }

    /**
     * True only when the subclass yields a full name that has an entry in the URL map.
     */
    public boolean hasDocumentationFor(PsiElement psiElement, PsiElement psiElement1) {
        List urls;
        if (!ContainerUtil.isEmpty(urls = getUrlFor(psiElement, psiElement1))) {
            return true;
        }
        return false;
    }

    public boolean canPromptToConfigureDocumentation(PsiElement psiElement) {
        return false;
    }

    public void promptToConfigureDocumentation(PsiElement psiElement) {}

    public boolean handleExternal(PsiElement psiElement, PsiElement psiElement1) {
        return false;
    }

    public boolean handleExternalLink(PsiManager psiManager, String s, PsiElement psiElement) {
        return false;
    }

    /**
     * Every link is accepted here; the link-based fetchExternalDocumentation decides how to
     * resolve it.
     */
    public boolean canFetchDocumentationLink(String link) {
        return true;
    }

    @NotNull
    public String fetchExternalDocumentation(@NotNull final String link, @Nullable final PsiElement element) {
        if (link == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null" ,
                    "link", "com/raldevo/intellij/editor/AbstractDocumentationProvider", "fetchExternalDocumentation"));
        }
        // Runs under a read action; the null check afterwards enforces the @NotNull return
        // contract.
        String result = ApplicationManager.getApplication().runReadAction(new Computable<String>() {
            @Override
            public String compute() {
                String doc = "";
                String offlineDocUrl = getOfflineDocUrl(link);
                // A bundled page for the link wins outright: its content, or the read error
                // message, is the whole result.
                if (!StringUtil.equals(link, offlineDocUrl)) {
                    URL url;
                    try {
                        return fetchOfflineDocumentation(element, url = new URL(offlineDocUrl));
                    } catch (IOException e) {
                        LOG.warn(e.getMessage());
                        return e.getMessage();
                    }
                }
                // Otherwise the link is resolved relative to the element's first documentation
                // URL; when the element has none, an empty string is returned.
                List userHelpUrlForlink;
                if (!ContainerUtil.isEmpty(userHelpUrlForlink = getUrlFor(element, element))) {
                    try {
                        URL userHelpUrl = new URL((String) ContainerUtil.getFirstItem(userHelpUrlForlink));
                        URL realHelpUrl = new URL(userHelpUrl, link);
                        String realHelpUrlStr = realHelpUrl.toExternalForm();
                        String elementUserHelpUrl;
                        if (StringUtil.isNotEmpty(elementUserHelpUrl = realHelpUrl.getRef())) {
                            realHelpUrlStr = realHelpUrlStr
                                    .substring(0, realHelpUrlStr.length() - (elementUserHelpUrl.length() + 1));
                        }
                        // The upper-cased URL is then looked up as a key of the map; a non-empty
                        // hit and non-empty getGeneratedDoc output are placed before the
                        // downloaded page.
                        realHelpUrlStr = realHelpUrlStr.toUpperCase();
                        String userHelpFullName;
                        String realHelpUrlStrDoc;
                        if (StringUtil.isNotEmpty(userHelpFullName = getFullName(realHelpUrlStr))
                                && StringUtil.isNotEmpty(realHelpUrlStrDoc = getGeneratedDoc(element, userHelpFullName))) {
                            doc += realHelpUrlStrDoc;
                        }
                        // The download uses realHelpUrl, which still carries its fragment.
                        doc += fetchExternalDocumentation(realHelpUrl);
                    } catch (IOException e) {
                        LOG.warn(e.getMessage());
                        doc += e.getMessage();
                    }
                }
                return doc;
            }
        });
        if (result == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method %s.%s must not return null" , "com/raldevo/intellij/editor/AbstractDocumentationProvider", "fetchExternalDocumentation"));
        }
        return result;
    }

    public List<String> getUrlFor(PsiElement psiElement, PsiElement psiElement1) {
        List urls = new LinkedList();
        String docUrl;
        String fullName;
        if (StringUtil.isNotEmpty(fullName = getFullName(psiElement, psiElement1))
                && StringUtil.isNotEmpty(docUrl = getDocUrl(fullName))) {
            urls.add(docUrl);
        }
        return urls;
    }

    protected String getOfflineDocUrl(String docUrl) {
        if (StringUtil.isEmpty(docUrl)) {
            return docUrl;
        }
        // With no ".htm" in the URL the pattern does not match and the whole URL becomes the page
        // name.
        String pageName = docUrl.replaceFirst(".*?([^/]+?\\.htm).*", "$1");
        String pagePath = OFFLINE_DOCS_PATH + pageName;
        URL offlineDocUrl;
        if ((offlineDocUrl = getClass().getResource(pagePath)) != null) {
            return offlineDocUrl.toExternalForm();
        }
        // Returning the input unchanged is how callers detect that no bundled page exists, by
        // comparing it with the argument.
        return docUrl;
    }

    /**
     * Supplies the key looked up in the URL map for an element and its original element; an empty
     * result means no documentation.
     */
    protected abstract String getFullName(PsiElement psiElement, PsiElement psiElement1);

    /**
     * Supplies extra text for a full name found by following a link; an empty result adds nothing.
     */
    protected abstract String getGeneratedDoc(PsiElement element, String fullName);

    /**
     * Uses the caret in the selected text editor to find the element for the link; returns null
     * when there is no such editor, file or element, or no suitable reference.
     */
    public String fetchExternalDocumentation(String link, Project project) {
        FileEditorManager instance;
        Editor selectedTextEditor;
        EditorEx editor;
        VirtualFile file;
        PsiFile psiFile;
        PsiElement psiElement;
        if ((selectedTextEditor = (instance = FileEditorManager.getInstance(project)).getSelectedTextEditor()) instanceof EditorEx
                && (file = (editor = ((EditorEx)selectedTextEditor)).getVirtualFile()) != null &&
                (psiFile = PsiManager.getInstance(project).findFile(file)) != null &&
                (psiElement = psiFile.findElementAt(selectedTextEditor.getCaretModel().getOffset())) != null) {
            // Climbs from the caret leaf toward the file and uses the first element that has
            // exactly one reference and whose reference resolves.
            for (; psiElement != null && !(psiElement instanceof PsiFile); psiElement = psiElement.getParent()) {
                PsiReference[] psiReferences;
                PsiElement originalElement;
                if ((psiReferences = psiElement.getReferences()) != null && psiReferences.length == 1
                        && (originalElement = psiReferences[0].resolve()) != null) {
                    return fetchExternalDocumentation(link, originalElement);
                }
            }
        }
        return null;
    }

    @Nullable
    static public String trim(@Nullable String text) {
        if (text != null) {
            return text.trim();
        }
        return null;
    }

    @NotNull
    static public String getTextBody(@NotNull XmlTag xmlTag) {
        if (xmlTag == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null" , "xmlTag", "com/raldevo/intellij/editor/AbstractDocumentationProvider", "getTextBody"));
        }
        String result = trim(StringUtil.stripHtml(xmlTag.getText(), true));
        if (result == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method %s.%s must not return null" , "com/raldevo/intellij/editor/AbstractDocumentationProvider", "getTextBody"));
        }
        return result;
    }
}
