/*
 * Answers CSS questions for the plugin's editor features. It tells whether a file is CSS, whether
 * a PSI element or offset sits in a CSS context inside markup, and which style classes a class
 * attribute can use. The file checks accept the IDE's registered CSS type plus two TextMate-backed
 * cases. The context checks apply only in embedded-markup or Lightning Web Component files, and
 * inCssBlock joins them. getAccessibleStyles gathers stylesheet URLs from bundled resources, the
 * surrounding Lightning bundle, inline style tags and included resources, then merges the styles
 * of each parsed symbol table; the comment and string-literal checks scan raw text around an
 * offset.
 */
package com.raldevo.intellij.css.util;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.common.completion.IncludedResourceManager;
import com.raldevo.intellij.common.textmate.TextMateUtil;
import com.raldevo.intellij.common.textmate.TextMateUtil.TextMateBundlesSimpleCssSupportHelper;
import com.raldevo.intellij.css.simple.completion.SimpleCssCompletionProvider;
import com.raldevo.intellij.css.simple.parser.SimpleCssStyle;
import com.raldevo.intellij.css.simple.parser.SimpleCssSymbolTable;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.containers.ContainerUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members, and its constructor is private. Loading the class also runs the
 * static initializer below, which needs a running IntelliJ Application.
 */
public final class IcCssUtil {

    /**
     * Language ID passed to Language.findLanguageByID; isCssFile also compares it with a file
     * type's name for static resources.
     */
    public static final String CSS_LANGUAGE_ID = "CSS";

    public static final String CSS_EXTENSION = "css";
    public static final String DOT_CSS_EXTENSION = "." + CSS_EXTENSION;

    /**
     * Suffix of scoped stylesheets, so "foo.scoped.css" ends with DOT_SCOPED_CSS_EXTENSION while
     * its plain extension is still "css".
     */
    public static final String SCOPED_CSS_EXTENSION = "scoped." + CSS_EXTENSION;
    public static final String DOT_SCOPED_CSS_EXTENSION = "." + SCOPED_CSS_EXTENSION;

    private static final String STYLE_TAG_NAME = "style";

    private static final String CLASS_ATTRIBUTE_NAME_SUBSTRING = "class";
    /**
     * Matches "class" anywhere in the name, ignoring case, so both "class" and "styleClass" are
     * treated as class attributes.
     */
    private static final Filter<String> CLASS_ATTRIBUTE_NAME_FILTER =
            attributeName -> StringUtil.containsIgnoreCase(attributeName, CLASS_ATTRIBUTE_NAME_SUBSTRING);

    /**
     * Matched as a suffix, ignoring case, so "style" and "headerStyle" match but "styleClass" does
     * not.
     */
    private static final String STYLE_ATTRIBUTE_NAME_SUFFIX = "style";
    private static final Filter<String> STYLE_ATTRIBUTE_NAME_FILTER =
            attributeName -> StringUtil.endsWithIgnoreCase(attributeName, STYLE_ATTRIBUTE_NAME_SUFFIX);

    /**
     * Accepts an attribute if either the class or the style filter accepts it; for example
     * "styleClass" passes through the class test.
     */
    public static final Filter<String> CSS_ATTRIBUTE_NAME_FILTER =
            attributeName -> CLASS_ATTRIBUTE_NAME_FILTER.accept(attributeName) ||
                    STYLE_ATTRIBUTE_NAME_FILTER.accept(attributeName);

    /**
     * Classpath resource paths, resolved through SimpleCssCompletionProvider.class.getResource;
     * the leading slash makes them absolute from the classpath root.
     */
    public static final String SLDS_CSS_INCLUDE = "/css/slds.css";
    private static final String LWC_CSS_INCLUDE = "/css/lwc.css";

    private static final String[] COMMON_INCLUDES = new String[0];

    public static final String[] VISUALFORCE_INCLUDES = new String[0];

    /**
     * Added for Aura and LWC files when completing inside a class attribute; each entry is skipped
     * if its resource cannot be found.
     */
    public static final String[] LIGHTNING_INCLUDES =
            new String[]{
                    SLDS_CSS_INCLUDE,
                    LWC_CSS_INCLUDE
            };

    private static final String APEX_STYLESHEET_TAG_NAME = "apex:stylesheet";
    private static final String APEX_STYLESHEET_VALUE_ATTRIBUTE_NAME = "value";

    private static final String LTNG_REQUIRE_TAG_NAME = "ltng:require";
    private static final String LTNG_REQUIRE_STYLES_ATTRIBUTE_NAME = "styles";

    /**
     * Keys are upper-cased tag names mapped to the attribute that names an included stylesheet,
     * e.g. "LTNG:REQUIRE" to "styles". getAccessibleStyles hands this map to
     * IncludedResourceManager and reads each returned entry as a URL key with stylesheet text as
     * its value.
     */
    public static final Map<String, String> TAG_AND_ATTRIBUTE_NAMES =
            new HashMap<String, String>() {{
                put(APEX_STYLESHEET_TAG_NAME.toUpperCase(), APEX_STYLESHEET_VALUE_ATTRIBUTE_NAME);
                put(LTNG_REQUIRE_TAG_NAME.toUpperCase(), LTNG_REQUIRE_STYLES_ATTRIBUTE_NAME);
            }};

    private static final String BLOCK_COMMENT_START = "/*";
    private static final String BLOCK_COMMENT_END = "*/";

    static {
        // Deferred with invokeLater, so the TextMate support check runs later on the event thread
        // rather than inside class initialization.
        ApplicationManager.getApplication().invokeLater(
                () -> new TextMateBundlesSimpleCssSupportHelper().checkCommunityEditionTextMateBundlesSupport()
        );
    }

    private IcCssUtil() {
    }

    @Nullable
    public static Language getCssLanguage() {
        return Language.findLanguageByID(CSS_LANGUAGE_ID);
    }

    /**
     * Never returns null: if no file type is registered for the "css" extension, plain text is
     * returned instead.
     */
    @NotNull
    public static FileType getCssFileType() {
        FileType cssFileType =
                FileTypeManager.getInstance().getFileTypeByExtension(CSS_EXTENSION);

        return Objects.requireNonNullElse(cssFileType, PlainTextFileType.INSTANCE);
    }

    /**
     * Because && binds tighter than ||, a file qualifies in three cases. It can have the
     * registered CSS file type. It can have a ".css" name, an enabled TextMate CSS bundle and the
     * TextMate file type. Or it can be a static resource, with the bundle enabled, whose file type
     * is named "CSS". A null file is never CSS.
     */
    public static boolean isCssFile(@Nullable PsiFile psiFile) {
        return psiFile != null &&
                (
                        Objects.equals(psiFile.getFileType(), getCssFileType()) ||
                                CSS_EXTENSION.equalsIgnoreCase(FileUtilRt.getExtension(psiFile.getName())) &&
                                        TextMateUtil.isTextMateCssBundleEnabled() &&
                                        Objects.equals(psiFile.getFileType(), TextMateUtil.getTextMateFileType()) ||
                                StaticResourceFileTypeDetector.isInstance(psiFile) &&
                                        TextMateUtil.isTextMateCssBundleEnabled() &&
                                        StringUtil.equals(CSS_LANGUAGE_ID, psiFile.getFileType().getName())
                );
    }

    /**
     * Same three cases as the PsiFile overload, read from the virtual file; directories are
     * rejected first.
     */
    public static boolean isCssFile(@Nullable VirtualFile virtualFile) {
        return virtualFile != null &&
                !virtualFile.isDirectory() &&
                (
                        Objects.equals(virtualFile.getFileType(), getCssFileType()) ||
                                CSS_EXTENSION.equalsIgnoreCase(virtualFile.getExtension()) &&
                                        TextMateUtil.isTextMateCssBundleEnabled() &&
                                        Objects.equals(virtualFile.getFileType(), TextMateUtil.getTextMateFileType()) ||
                                StaticResourceFileTypeDetector.isInstance(virtualFile) &&
                                        TextMateUtil.isTextMateCssBundleEnabled() &&
                                        StringUtil.equals(CSS_LANGUAGE_ID, virtualFile.getFileType().getName())
                );
    }

    /**
     * True only when the element lies inside the body of a style tag in an embedded-markup or LWC
     * file. Its nearest HtmlTag ancestor must pass isStyleTag, and its range must fall within that
     * tag's value range.
     */
    public static boolean inStyleElement(@NotNull PsiElement element) {
        boolean inStyleElement = false;

        PsiFile containingFile = IcPsiUtil.getContainingFile(element);
        if (
                EmbeddedMarkupFileType.isInstance(containingFile) ||
                        LightningWebComponentsUtil.isLightningWebComponent(containingFile)
        ) {
            // Only the nearest HtmlTag ancestor is checked, so an element inside any other tag
            // nested in a style tag gives false.
            HtmlTag parentHtmlTag = IcPsiUtil.getParentOfType(element, HtmlTag.class);

            if (
                    parentHtmlTag != null &&
                            IcCssUtil.isStyleTag(parentHtmlTag)
            ) {
                XmlTagValue tagValue = parentHtmlTag.getValue();

                if (tagValue != null) {
                    // Testing containment in the tag value, not the whole tag, keeps the style
                    // tag's own name and attributes out of the result.
                    TextRange tagValueTextRange = tagValue.getTextRange();
                    TextRange elementTextRange = element.getTextRange();
                    if (
                            tagValueTextRange != null &&
                                    elementTextRange != null &&
                                    tagValueTextRange.contains(element.getTextRange())
                    ) {
                        inStyleElement = true;
                    }
                }
            }
        }

        return inStyleElement;
    }

    /**
     * Accepts a plain style tag or an Aura wrapper written as aura:html with tag="style"; all
     * comparisons ignore case.
     */
    public static boolean isStyleTag(@NotNull HtmlTag htmlTag) {
        String tagName = htmlTag.getName();

        return StringUtil.equalsIgnoreCase(tagName, STYLE_TAG_NAME) ||
                StringUtil.equalsIgnoreCase(tagName, "aura:html") &&
                        STYLE_TAG_NAME.equalsIgnoreCase(htmlTag.getAttributeValue("tag"));
    }

    /**
     * True when the nearest enclosing attribute value belongs to an attribute whose name contains
     * "class", but only in embedded-markup or LWC files. getAccessibleStyles does its work only
     * when this holds.
     */
    public static boolean inClassAttributeValue(@NotNull PsiElement element) {
        boolean inClassAttributeValue = false;

        PsiFile containingFile = IcPsiUtil.getContainingFile(element);
        if (
                EmbeddedMarkupFileType.isInstance(containingFile) ||
                        LightningWebComponentsUtil.isLightningWebComponent(containingFile)
        ) {
            // The attribute value is found first and its owning XmlAttribute second, so the name
            // test applies to the attribute that owns the value.
            XmlAttributeValue parentXmlAttributeValue =
                    IcPsiUtil.getParentOfType(element, XmlAttributeValue.class, false);

            if (parentXmlAttributeValue != null) {
                XmlAttribute parentXmlAttribute = IcPsiUtil.getParentOfType(parentXmlAttributeValue, XmlAttribute.class);

                if (parentXmlAttribute != null) {
                    inClassAttributeValue = CLASS_ATTRIBUTE_NAME_FILTER.accept(parentXmlAttribute.getName());
                }
            }
        }

        return inClassAttributeValue;
    }

    /**
     * Mirrors inClassAttributeValue but tests the attribute name with the style-suffix filter; the
     * local variable holds that style result despite its name.
     */
    public static boolean inStyleAttributeValue(@NotNull PsiElement element) {
        boolean inClassAttributeValue = false;

        PsiFile containingFile = IcPsiUtil.getContainingFile(element);
        if (
                EmbeddedMarkupFileType.isInstance(containingFile) ||
                        LightningWebComponentsUtil.isLightningWebComponent(containingFile)
        ) {
            XmlAttributeValue parentXmlAttributeValue = IcPsiUtil.getParentOfType(element, XmlAttributeValue.class);

            if (parentXmlAttributeValue != null) {
                XmlAttribute parentXmlAttribute = IcPsiUtil.getParentOfType(parentXmlAttributeValue, XmlAttribute.class);

                if (parentXmlAttribute != null) {
                    inClassAttributeValue = STYLE_ATTRIBUTE_NAME_FILTER.accept(parentXmlAttribute.getName());
                }
            }
        }

        return inClassAttributeValue;
    }

    /**
     * Combines the three context checks in order, and stops at the first that holds.
     */
    public static boolean inCssBlock(@NotNull PsiElement element) {
        return inStyleElement(element) ||
                inClassAttributeValue(element) ||
                inStyleAttributeValue(element);
    }

    /**
     * Builds the style classes offered inside a class attribute value. URLs are collected first in
     * a LinkedHashSet, which drops duplicates and keeps insertion order. Each URL is then parsed
     * through SimpleCssSymbolTable, after which inline style tags and included stylesheets are
     * added. Outside a class attribute value the set comes back empty. The returned HashSet has no
     * defined order.
     */
    @NotNull
    public static Set<SimpleCssStyle> getAccessibleStyles(@NotNull PsiElement contextElement) {
        Set<SimpleCssStyle> accessibleStyles = new HashSet<>();

        Project project = contextElement.getProject();
        PsiFile contextFile = IcPsiUtil.getContainingFile(contextElement);

        boolean embeddedMarkupContext = EmbeddedMarkupFileType.isInstance(contextFile);
        boolean lwcsContext = LightningWebComponentsUtil.isLightningWebComponent(contextFile);

        if (IcCssUtil.inClassAttributeValue(contextElement)) {

            Set<String> accessibleStylesheetUrls = new LinkedHashSet<>();

            // The COMMON_INCLUDES loop runs only in the community edition; with the array empty it
            // adds no URLs.
            if (IcPlatformUtil.isCommunityEdition()) {
                for (String commonInclude : COMMON_INCLUDES) {
                    URL commonIncludeUrl = SimpleCssCompletionProvider.class.getResource(commonInclude);
                    if (commonIncludeUrl != null) {
                        accessibleStylesheetUrls.add(commonIncludeUrl.toExternalForm());
                    }
                }
            }

            // Visualforce pages get SLDS only when they contain an apex:slds tag, while Aura and
            // LWC files below always get both Lightning includes.
            if (VisualforceFileType.isInstance(contextFile)) {
                for (String visualforceInclude : VISUALFORCE_INCLUDES) {
                    URL visualforceIncludeUrl = SimpleCssCompletionProvider.class.getResource(visualforceInclude);
                    if (visualforceIncludeUrl != null) {
                        accessibleStylesheetUrls.add(visualforceIncludeUrl.toExternalForm());
                    }
                }

                if (IcCssUtil.hasApexSldsComponent(contextFile)) {
                    URL slds = SimpleCssCompletionProvider.class.getResource(SLDS_CSS_INCLUDE);
                    if (slds != null) {
                        accessibleStylesheetUrls.add(slds.toExternalForm());
                    }
                }
            }
            else if (AuraFileType.isInstance(contextFile) || lwcsContext) {
                // Runs for Aura files or LWC files that are not Visualforce pages, because the
                // Visualforce branch is tested first.
                for (String lightningInclude : LIGHTNING_INCLUDES) {
                    URL lightningIncludeUrl = SimpleCssCompletionProvider.class.getResource(lightningInclude);
                    if (lightningIncludeUrl != null) {
                        accessibleStylesheetUrls.add(lightningIncludeUrl.toExternalForm());
                    }
                }
            }

            // Stylesheets from the containing Lightning bundle
            if ((embeddedMarkupContext || lwcsContext) && IcPlatformUtil.isCommunityEdition()) {
                // Resolves the bundle directory of the current file and adds its Aura stylesheet,
                // LWC stylesheet and scoped stylesheet by their virtual-file URLs.
                VirtualFile contextVirtualFile = IcPsiUtil.getVirtualFile(contextFile);
                VirtualFile lightningBundleDirectory =
                        LightningBundleUtil.getLightningBundleDirectory(project, contextVirtualFile);
                if (lightningBundleDirectory != null) {
                    VirtualFile auraCssFile =
                            LightningBundleUtil.getLightningBundleContentFile(lightningBundleDirectory, AuraBundleContentType.STYLE);
                    if (auraCssFile != null) {
                        accessibleStylesheetUrls.add(auraCssFile.getUrl());
                    }

                    VirtualFile lwcCssFile =
                            LightningBundleUtil.getLightningBundleContentFile(lightningBundleDirectory, LightningWebComponentBundleContentType.STYLE);
                    // Skips a file already added under another content type, e.g. when the Aura
                    // style lookup and the LWC style lookup return the same file.
                    if (lwcCssFile != null && !Objects.equals(lwcCssFile, auraCssFile)) {
                        accessibleStylesheetUrls.add(lwcCssFile.getUrl());
                    }

                    VirtualFile lwcScopedCssFile =
                            LightningBundleUtil.getLightningBundleContentFile(lightningBundleDirectory, LightningWebComponentBundleContentType.SCOPED_STYLE);
                    if (
                            lwcScopedCssFile != null &&
                                    !Objects.equals(lwcScopedCssFile, auraCssFile) &&
                                    !Objects.equals(lwcScopedCssFile, lwcCssFile)
                    ) {
                        accessibleStylesheetUrls.add(lwcScopedCssFile.getUrl());
                    }
                }
            }

            // Parses each collected URL; the boolean argument is passed as given. A URL with no
            // symbol table contributes nothing.
            for (String stylesheetUrl : accessibleStylesheetUrls) {
                SimpleCssSymbolTable lightningStyleSheetSymbolTable =
                        SimpleCssSymbolTable.getSymbolTableForUrl(project, stylesheetUrl, true);

                if (lightningStyleSheetSymbolTable != null) {
                    ContainerUtil.addAllNotNull(accessibleStyles, lightningStyleSheetSymbolTable.getStyles());
                }
            }

            // Inline style tags are read only in the community edition, but included stylesheets
            // are read for every embedded-markup or LWC context.
            if (embeddedMarkupContext || lwcsContext) {
                if (IcPlatformUtil.isCommunityEdition()) {
                    VirtualFile contextVirtualFile = IcPsiUtil.getVirtualFile(contextFile);
                    String styleTagUrl = contextVirtualFile != null ? contextVirtualFile.getUrl() : null;
                    for (PsiElement element : getStyleTags(contextFile)) {
                        XmlTagValue styleTagValue = ((HtmlTag) element).getValue();
                        if (styleTagValue != null) {
                            // Stays 0 when the file has no virtual file; otherwise it is the
                            // zero-based document line where the style tag's content begins.
                            int lineOffset = 0;
                            if (contextVirtualFile != null) {
                                int singleStylePsiFileOffset = styleTagValue.getTextRange().getStartOffset();
                                lineOffset =
                                        FileDocumentManager.getInstance().getDocument(contextVirtualFile).getLineNumber(singleStylePsiFileOffset);
                            }

                            // The completion dummy identifier is removed first, then embedded
                            // markup, so that neither is parsed as part of a style name. All tags
                            // of one file share the file URL and are told apart by lineOffset.
                            SimpleCssSymbolTable simpleCssSymbolTable =
                                    SimpleCssSymbolTable.getSymbolTableForStylesheet(
                                            styleTagUrl,
                                            lineOffset,
                                            EmbeddedMarkupUtil.removeEmbeddedMarkup(
                                                    styleTagValue.getText().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, ""),
                                                    ""
                                            )
                                    );

                            if (simpleCssSymbolTable != null) {
                                ContainerUtil.addAllNotNull(accessibleStyles, simpleCssSymbolTable.getStyles());
                            }
                        }
                    }
                }

                // Finds stylesheets named by apex:stylesheet value or ltng:require styles
                // attributes in the context file.
                IncludedResourceManager includedResourceManager = IncludedResourceManager.getInstance();
                Map<String, String> includedUrlsTagAndAttributeNames =
                        includedResourceManager.getIncludedResources(contextFile, TAG_AND_ATTRIBUTE_NAMES);

                // Included stylesheets are separate texts, so each is parsed with line offset 0.
                for (Map.Entry<String, String> stylesheetEntry : includedUrlsTagAndAttributeNames.entrySet()) {
                    SimpleCssSymbolTable symbolTable =
                            SimpleCssSymbolTable.getSymbolTableForStylesheet(
                                    stylesheetEntry.getKey(),
                                    0,
                                    EmbeddedMarkupUtil.removeEmbeddedMarkup(stylesheetEntry.getValue(), "")
                            );

                    if (symbolTable != null) {
                        ContainerUtil.addAllNotNull(accessibleStyles, symbolTable.getStyles());
                    }
                }
            }

            ArrayList<SimpleCssStyle> accessibleStylesList = new ArrayList<>(accessibleStyles);
            accessibleStylesList.sort((s1, s2) -> StringUtil.compare(s1.getName(), s2.getName(), false));
        }

        return accessibleStyles;
    }

    /**
     * Scans the whole PSI tree for an HtmlTag named apex:slds, ignoring case; a null file yields
     * false.
     */
    public static boolean hasApexSldsComponent(@Nullable PsiFile psiFile) {
        return psiFile != null &&
                !ContainerUtil.isEmpty(
                        IcPsiUtil.collectElementsAsList(
                                psiFile,
                                element -> element instanceof HtmlTag && StringUtil.equalsIgnoreCase("apex:slds", ((HtmlTag) element).getName())
                        )
                );
    }

        /**
         * Matches tags named "style" only, ignoring case. It collects them across the whole file
         * for getAccessibleStyles, which reads each as HtmlTag.
         */
        @NotNull
    private static List<PsiElement> getStyleTags(@NotNull PsiFile psiFile) {
            return IcPsiUtil.collectElementsAsList(
                psiFile,
                element -> element instanceof HtmlTag && StringUtil.equalsIgnoreCase(STYLE_TAG_NAME, ((HtmlTag) element).getName())
                );
    }

    public static boolean inComment(@Nullable PsiFile containingFile, int offset) {
        boolean inComment = false;

        if (containingFile != null) {
            VirtualFile containingVirtualFile = IcPsiUtil.getVirtualFile(containingFile);
            if (containingVirtualFile != null) {
                FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
                Document containingFileDocument = fileDocumentManager.getDocument(containingVirtualFile);

                if (containingFileDocument != null) {
                    if (!inComment) {
                        String text = containingFileDocument.getText();
                        if (StringUtil.isNotEmpty(text)) {
                            int lastBlockCommentBeginning = text.lastIndexOf(BLOCK_COMMENT_START, offset);
                            if (lastBlockCommentBeginning > -1) {
                                String textBeforeMark = containingFileDocument.getText(TextRange.create(lastBlockCommentBeginning, offset));
                                if (textBeforeMark.indexOf(BLOCK_COMMENT_END) == -1) {
                                    inComment = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return inComment;
    }

    /**
     * Decides whether an offset is inside a string literal by matching
     * EmbeddedMarkupUtil.STRING_LITERAL_PATTERN against the text of the relevant context. For a
     * CSS file that is the whole file; for a style element it is the enclosing XmlText; for a
     * class or style attribute it is the unquoted attribute value. When no context applies, the
     * result is false.
     */
    public static boolean inStringLiteral(@Nullable PsiFile containingFile, int offset) {
        boolean inStringLiteral = false;

        // A null file or an offset with no PSI element returns false at once.
        PsiElement elementAtOffset = containingFile != null ? containingFile.findElementAt(offset) : null;

        if (elementAtOffset != null) {
            String fileText = null;
            int startOffset = offset;

            if (isCssFile(containingFile)) {
                fileText = containingFile.getText();
            }

            // A style-element or attribute context replaces the whole-file text from the CSS
            // check, so the offset must be rebased onto that smaller text.
            if (IcCssUtil.inStyleElement(elementAtOffset)) {
                XmlText xmlText = IcPsiUtil.getParentOfType(elementAtOffset, XmlText.class, false);
                if (xmlText != null) {
                    fileText = xmlText.getText();
                    // Example: an XmlText starting at file offset 100 with the caret at 112 gives
                    // startOffset 12 within the tag text.
                    startOffset = offset - IcPsiUtil.getStartOffset(xmlText);
                }
            }
            else if (IcCssUtil.inClassAttributeValue(elementAtOffset) || IcCssUtil.inStyleAttributeValue(elementAtOffset)) {
                XmlAttributeValue xmlAttributeValue = IcPsiUtil.getParentOfType(elementAtOffset, XmlAttributeValue.class, false);
                if (xmlAttributeValue != null) {
                    fileText = xmlAttributeValue.getValue();
                    // The value range excludes the quotes, so offset 0 of the value text matches
                    // position 0 of getValue().
                    startOffset = offset - xmlAttributeValue.getValueTextRange().getStartOffset();
                }
            }

            if (fileText != null) {
                final Matcher matcher = EmbeddedMarkupUtil.STRING_LITERAL_PATTERN.matcher(fileText);
                while (matcher.find()) {
                    int matcherStart = matcher.start();
                    int matcherEnd = matcher.end();
                    // Both ends are inclusive, so an offset equal to a match's start, or to its
                    // end just past the last matched character, also counts as inside; the first
                    // such match ends the scan.
                    if (matcherStart <= startOffset && startOffset <= matcherEnd) {
                        inStringLiteral = true;
                        break;
                    }
                }
            }
        }

        return inStringLiteral;
    }

}
