/*
 * Marks embedded-markup expressions inside XML attribute values for language injection. For each
 * attribute value whose containing file EmbeddedMarkupFileType accepts, the value's text is
 * scanned for formula spans. Each span is handed to the registrar as a range to be parsed as
 * EmbeddedMarkupLanguage, so the rest of the attribute text stays plain XML.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.xml.XmlAttributeValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLanguageInjector implements LanguageInjector {
    /**
     * Matches "{!" followed by any run of characters other than "}" and then the first "}". There
     * is no nesting: in "{!a{b}}" the match stops at the first "}".
     */
    private static final Pattern FORMULA_PATTERN = Pattern.compile("\\{![^}]*}");

    @Override
    public void getLanguagesToInject(@NotNull final PsiLanguageInjectionHost host, @NotNull final InjectedLanguagePlaces injectionPlacesRegistrar) {
        if (host == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "host", "com/raldevo/intellij/filetype/EmbeddedMarkupLanguageInjector", "getLanguagesToInject"));
        }
        if (injectionPlacesRegistrar == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "injectionPlacesRegistrar", "com/raldevo/intellij/filetype/EmbeddedMarkupLanguageInjector", "getLanguagesToInject"));
        }

        // Other kinds of injection host receive no injection at all.
        if (host instanceof XmlAttributeValue) {
            final XmlAttributeValue valueElement = (XmlAttributeValue) host;
            final PsiFile psiFile = ApexPsiUtil.getContainingFile(valueElement);

            if (EmbeddedMarkupFileType.isInstance(psiFile)) {
                // The matcher runs over the host's own text, so match offsets are already relative
                // to the host, which is what addPlace takes; for "a{!b}c" the range is [1, 5),
                // covering "{!b}".
                final String text = valueElement.getText();

                if (StringUtil.isNotEmpty(text)) {
                    final Matcher matcher = FORMULA_PATTERN.matcher(text);

                    while (matcher.find()) {
                        final TextRange textRange = TextRange.create(matcher.start(), matcher.end());

                        // Each non-overlapping match becomes its own place; the null prefix and
                        // suffix mean the injected text is exactly the matched span.
                        injectionPlacesRegistrar.addPlace(EmbeddedMarkupLanguage.getInstance(), textRange, null, null);
                    }
                }
            }
        }
    }
}
