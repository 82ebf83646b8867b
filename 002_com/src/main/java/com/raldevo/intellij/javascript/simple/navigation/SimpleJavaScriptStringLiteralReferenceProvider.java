/*
 * Resolves quoted c.<name> strings in a JavaScript file of a Lightning bundle to the matching
 * @AuraEnabled members of the bundle's controller classes. For each element, it collects those
 * members by name and scans the whole file text with a regex built from the names. Only matches
 * that start inside the element become ApexDeclarationReferences. The result is cached on the
 * element, and the cache depends on the element and every declaration it resolved to.
 */
package com.raldevo.intellij.javascript.simple.navigation;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

class SimpleJavaScriptStringLiteralReferenceProvider extends PsiReferenceProvider {
  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull ProcessingContext context) {
    // With the product disabled, no references are made and nothing is cached.
    if (LicenseValidator.isProductDisabled()) {
      return PsiReference.EMPTY_ARRAY;
    }

    return CachedValuesManager.getCachedValue(element, () -> {
      List<PsiReference> references = new LinkedList<>();
      // Collects the cache dependencies: the element itself plus each declaration that a reference
      // points to.
      Set<PsiElement> elements = new HashSet<>();
      elements.add(element);

      Project project = element.getProject();
      PsiFile file = IcPsiUtil.getContainingFile(element);
      VirtualFile vFile = IcPsiUtil.getVirtualFile(file);
      if (IcJavaScriptUtil.isJavaScriptFile(vFile) && LightningBundleUtil.isLightningBundleContent(project, vFile)) {
        VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory(project, vFile);
        if (bundleDir != null) {
          Map<String, ApexDeclaration> auraEnabledDeclarations = new HashMap<>();
          for (ApexClassDeclaration controller : LightningBundleUtil.getLightningBundleControllerClasses(project, bundleDir)) {
            for (ApexDeclaration declaration : controller.getAccessibleBodyDeclarations(element)) {
              if (declaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                // Names are the keys, so overloads or same-named members in several controllers
                // collapse to the last one put.
                auraEnabledDeclarations.put(declaration.getName(), declaration);
              }
            }
          }

          // Matches quoted "c.<name>" references to @AuraEnabled controller members
          String text = file.getText();
          // Example: with members getItems and save, the names are alternated as getItems|save, so
          // both 'c.getItems' and " c.save " match. Group 1 is the quote, which the backreference
          // \1 requires again at the end. Group 2 is the bare name.
          Matcher matcher = Pattern.compile("(?i)([\"'])\\s*c\\.(" + StringUtil.join(auraEnabledDeclarations.keySet(), "|") + ")\\s*\\1").matcher(text);
          while (matcher.find()) {
            // The pattern ignores case but the map lookup does not, so c.GETITEMS matches the
            // pattern, then gets null here and is skipped.
            ApexDeclaration declaration = auraEnabledDeclarations.get(matcher.group(2));
            if (declaration != null) {
              int startOffset = matcher.start(2);
              int endOffset = matcher.end(2);
              PsiElement fileElement = file.findElementAt(startOffset);
              // The whole file is scanned for every element, so only matches that start within
              // this element yield references.
              if (PsiTreeUtil.isAncestor(element, fileElement, false)) {
                int elementOffset = IcPsiUtil.getStartOffsetInAncestor(element, fileElement);
                TextRange textRange = TextRange.create(startOffset + elementOffset, endOffset + elementOffset);
                references.add(new ApexDeclarationReference(element, textRange, Collections.singleton(declaration)));
                elements.add(declaration);
              }
            }
          }
        }
      }

      if (ContainerUtil.isEmpty(references)) {
        return IcCacheUtil.createEmptyResult(element);
      }
      // The order of the returned array follows the order of the matches in the file text.
      return CachedValueProvider.Result.create(references.toArray(new PsiReference[0]), IcCacheUtil.getCacheDependencies(elements.toArray()));
    });
  }
}
