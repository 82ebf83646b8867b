/*
 * Supplies references-search results for static resource files. When the product is enabled, it
 * runs a read action. If the searched element is a PsiFile that StaticResourceFileTypeDetector
 * recognises, the work goes to the inherited highlightMetadataFileReferences. Any other element is
 * ignored, and the processor argument is never used in this method.
 */
package com.raldevo.intellij.staticResource.navigation;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.navigation.AbstractMetadataReferencesSearch;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the search criteria for finding references to static resource files.
 */
public class StaticResourceReferencesSearch extends AbstractMetadataReferencesSearch
{

  @Override
  public void processQuery(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull Processor<? super PsiReference> processor) {
    if (LicenseValidator.isProductDisabled()) {
      return;
    }

    // PSI is read inside a read action so that the element and its file type can be inspected from
    // whatever thread runs the search.
    ApplicationManager.getApplication().runReadAction(()   -> {
      PsiElement element = searchParameters.getElementToSearch();

      if (element instanceof PsiFile) {
        PsiFile file = (PsiFile) element;

        if (StaticResourceFileTypeDetector.isInstance(file)) {
          highlightMetadataFileReferences(searchParameters, file);
        }
      }
    });
  }

}
