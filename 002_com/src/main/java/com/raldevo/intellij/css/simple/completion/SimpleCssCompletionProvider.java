package com.raldevo.intellij.css.simple.completion;

import com.raldevo.intellij.css.simple.parser.SimpleCssStyle;
import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.PathUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Completion provider that offers CSS properties, property values, selectors, HTML element names
 * and accessible style names. Each group carries its own priority.
 */
public class SimpleCssCompletionProvider extends CompletionProvider<CompletionParameters> {

    /**
     * A higher priority sorts earlier in the lookup list. Properties (100) come first, then values
     * (90), then selectors and HTML elements tied at 80, and styles last (30).
     */
    private static final int    STYLE_PRIORITY              = 30;

    /**
     * One shared instance serves every completion request, since the class holds only static
     * constants.
     */
    private static final SimpleCssCompletionProvider INSTANCE = new SimpleCssCompletionProvider();

    public static SimpleCssCompletionProvider getInstance() {
        return INSTANCE;
    }

    private SimpleCssCompletionProvider() {

    } // constructor()

    protected void addCompletions(@NotNull CompletionParameters completionParameters, ProcessingContext processingContext,
            @NotNull CompletionResultSet completionResultSet) {
        // Only display code completions if the license is valid
        if (LicenseValidator.isProductDisabled())
            return;

        // Only display code completions for files with a module facet state
        PsiFile file = completionParameters.getOriginalFile();
        // A null file skips the facet check and completion continues. Only a file whose facet
        // state is missing stops here.
        if (file != null) {
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(file);
            if (facetState == null)
                return;
        } // if ( file != null )

        PsiElement position = completionParameters.getPosition();

        // Handle the situation where the typed text includes special characters
        // used by CSS files.

        // Obtain the prefix, that is, the text on which code completion
        // suggestions are based.

        PrefixMatcher prefixMatcher = completionResultSet.getPrefixMatcher();
        if (prefixMatcher != null) {
            String prefix = prefixMatcher.getPrefix();
            // Scanning runs from the end back to the first character that is neither a Java
            // identifier part nor '-'. Everything after that character becomes the prefix, so
            // "a.my-class" gives "my-class". If no such character exists, the original matcher is
            // kept.
            if (StringUtil.isNotEmpty(prefix)) {
                // Determine the index of the first character where the prefix is
                // no longer a valid part of a CSS identifier.
                for (int index = prefix.length() - 1; index >= 0; index--) {
                    char prefixChar = prefix.charAt(index);
                    if (!Character.isJavaIdentifierPart(prefixChar)) {
                        if ('-' != prefixChar) {
                            // The dash is used in CSS identifiers, so it is
                            // kept as part of the prefix which is being completed.
                            String realPrefix = prefix.substring(index + 1);
                            // withPrefixMatcher returns a new result set. Reassigning it here
                            // makes every element added below match against the trimmed prefix.
                            completionResultSet = completionResultSet.withPrefixMatcher(realPrefix);
                            break;
                        } // if ( '-' != prefixChar )
                    } // if ( !Character.isJavaIdentifierPart( prefixChar ) )
                } // for ( int index = prefix.length() - 1; index >= 0; index-- )
            } // if ( StringUtil.isNotEmpty( prefix ) )
        } // if ( prefixMatcher != null )

        // Add the accessible style names for the Community edition and for
        // platform versions before 14.
        if (IcPlatformUtil.isCommunityEdition() || !IcPlatformUtil.isMajorVersionAtLeast(14)) {
            // Styles are offered in the Community edition, and in any edition on platform major
            // versions below 14. A null or empty set adds nothing.
            Set<SimpleCssStyle> styles = IcCssUtil.getAccessibleStyles(position);
            if (!ContainerUtil.isEmpty(styles)) {
                // The set is copied into a list so it can be sorted. The last argument to
                // StringUtil.compare is ignoreCase, so false orders the names case-sensitively.
                List<SimpleCssStyle> sortedStyles = new ArrayList<SimpleCssStyle>(styles);
                sortedStyles.sort(new Comparator<SimpleCssStyle>() {
                    @Override
                    public int compare(SimpleCssStyle style1, SimpleCssStyle style2) {
                        return StringUtil.compare(style1.getName(), style2.getName(), false);
                    } // compare ()
                }); // sort ()

                for (SimpleCssStyle style : sortedStyles) {
                    // Construct the Lookup element.
                    String styleName = style.getName();
                    // The style itself is the lookup object and its name the lookup string.
                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(style, styleName).withIcon(AllIcons.Xml.Css_class)
                            .withCaseSensitivity(true);

                    // Display the file name and line number as a grayed type text.
                    String fileUrl = style.getFileUrl();
                    // For a URL ending in "app.css" with line 12 the type text is "app.css:12". A
                    // line number of zero or less leaves just "app.css", and an empty URL or file
                    // name adds no type text.
                    String filename = null;
                    if (StringUtil.isNotEmpty(fileUrl))
                        filename = PathUtil.getFileName(fileUrl);
                    if (StringUtil.isNotEmpty(filename)) {
                        String typeText = filename;
                        if (style.getStartLineNumber() > 0)
                            typeText += ":" + style.getStartLineNumber();
                        lookupElementBuilder = lookupElementBuilder.withTypeText(typeText, false);
                    } // if ( StringUtil.isNotEmpty( filename ) )

                    // Display the style with a lower priority.
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder, STYLE_PRIORITY);
                    completionResultSet.addElement(lookupElement);
                } // for ( SimpleCssStyle style : sortedStyles )
            } // if ( !ContainerUtil.isEmpty( styles) )
        } // if ( IcPlatformUtil.isCommunityEdition() || ! IcPlatformUtil.isMajorVersionAtLeast( 14 ) )
    } // addCompletions

} // class
