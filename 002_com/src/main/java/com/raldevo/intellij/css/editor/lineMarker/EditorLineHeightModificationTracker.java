/*
 * Turns the current scheme's font size and line spacing into a count, so values cached against it
 * are dropped when the line height changes.
 */
package com.raldevo.intellij.css.editor.lineMarker;

import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.util.ModificationTracker;

class EditorLineHeightModificationTracker implements ModificationTracker {
  private EditorLineHeightModificationTracker() {
  }

  static final EditorLineHeightModificationTracker INSTANCE = new EditorLineHeightModificationTracker();

  @Override
  public long getModificationCount() {
    EditorColorsScheme currentColorScheme = EditorColorsManager.getInstance().getSchemeForCurrentUITheme();
    // Fractions are truncated: size 14 at spacing 1.0 gives 1400, and equal products such as 12 ×
    // 1.25 and 15 × 1.0 both give 1500.
    return (long) ((currentColorScheme.getEditorFontSize() * currentColorScheme.getLineSpacing()) * 100);
  }
}
