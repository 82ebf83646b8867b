/*
 * Supplies documentation for function names and global variables inside embedded markup
 * expressions. The two element-resolving methods climb to the enclosing function name or global
 * variable. The lookup path also stores the completion item's string in requestedName when it
 * differs from the element text. getFullName builds a Lightning or Visualforce prefixed key from
 * that name, depending on whether the file is Lightning bundle content.
 * transformOfflineDocumentation swaps in a stub element carrying requestedName, clears the field,
 * and keeps only the "Function" section. Because requestedName is instance state shared across
 * these calls, the stored name only affects calls that follow a lookup on the same provider.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.psi.EmbeddedMarkupGlobalVariable;
import com.raldevo.intellij.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFunctionDocumentationProvider extends AbstractDocumentationProvider {
  private static final String VISUALFORCE_FUNCTION_PREFIX = "Visualforce.Function.";
  private static final String LIGHTNING_FUNCTION_PREFIX = "Lightning.Function.";
  private static final String VISUALFORCE_GLOBAL_VARIABLE_PREFIX = "Visualforce.GlobalVariable.";
  private static final String LIGHTNING_GLOBAL_VALUE_PROVIDER_PREFIX = "Lightning.GlobalValueProvider.";
  private static final String FUNCTION_DATA_TITLE = "Function";
  /**
   * Set only by getDocumentationElementForLookupItem and read by getFullName. It is cleared only
   * in transformOfflineDocumentation, and only when the original element has an element type.
   */
  private String requestedName = null;

  @Nullable
  @Override
  public PsiElement getCustomDocumentationElement(@NotNull final Editor editor, @NotNull final PsiFile file, @Nullable final PsiElement contextElement) {
    if (LicenseValidator.isProductDisabled()) {
      return null;
    }
    if (contextElement != null) {
      final PsiElement parentElement = contextElement.getParent();
      // Only the direct parent of the context element is checked, so the caret token must sit
      // immediately inside one of these two element kinds.
      if (parentElement instanceof EmbeddedMarkupFunctionName || parentElement instanceof EmbeddedMarkupGlobalVariable) {
        return parentElement;
      }
    }
    return null;
  }

  @Override
  public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object, PsiElement element) {
    if (LicenseValidator.isProductDisabled()) {
      return null;
    }
    // Walks up the parents until it reaches a function name, a global variable, or null.
    while (element != null && !(element instanceof EmbeddedMarkupFunctionName) && !(element instanceof EmbeddedMarkupGlobalVariable)) {
      element = element.getParent();
    }
    if (element instanceof EmbeddedMarkupFunctionName) {
      final EmbeddedMarkupFunctionName functionNameElement = (EmbeddedMarkupFunctionName) element;
      final String functionName = functionNameElement.getText();
      
      // remember the requested function name if it differs from the element's
      if (object instanceof String) {
        final String requestedFunctionName = (String) object;
        // Names are compared case-insensitively. When they match, requestedName is left as it was.
        if (!StringUtil.equalsIgnoreCase(functionName, requestedFunctionName)) {
          requestedName = requestedFunctionName;
        }
      }
      return element;
    } else if (element instanceof EmbeddedMarkupGlobalVariable) {
      final EmbeddedMarkupGlobalVariable globalVariable = (EmbeddedMarkupGlobalVariable) element;
      final String globalVariableName = globalVariable.getText();
      
      // remember the requested global variable name if it differs from the element's
      if (object instanceof String) {
        final String requestedGlobalVariableName = (String) object;
        if (!StringUtil.equalsIgnoreCase(globalVariableName, requestedGlobalVariableName)) {
          requestedName = requestedGlobalVariableName;
        }
      }
      return element;
    }

    // The loop above only stops on the two handled kinds or on null, so element is always null
    // here.
    return super.getDocumentationElementForLookupItem(psiManager, object, element);
  }



  @Override
  public String generateDoc(final PsiElement element, @Nullable final PsiElement originalElement) {
    // Returns no generated text for any element.
    return null;
  }

  @Override
  protected String getFullName(final PsiElement element, final PsiElement originalElement) {
    String fullName = "";

    if (element instanceof EmbeddedMarkupFunctionName) {
      final EmbeddedMarkupFunctionName functionNameElement = (EmbeddedMarkupFunctionName) element;
      // Example: function "IF" in Lightning bundle content gives "Lightning.Function.IF". With
      // requestedName "AND", it gives "Lightning.Function.AND" instead.
      final String functionPrefix = LightningBundleUtil.isLightningBundleContent(ApexPsiUtil.getVirtualFile(element)) ? LIGHTNING_FUNCTION_PREFIX : VISUALFORCE_FUNCTION_PREFIX;
      String functionName = functionNameElement.getName();
      if (StringUtil.isNotEmpty(requestedName)) {
        functionName = requestedName;
      }
      fullName = functionPrefix + functionName;
      return fullName;
    } else if (element instanceof EmbeddedMarkupGlobalVariable) {
      final EmbeddedMarkupGlobalVariable globalVariable = (EmbeddedMarkupGlobalVariable) element;
      final String globalVariablePrefix = LightningBundleUtil.isLightningBundleContent(ApexPsiUtil.getVirtualFile(element)) ? LIGHTNING_GLOBAL_VALUE_PROVIDER_PREFIX : VISUALFORCE_GLOBAL_VARIABLE_PREFIX;
      String globalVariableName = globalVariable.getName();
      if (StringUtil.isNotEmpty(requestedName)) {
        globalVariableName = requestedName;
      }
      fullName = globalVariablePrefix + globalVariableName;
      return fullName;
    }

    // Any other element kind yields an empty string.
    return fullName;
  }

  @Override
  protected String getGeneratedDoc(PsiElement element, String fullName) {
    return null;
  }
  
  @Override
  protected String transformOfflineDocumentation(final PsiElement element, final PsiElement originalElement, String offlineDocumentation) {
    PsiElement newOriginalElement = originalElement;
    if (StringUtil.isNotEmpty(requestedName)) {
      // substitute a stand-in element carrying the requested name so its documentation is used instead
      final IElementType originalElementType = ApexPsiUtil.getElementType(originalElement);
      if (originalElementType != null) {
        // The stub has the same element type and parent as the original but carries the requested
        // name as its text, so the superclass resolves documentation for that name.
        newOriginalElement = StubLeafPsiElement.create(originalElementType, requestedName, originalElement.getParent());
        requestedName = null;
      }
    }
    // first, get the full documentation
    offlineDocumentation = super.transformOfflineDocumentation(element, newOriginalElement, offlineDocumentation);
    // then keep only the relevant section of this documentation
    offlineDocumentation = extractSubset(element, newOriginalElement, offlineDocumentation, Collections.singleton(FUNCTION_DATA_TITLE), false);
    return offlineDocumentation;
  }
}
