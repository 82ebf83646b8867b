/*
 * Turns the quoted value of a configurationEditor annotation parameter into a reference to the
 * markup files of a local Lightning web component bundle. doGetReferences unquotes and trims the
 * literal and looks the name up as a component. It then finds files named after the component in
 * the resolve scope that are bundle directories and collects each one's markup PSI file. These are
 * wrapped in a single reference that spans the name's text, and a failure at any step leaves the
 * returned list empty.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationConfigurationEditorParam;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

abstract public class ApexInvocableMethodAnnotationConfigurationEditorParamMixin extends PsiReferenceCacheHolderImpl implements ApexInvocableMethodAnnotationConfigurationEditorParam {
  public ApexInvocableMethodAnnotationConfigurationEditorParamMixin(@NotNull ASTNode configurationEditorParam) {
    super(configurationEditorParam);
  }

  @Override
  public boolean canResolve() {
    return true;
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    // Stays empty when there is no literal, the trimmed text is blank, no component matches, the
    // namespace is not local, or no markup PSI file is found.
    LinkedList<PsiReference> references = new LinkedList<>();

    PsiElement stringLiteral = getStringLiteral();
    if (stringLiteral != null) {
      // Strips the surrounding single quotes and then trims, so a literal holding ' myCmp ' is
      // looked up as myCmp.
      String referenceText = StringUtil.unquoteString(stringLiteral.getText(), '\'');

      referenceText = StringUtil.trim(referenceText);
      if (StringUtil.isNotEmpty(referenceText)) {
        Project project = getProject();

        // Only local (default or "c" namespace) components resolve to their bundle markup files
        LightningWebComponent lwc = LightningWebComponentsUtil.getLightningWebComponent(project, referenceText, this);
        if (lwc != null) {
          if (StringUtil.isEmpty(lwc.namespace) || "c".equals(lwc.namespace)) {
            // Searches by the component's originalName within this element's resolve scope, then
            // drops every hit that isLightningBundleDirectory rejects.
            Collection<VirtualFile> virtualFiles = FilenameIndex.getVirtualFilesByName(lwc.originalName, getResolveScope());
            virtualFiles.removeIf(virtualFile -> !LightningBundleUtil.isLightningBundleDirectory(project, virtualFile));
            if (!ContainerUtil.isEmpty(virtualFiles)) {
              // A linked set drops duplicate markup files while keeping the directory order, and
              // addIfNotNull skips markup files that have no PSI file.
              LinkedHashSet<PsiFile> psiFiles = new LinkedHashSet<>();
              for (VirtualFile virtualFile : virtualFiles) {
                VirtualFile markupFile = LightningBundleUtil.getLightningBundleMarkupFile(project, virtualFile);
                if (markupFile != null) {
                  ContainerUtil.addIfNotNull(psiFiles, PsiManager.getInstance(project).findFile(markupFile));
                }
              }
              if (!ContainerUtil.isEmpty(psiFiles)) {
                // The range must be relative to this element, not to the file. With the element at
                // offset 100 and the literal 'myCmp' at 120, start is 20 + 1 = 21 and the range is
                // 21..26, covering only the name inside the quotes.
                int startOffset = getTextRange().getStartOffset();
                int start = stringLiteral.getTextRange().getStartOffset() - startOffset;
                // indexOf finds the first occurrence of the trimmed name in the raw literal text,
                // which steps past the opening quote and any leading spaces.
                start += stringLiteral.getText().indexOf(referenceText);
                TextRange textRange = TextRange.create(start, start + referenceText.length());
                // A single reference carries every collected markup file as its targets.
                references.add(new PsiElementReference(this, textRange, psiFiles));
              }
            }
          }
        }
      }
    }

    return references;
  }
}
