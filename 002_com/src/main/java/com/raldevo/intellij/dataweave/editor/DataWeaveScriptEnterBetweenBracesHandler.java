/*
 * Adds DataWeave-specific brace handling to the Enter key. preprocessEnter inspects the characters
 * around the caret before the newline goes in. It records, in two instance flags, whether the
 * caret follows an opening brace and whether the matching closing brace sits right after it.
 * postProcessEnter runs after the newline, reads and clears those flags, and indents the new line
 * by the code-style indent size; when a closing brace followed, it also pushes that brace onto a
 * further line aligned with the current line. Both methods defer to the inherited behaviour when
 * the product is not enabled or the file is not a DataWeave script.
 */
package com.raldevo.intellij.dataweave.editor;

import com.raldevo.intellij.dataweave.fileType.DataWeaveScriptFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.enter.EnterBetweenBracesHandler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.util.containers.BidirectionalMap;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataWeaveScriptEnterBetweenBracesHandler extends EnterBetweenBracesHandler {
  /**
   * Maps each opening brace to its closing partner; only these three pairs trigger the custom
   * handling.
   */
  private static final Map<Character, Character> BRACE_PAIRS = new BidirectionalMap<>();
  static {
    BRACE_PAIRS.put('{', '}');
    BRACE_PAIRS.put('(', ')');
    BRACE_PAIRS.put('[', ']');
  }

  /**
   * Built from the map's keys, so the set holds just the opening braces.
   */
  private static final Set<Character> OPEN_BRACES = BRACE_PAIRS.keySet();

  /**
   * Set in preprocessEnter and consumed by the following postProcessEnter call, so the two calls
   * must reach the same instance in that order.
   */
  private boolean enterAfterOpenBrace = false;
  private boolean enterBeforeCloseBrace = false;

  @Override
  public Result preprocessEnter(@NotNull PsiFile file,
                                @NotNull Editor editor,
                                @NotNull Ref<Integer> caretOffset,
                                @NotNull Ref<Integer> caretAdvance,
                                @NotNull DataContext dataContext,
                                @Nullable EditorActionHandler originalHandler) {
    if (LicenseValidator.isProductEnabled() && DataWeaveScriptFileType.isInstance(file)) {
      final int offset = editor.getCaretModel().getOffset();
      // At offset 0 there is no character before the caret to inspect.
      if (offset > 0) {
        final CharSequence chars = editor.getDocument().getCharsSequence();
        final char c = chars.charAt(offset - 1);
        if (OPEN_BRACES.contains(c)) {
          enterAfterOpenBrace = true;
          Character closeBrace = BRACE_PAIRS.get(c);
          // Guards the lookahead, since a caret at the end of the document has no next character.
          if (closeBrace != null && offset < chars.length()) {
            final char nextChar = chars.charAt(offset);
            if (closeBrace == nextChar) {
              enterBeforeCloseBrace = true;
            }
          }
        }
      }
    }

    return super.preprocessEnter(file, editor, caretOffset, caretAdvance, dataContext, originalHandler);
  }

  @Override
  public Result postProcessEnter(@NotNull PsiFile file, @NotNull Editor editor, @NotNull DataContext dataContext) {
    // The flag is cleared first, so an Enter after a brace is handled once even when smart indent
    // turns out to be off.
    if (LicenseValidator.isProductEnabled() && DataWeaveScriptFileType.isInstance(file) && enterAfterOpenBrace) {
      enterAfterOpenBrace = false;      
      if (CodeInsightSettings.getInstance().SMART_INDENT_ON_ENTER) {
        final Document document = editor.getDocument();
        if (null != document) {
          final CaretModel caretModel = editor.getCaretModel();
          final int offset = caretModel.getOffset();
          final int lineNumber = document.getLineNumber(offset);
          final int lineStartOffset = document.getLineStartOffset(lineNumber);
          final int lineEndOffset = document.getLineEndOffset(lineNumber);
          final String line = document.getText(new TextRange(lineStartOffset, lineEndOffset));
          // Indent becomes the column of the first non-whitespace character, and a blank or
          // whitespace-only line leaves it at 0.
          int indent = 0;
          if (StringUtil.isNotEmpty(line)) {
            for (int i = 0, len = line.length(); i < len; i++) {
              final char c = line.charAt(i);
              if (!Character.isWhitespace(c)) {
                indent = i;
                break;
              }
            }
          }
          final CodeStyleSettings codeStyleSettings = CodeStyle.getSettings(editor);
          VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
          // Falls back to an indent size of 0 when no settings or no file is available, so no
          // spaces are added.
          final int indentSize = codeStyleSettings != null && virtualFile != null ? codeStyleSettings.getIndentSize(virtualFile.getFileType()) : 0;
          String indentSpaces = StringUtil.repeatSymbol(' ', indentSize);
          // Move the closing brace onto its own line at the current line's indentation
          if (enterBeforeCloseBrace) {
            enterBeforeCloseBrace = false;
            indentSpaces += "\n" + StringUtil.repeatSymbol(' ', indent);
          }
          // For example, if the caret's line reads "  }" and the indent size is 4, indent is 2 and
          // the inserted text is four spaces, a newline and two spaces.
          document.insertString(offset, indentSpaces);
          // Puts the caret after the added spaces, ahead of any newline inserted for the closing
          // brace.
          caretModel.moveToOffset(offset + indentSize);
          // Stop ends Enter post-processing here, so the inherited step does not adjust the text
          // inserted above.
          return Result.Stop;
        }
      }
    }
    return super.postProcessEnter(file, editor, dataContext);
  }
}
