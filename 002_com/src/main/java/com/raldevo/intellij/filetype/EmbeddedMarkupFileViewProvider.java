/*
 * Builds the two-tree PSI view of an embedded-markup file. One tree is parsed as
 * EmbeddedMarkupLanguage, the base language. The other is parsed as the template data language,
 * which is HTML or whatever language a substitutor puts in its place. The platform asks
 * getLanguages which trees exist and then calls createFile once for each language. The template
 * data file uses TEMPLATE_DATA as its content type, so its HTML tree is built from the HTML_TEXT
 * tokens while FORMULA ranges are kept out as outer fragments.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutors;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.templateLanguages.TemplateDataElementType;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider implements TemplateLanguageFileViewProvider {
    /**
     * Used only to record, at debug level, a language for which createFile produced no file.
     */
    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupFileViewProvider.class);

    /**
     * Shared by every provider instance: HTML_TEXT tokens of the base lexer become template text,
     * and FORMULA tokens are the outer elements left out of the HTML tree.
     */
    private static final TemplateDataElementType TEMPLATE_DATA =
            new TemplateDataElementType("VISUALFORCE_TEMPLATE_DATA",
                    EmbeddedMarkupLanguage.getInstance(), EmbeddedMarkupTypes.HTML_TEXT, EmbeddedMarkupTypes.FORMULA);

    /**
     * Resolved once per provider; createFile matches against this exact instance by identity.
     */
    private final Language templateDataLanguage;

    public EmbeddedMarkupFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean eventSystemEnabled) {
        super(manager, virtualFile, eventSystemEnabled);
        // A registered LanguageSubstitutor may swap HTML for another language for this file and
        // project; with none, HTMLLanguage itself is kept.
        this.templateDataLanguage = LanguageSubstitutors.INSTANCE.substituteLanguage(HTMLLanguage.INSTANCE,
                virtualFile, manager.getProject());
    }

    @NotNull
    public Language getBaseLanguage() {
        return EmbeddedMarkupLanguage.getInstance();
    }

    @NotNull
    public Language getTemplateDataLanguage() {
        return this.templateDataLanguage;
    }

    @NotNull
    public Set<Language> getLanguages() {
        // Returns a new set on each call, holding the base language and the template data
        // language.
        return new HashSet<>(Arrays.asList(new Language[]{this.getBaseLanguage(), this.getTemplateDataLanguage()}));
    }

    protected MultiplePsiFilesPerDocumentFileViewProvider cloneInner(VirtualFile fileCopy) {
        // The copy gets its own provider with events disabled, and its constructor resolves the
        // template data language again for the copied file.
        return new EmbeddedMarkupFileViewProvider(this.getManager(), fileCopy, false);
    }

    @Nullable
    protected PsiFile createFile(@NotNull Language lang) {
        Object result = null;
        PsiFileImpl fileImpl;
        // Identity comparison, so only the instance resolved in the constructor takes this branch.
        if (lang == this.templateDataLanguage) {
            ParserDefinition parserDefinition = (ParserDefinition) LanguageParserDefinitions.INSTANCE.forLanguage(lang);
            if (parserDefinition != null) {
                fileImpl = (PsiFileImpl) parserDefinition.createFile(this);
                if (fileImpl != null) {
                    // The template data file holds only the markup outside of formulas
                    fileImpl.setContentElementType(TEMPLATE_DATA);
                    result = fileImpl;
                }
            }
        } else if (lang == EmbeddedMarkupLanguage.getInstance()) {
            // The base tree is parsed by its own definition with its content element type left
            // unchanged.
            ParserDefinition parserDefinition = (ParserDefinition) LanguageParserDefinitions.INSTANCE.forLanguage(lang);
            if (parserDefinition != null) {
                result = parserDefinition.createFile(this);
            }
        }

        if (result == null && LOG.isDebugEnabled()) {
            LOG.debug("Failed to create a file for language " + String.valueOf(lang) + " and file " + String.valueOf(this.getVirtualFile()) + ".");
        }

        return (PsiFile) result;
    }
}
