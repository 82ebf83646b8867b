/*
 * Gives each embedded-markup document two PSI trees: a base tree in the embedded-markup language
 * and a template-data tree in HTML or its project substitute. The template-data language is
 * resolved once in the constructor, and createFile compares requested languages against it by
 * identity. The HTML tree gets TEMPLATE_DATA as its content element type, so it is built from
 * HTML_TEXT tokens while FORMULA tokens are left to the base tree.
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
  private static final Logger LOG = Logger.getInstance(EmbeddedMarkupFileViewProvider.class);

  private final Language templateDataLanguage;

  /**
   * Shared by all instances: HTML_TEXT marks the text the HTML layer parses and FORMULA marks the
   * fragments kept out of it.
   */
  private static final TemplateDataElementType TEMPLATE_DATA = new TemplateDataElementType("VISUALFORCE_TEMPLATE_DATA", EmbeddedMarkupLanguage.INSTANCE, EmbeddedMarkupTypes.HTML_TEXT, EmbeddedMarkupTypes.FORMULA);

  public EmbeddedMarkupFileViewProvider(PsiManager manager, VirtualFile file, boolean eventSystemEnabled) {
    super(manager, file, eventSystemEnabled);
    // Substitution depends on both the file and the project, so different projects can map the
    // same file's HTML layer to different languages.
    this.templateDataLanguage = LanguageSubstitutors.INSTANCE.substituteLanguage((Language)HTMLLanguage.INSTANCE, file, manager.getProject());
  }

  @NotNull
  public Language getBaseLanguage() {
    return EmbeddedMarkupLanguage.INSTANCE;
  }

  @NotNull
  public Language getTemplateDataLanguage() {
    return this.templateDataLanguage;
  }

  @NotNull
  public Set<Language> getLanguages() {
    // Builds a new two-element set on each call.
    return new HashSet<Language>(Arrays.asList(new Language[] { getBaseLanguage(), getTemplateDataLanguage() }));
  }

  protected MultiplePsiFilesPerDocumentFileViewProvider cloneInner(VirtualFile file) {
    // The copy is built with the event system disabled, unlike the instance it is cloned from.
    return (MultiplePsiFilesPerDocumentFileViewProvider)new EmbeddedMarkupFileViewProvider(getManager(), file, false);
  }

  @Nullable
  protected PsiFile createFile(@NotNull Language lang) {
    PsiFile result = null;
    // Identity comparison with the resolved language, so a request for plain HTML after a
    // substitution falls through to the warning and returns null.
    if (lang == this.templateDataLanguage) {
      // The HTML layer is parsed from the template data only, skipping formula tokens
      ParserDefinition parserDefinition = (ParserDefinition)LanguageParserDefinitions.INSTANCE.forLanguage(lang);
      if (parserDefinition != null) {
        PsiFileImpl file = (PsiFileImpl)parserDefinition.createFile(this);
        if (file != null) {
          // Without this step the HTML parser would see the whole document, formulas included,
          // instead of only its HTML text.
          file.setContentElementType(TEMPLATE_DATA);
          result = file;
        } 
      } 
    } else if (lang == EmbeddedMarkupLanguage.INSTANCE) {
      ParserDefinition parserDefinition = (ParserDefinition)LanguageParserDefinitions.INSTANCE.forLanguage(lang);
      if (parserDefinition != null)
        result = parserDefinition.createFile(this); 
    } 
    // One warning covers an unknown language, a missing parser definition and a parser that
    // returned no file.
    if (result == null)
      LOG.warn("Failed to create a file for language " + lang + " and file " + getVirtualFile() + "."); 
    return result;
  }
}
