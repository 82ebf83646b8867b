/*
 * Holds a fixed set of resolve targets for a segment of an ES6 from clause and rewrites the import
 * path on rename. handleElementRename splices the new bare name into the host text, parses it
 * inside a synthetic import statement, and swaps the host for the newly parsed clause of the same
 * class. getFilename reduces the new element name to that bare name.
 */
package com.raldevo.intellij.lwc.psi.reference;

import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ES6FromClauseFileReference<T extends PsiElement> extends PsiElementReference<T> {

  public ES6FromClauseFileReference(@NotNull PsiElement host, @NotNull TextRange rangeInElement, @NotNull Collection<T> resolve) {
    super(host, rangeInElement, resolve);
  }

  // rebuilds the from clause by parsing a synthetic import statement with the renamed path
  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    PsiElement host = getElement();
    // On the community edition rename leaves the text as it is and returns the unchanged host.
    if (!IcPlatformUtil.isCommunityEdition()) {
      final String refText = host.getText();
      final TextRange range = getRangeInElement();
      final String filename = getFilename(newElementName);
      String newRefText = refText.substring(0, range.getStartOffset());
      // When the last slash lies after the range start, the text from the range start through that
      // slash is kept, so only the final path segment is replaced.
      int lastSlash = refText.lastIndexOf('/');
      if (lastSlash > range.getStartOffset()) {
        newRefText += refText.substring(range.getStartOffset(), lastSlash+1);
      }
      newRefText += filename;
      // Text after the range, such as the closing quote, is carried over unchanged.
      newRefText += refText.substring(range.getEndOffset());
      // The host text already carries its quotes, so it can follow import foo directly to form a
      // statement that parses.
      PsiFile newFile = IcJavaScriptUtil.createJavaScriptFile(host.getProject(), "import foo "+newRefText+";");
      if (newFile != null) {
        // Collecting by the host's runtime class picks out the from-clause node from the parsed
        // statement.
        final Collection<?> fromClauses = PsiTreeUtil.collectElementsOfType(newFile, host.getClass());
        final Object newHost = ContainerUtil.getFirstItem(fromClauses);
        if (newHost instanceof PsiElement) {
          // The element returned by replace becomes the result, so callers get the node now in the
          // tree.
          host = host.replace((PsiElement) newHost);
        }
      }
    }
    return host;
  }

  @NotNull
  protected String getFilename(@NotNull String newElementName) {
    // Example: logo.png-meta.xml loses -meta.xml to become logo.png, then its extension to become
    // logo.
    String filename = StringUtil.endsWith(newElementName, "-meta.xml")
        ? StringUtil.substringBeforeLast(newElementName, "-meta.xml")
        : newElementName;
    filename = FileUtilRt.getNameWithoutExtension(filename);
    return filename;
  }
}
