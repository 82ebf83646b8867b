/*
 * Decodes escaped string literal text for language injection and maps offsets in the decoded text
 * back to positions in the host element. decode must run before getOffsetInHost because it fills
 * the offset table that the mapping reads.
 */
package com.raldevo.intellij.psi.impl;

import com.intellij.codeInsight.CodeInsightUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.NotNull;

class ApexLiteralExpressionMixin$StringLiteralEscaper<T extends PsiLanguageInjectionHost> extends LiteralTextEscaper<T> {
    /**
     * Filled by decode, where entry i is the offset in the range's source text at which decoded
     * character i starts; it stays null until decode runs.
     */
    private int[] outSourceOffsets;

    ApexLiteralExpressionMixin$StringLiteralEscaper(T host) {
      super(host);
    }

    public boolean decode(@NotNull final TextRange rangeInsideHost, @NotNull final StringBuilder outChars) {
      String subText = rangeInsideHost.substring(this.myHost.getText());
      this.outSourceOffsets = new int[subText.length() + 1];
      return CodeInsightUtilCore.parseStringCharacters(subText, outChars, this.outSourceOffsets);
    }

    public int getOffsetInHost(final int offsetInDecoded, @NotNull final TextRange rangeInsideHost) {
      // An offset beyond the table gives -1, which is passed back to mean the position cannot be
      // mapped.
      int result = offsetInDecoded < this.outSourceOffsets.length ? this.outSourceOffsets[offsetInDecoded] : -1;
      if (result == -1) {
        return -1;
      } else {
        // Clamps to the range end before shifting by its start; for example, an entry of 5 in a
        // range 4 long that starts at 1 yields 4 + 1 = 5.
        if (result > rangeInsideHost.getLength()) {
          result = rangeInsideHost.getLength();
        }

        return result + rangeInsideHost.getStartOffset();
      }
    }

    public boolean isOneLine() {
      return true;
    }
  }
