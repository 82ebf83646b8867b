/*
 * Injects the embedded markup language into each formula expression, text of the form {! ... },
 * found in XML attribute values and XML text inside files of the embedded markup file type. The
 * host's text is scanned with a regular expression, and every match becomes an injection place in
 * host-relative offsets. A match is skipped when the element at that spot already belongs to the
 * embedded markup language or sits inside a comment.
 */
package com.raldevo.intellij.inject;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLanguageInjector implements LanguageInjector {
    /**
     * Matches {! followed by any characters other than a closing brace, then that closing brace;
     * in Hello {!name} the match spans offsets 6 to 13.
     */
    private static final Pattern FORMULA_PATTERN = Pattern.compile("\\{![^}]*}");

    @Override
    public void getLanguagesToInject(@NotNull final PsiLanguageInjectionHost host, @NotNull final InjectedLanguagePlaces injectionPlacesRegistrar) {
        // don't inject when license check fails
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        if (!((host instanceof XmlAttributeValue) || (host instanceof XmlText))) {
            return;
        }

        final PsiFile file = ApexPsiUtil.getContainingFile(host);
        if (!EmbeddedMarkupFileType.isInstance(file)) {
            return;
        }

        // find all formula expressions and inject embedded markup language
        final String hostText = host.getText();

        if(StringUtil.isNotEmpty(hostText)) {
            final Matcher matcher = FORMULA_PATTERN.matcher(hostText);

            while (matcher.find()) {
                final int start = matcher.start();
                final int end = matcher.end();

                // Matcher offsets are relative to the host, so the host's start offset in the file
                // is added to find the file element at the start of the match.
                final PsiElement elementAt = file.findElementAt(start + host.getTextRange().getStartOffset());

                // A match that the file already parses as embedded markup needs no further
                // injection.
                if (EmbeddedMarkupLanguage.getInstance().is(elementAt.getLanguage())) {
                    continue;
                }

                if (ApexPsiUtil.getParentOfType(elementAt, PsiComment.class, false) != null) {
                    continue;
                }

                // Host-relative offsets are what the registrar takes, so the raw matcher offsets
                // are used here without the file offset.
                final TextRange textRange = TextRange.create(start, end);
                injectionPlacesRegistrar.addPlace(EmbeddedMarkupLanguage.getInstance(), textRange, null, null);
            }
        }
    }
}
