/*
 * Switches off line markers for embedded markup by overriding both HTML line marker hooks so they
 * produce nothing.
 */
package com.raldevo.intellij.editor;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.html.HtmlLineMarkerProvider;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLineMarkerProvider extends HtmlLineMarkerProvider {
  @Override
  public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element) {
    // No fast marker is produced for any element.
    return null;
  }

  @Override
  public void collectSlowLineMarkers(final @NotNull List<PsiElement> elements, final @NotNull Collection<LineMarkerInfo> result) {
  }
}
