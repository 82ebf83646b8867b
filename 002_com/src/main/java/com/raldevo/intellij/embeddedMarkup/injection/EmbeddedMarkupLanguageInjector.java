/*
 * Injects the EmbeddedMarkup language into each {!...} expression found in the XML attribute
 * values and XML text of files that EmbeddedMarkupFileType accepts. Nothing is injected while the
 * license check reports the product disabled. Matches that are already in that language, or that
 * sit inside a comment, are skipped.
 */
package com.raldevo.intellij.embeddedMarkup.injection;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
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
     * Matches "{!" up to the first closing brace, so in "a{!x}b" the match spans offsets 1 to 5;
     * text with no closing brace gives no match.
     */
    private static final Pattern FORMULA_PATTERN = Pattern.compile("\\{![^}]*}");

    @Override
    public void getLanguagesToInject(@NotNull PsiLanguageInjectionHost host, @NotNull InjectedLanguagePlaces injectionPlacesRegistrar) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        if (! (host instanceof XmlAttributeValue || host instanceof XmlText)) {
            return;
        }
        PsiFile hostFile = IcPsiUtil.getContainingFile(host);
        if (!EmbeddedMarkupFileType.isInstance(hostFile)) {
            return;
        }
        String content = host.getText();
        if (StringUtil.isNotEmpty(content)) {
            Matcher matcher = FORMULA_PATTERN.matcher(content);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                // Matcher offsets are relative to the host text, so the host's start offset is
                // added to find the element in the file; for a host at file offset 100, a match at
                // 1 is looked up at 101.
                PsiElement elementAt = hostFile.findElementAt(start + host.getTextRange().getStartOffset());
                if (EmbeddedMarkupLanguage.INSTANCE.is(elementAt.getLanguage())
                        || IcPsiUtil.getParentOfType(elementAt, PsiComment.class, false) != null) {
                    // Do not double inject formula, and skip formulas inside comments
                    continue;
                }

                // The range stays relative to the host, which is the form addPlace takes.
                TextRange range = TextRange.create(start, end);

                injectionPlacesRegistrar.addPlace(EmbeddedMarkupLanguage.INSTANCE, range, null, null);
            }

        }

    }
}
