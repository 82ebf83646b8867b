/*
 * View provider that keeps two PSI trees over one document: one in the embedded markup language
 * and one in the template data language. The template data language is HTML after any language
 * substitution that applies to the file. createFile builds each tree from its language's parser
 * definition. It marks the template tree with TEMPLATE_DATA, so its text is taken from the markup
 * lexer's HTML_TEXT tokens while FORMULA tokens are treated as outer fragments.
 */
package com.raldevo.intellij.embeddedMarkup.fileType;

import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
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

/**
 * View provider combining the embedded markup language with its HTML template data language.
 */
public class EmbeddedMarkupFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider
        implements TemplateLanguageFileViewProvider {
    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupFileViewProvider.class);
    /**
     * Shared by all instances; HTML_TEXT is the template text type and FORMULA the outer element
     * type cut out of the HTML tree.
     */
    private final static TemplateDataElementType TEMPLATE_DATA = new TemplateDataElementType(
            "VISUALFORCE_TEMPLATE_DATA",
            EmbeddedMarkupLanguage.INSTANCE,
            EmbeddedMarkupTypes.HTML_TEXT, EmbeddedMarkupTypes.FORMULA);

    /**
     * Resolved once in the constructor and fixed for this provider's lifetime; createFile compares
     * against it by identity.
     */
    private final Language templateDataLanguage;

    public EmbeddedMarkupFileViewProvider(final PsiManager manager,
                                          final VirtualFile virtualFile,
                                          final boolean physical) {
        super(manager, virtualFile, physical);
        LanguageSubstitutors instance = LanguageSubstitutors.getInstance();
        // When no substitutor applies, this stays HTMLLanguage itself.
        templateDataLanguage
                = instance.substituteLanguage(HTMLLanguage.INSTANCE, virtualFile, manager.getProject());
    }

    @NotNull
    @Override
    public Language getBaseLanguage() {
        return EmbeddedMarkupLanguage.INSTANCE;
    }

    @NotNull
    @Override
    public Language getTemplateDataLanguage() {
        return templateDataLanguage;
    }

    @NotNull
    @Override
    public Set<Language> getLanguages() {
        // Exactly these two languages are reported, so the platform asks createFile for one tree
        // per language.
        return new HashSet<Language>(Arrays.asList(getBaseLanguage(), getTemplateDataLanguage()));
    }

    @NotNull
    @Override
    protected MultiplePsiFilesPerDocumentFileViewProvider cloneInner(@NotNull VirtualFile fileCopy) {
        // The copy is always created as non-physical, whatever this provider's own physical flag
        // is.
        return new EmbeddedMarkupFileViewProvider(getManager(), fileCopy, false);
    }

    @Nullable
    @Override
    protected PsiFile createFile(@NotNull Language lang) {
        PsiFile element = null;
        if (lang == templateDataLanguage) {
            //noinspection unchecked
            ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
            if (definition != null) {
                element = definition.createFile(this);
                // Setting the content element type makes the template tree parse only the HTML
                // parts of the document, with formula ranges left as outer fragments.
                if (element != null) {
                    ((PsiFileImpl) element).setContentElementType(TEMPLATE_DATA);
                }
            }
        } else if (lang == EmbeddedMarkupLanguage.INSTANCE) {
            //noinspection unchecked
            ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
            if (definition != null) {
                element = definition.createFile(this);
            }
        }

        // Languages other than the two handled ones, or a missing parser definition, yield null;
        // this is logged only at debug level.
        if (element == null && LOG.isDebugEnabled()) {
            LOG.debug("Failed to create a file for language " + lang + " and file " + getVirtualFile() + ".");
        }

        return element;
    }
}
