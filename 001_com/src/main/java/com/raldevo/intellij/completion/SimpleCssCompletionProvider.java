/*
 * Offers CSS completion entries: built-in CSS properties, property values, selectors and HTML
 * element names (only on the Community Edition and only inside a CSS file or CSS block), then
 * every style that SimpleCssUtil reports as reachable from the caret. Each entry is wrapped with a
 * fixed priority, so the lookup list ranks the vocabulary above the project styles. The provider
 * holds no state and is shared through one static instance. Before anything is added, the result
 * set's prefix is narrowed to the trailing run of identifier characters and hyphens.
 */
package com.raldevo.intellij.completion;

import com.raldevo.css.SimpleCssStyle;
import com.raldevo.css.SimpleCssUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.PathUtil;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SimpleCssCompletionProvider extends CompletionProvider<CompletionParameters> {
    /**
     * Higher numbers rank earlier in the lookup, so properties come first, then values, then
     * selectors and HTML elements, which tie at 80.
     */
    private static final int CSS_PROPERTY_PRIORITY = 100;
    private static final int CSS_PROPERTY_VALUE_PRIORITY = 90;
    private static final int CSS_SELECTOR_PRIORITY = 80;
    private static final int HTML_ELEMENT_PRIORITY = 80;
    /**
     * Ensures that CSS styles are suggested after CSS properties, selectors, and HTML elements.
     */
    private static final int STYLE_PRIORITY = 30;
    private static final SimpleCssCompletionProvider INSTANCE = new SimpleCssCompletionProvider();

    public static SimpleCssCompletionProvider getInstance() {
        return INSTANCE;
    }

    private SimpleCssCompletionProvider() {
    }

    /**
     * Collects every suggestion into the given result set. The prefix is narrowed first so that
     * each later addElement call matches against the narrowed prefix.
     */
    @Override
    protected void addCompletions(@NotNull CompletionParameters completionParameters, ProcessingContext processingContext, @NotNull CompletionResultSet completionResultSet) {
        final PsiFile originalFile = completionParameters.getOriginalFile();
        // When the original file is known but has no facet state, nothing is offered at all. A
        // null original file skips this check and completion goes on.
        if (originalFile != null) {
            final RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(originalFile);
            if (state == null) return;
        }
        final PsiElement psiElement = completionParameters.getPosition();
        final PrefixMatcher prefixMatcher = completionResultSet.getPrefixMatcher();
        // Scans the prefix from its end and cuts it after the first character that is neither a
        // Java identifier part nor a hyphen. For example, "div.my-cl" becomes "my-cl", because the
        // scan stops at the dot. A prefix made only of such characters is left unchanged.
        if (prefixMatcher != null) {
            final String prefix = prefixMatcher.getPrefix();
            if (StringUtil.isNotEmpty(prefix)) {
                for (int i = prefix.length() - 1; i >= 0; i--) {
                    final char ch = prefix.charAt(i);
                    if (!Character.isJavaIdentifierPart(ch) && '-' != ch) {
                        completionResultSet = completionResultSet.withPrefixMatcher(prefix.substring(i + 1));
                        break;
                    }
                }
            }
        }
        // The built-in vocabulary is added only on the Community Edition, and only when the file
        // is CSS or the caret sits in a CSS block. Project styles below are added in every
        // edition.
        if (RaldeVoPlatformUtil.isCommunityEdition() && (SimpleCssUtil.isCssFile(originalFile) || SimpleCssUtil.inCssBlock(psiElement))) {
            // Built-in CSS vocabulary for the Community Edition
            for (final String cssProperty : SimpleCssUtil.CSS_PROPERTIES) {
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(cssProperty).withIcon(com.intellij.icons.AllIcons.Nodes.Property).withCaseSensitivity(true), CSS_PROPERTY_PRIORITY));
            }
            for (final String cssPropertyValue : SimpleCssUtil.CSS_PROPERTY_VALUES) {
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(cssPropertyValue).withIcon(com.intellij.icons.AllIcons.Nodes.Variable).withCaseSensitivity(true), CSS_PROPERTY_VALUE_PRIORITY));
            }
            for (final String cssSelector : SimpleCssUtil.CSS_SELECTORS) {
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(cssSelector).withIcon(com.intellij.icons.AllIcons.Nodes.Static).withCaseSensitivity(true), CSS_SELECTOR_PRIORITY));
            }
            for (final String htmlElement : SimpleCssUtil.HTML_ELEMENTS) {
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(htmlElement).withIcon(com.intellij.icons.AllIcons.Nodes.Tag).withCaseSensitivity(true), HTML_ELEMENT_PRIORITY));
            }
        }
        final Set<SimpleCssStyle> styles = SimpleCssUtil.getAccessibleStyles(psiElement);
        if (!ContainerUtil.isEmpty(styles)) {
            final List<SimpleCssStyle> sortedStyles = new ArrayList<SimpleCssStyle>(styles);
            // Orders styles by name with a case-sensitive comparison, so capitalised names sort
            // before lowercase ones.
            Collections.sort(sortedStyles, new Comparator<SimpleCssStyle>() {
                @Override
                public int compare(SimpleCssStyle style1, SimpleCssStyle style2) {
                    return StringUtil.compare(style1.getName(), style2.getName(), false);
                }
            });
            for (final SimpleCssStyle style : sortedStyles) {
                final String styleName = style.getName();
                LookupElementBuilder styleLookupElementBuilder = LookupElementBuilder.create(style, styleName)
                        .withIcon(com.intellij.icons.AllIcons.Xml.Css_class)
                        .withCaseSensitivity(true);
                // Shows the source file's name in grey as type text. For example, a URL ending in
                // "css/site.css" gives "(site.css)". A style with no URL gets no type text.
                final String url = style.getFileUrl();
                final String fileName = (StringUtil.isNotEmpty(url)) ? PathUtil.getFileName(url) : null;
                if (StringUtil.isNotEmpty(fileName)) {
                    styleLookupElementBuilder = styleLookupElementBuilder.withTypeText("(" + fileName + ")", true);
                }
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(styleLookupElementBuilder, STYLE_PRIORITY));
            }
        }
    }
}
