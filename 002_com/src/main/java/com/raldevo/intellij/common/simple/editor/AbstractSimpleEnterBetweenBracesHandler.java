/*
 * Extends the platform Enter-between-braces handler for languages picked by subclasses through the
 * two isSupported checks. Before the newline goes in, preprocessEnter records in two instance
 * flags whether the caret sits just after an opening bracket and, if so, whether its matching
 * closing bracket follows at once. After the newline, postProcessEnter reads those flags. It
 * inserts one indent step of spaces at the caret and, when the closing bracket followed, also a
 * newline plus the current line's leading width, so the bracket lands on its own line. Both
 * methods act only when LicenseValidator.isProductEnabled and IcPlatformUtil.isCommunityEdition
 * are true.
 */
package com.raldevo.intellij.common.simple.editor;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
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
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.BidirectionalMap;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractSimpleEnterBetweenBracesHandler extends EnterBetweenBracesHandler {
    /**
     * Maps each opening bracket to its closing one; its key set doubles as the opening-bracket
     * set.
     */
    private static final Map<Character, Character> BRACE_PAIRS;
    private static final Set<Character> OPEN_BRACES;

    static {
        BRACE_PAIRS = new BidirectionalMap<>();
        BRACE_PAIRS.put('{', '}');
        BRACE_PAIRS.put('(', ')');
        BRACE_PAIRS.put('[', ']');
        OPEN_BRACES = BRACE_PAIRS.keySet();
    }

    /**
     * Set in preprocessEnter and read in postProcessEnter, so one instance carries state across
     * the two calls of a single Enter and depends on them running in that order.
     */
    private boolean enterAfterOpenBrace = false;
    private boolean enterBeforeCloseBrace = false;

    protected AbstractSimpleEnterBetweenBracesHandler() {
    }

    protected abstract boolean isSupported(@NotNull PsiFile file);

    protected abstract boolean isSupported(@NotNull PsiElement element);

    @Override
    public Result preprocessEnter(@NotNull final PsiFile file, @NotNull final Editor editor, @NotNull final Ref<Integer> caretOffset, @NotNull final Ref<Integer> caretAdvance, @NotNull final DataContext dataContext, @Nullable final EditorActionHandler originalHandler) {
        if (LicenseValidator.isProductEnabled() && IcPlatformUtil.isCommunityEdition()) {
            final int caret = editor.getCaretModel().getOffset();

            // At offset 0 there is no character to the left, so no flag is set.
            if (caret > 0) {
                final PsiElement psiElement = PsiUtilCore.getElementAtOffset(file, caret);

                if (isSupported(file) || (psiElement != null && isSupported(psiElement))) {
                    final CharSequence text = editor.getDocument().getCharsSequence();
                    // The character just before the caret; for "foo(|)" this is '('.
                    final char chLeft = text.charAt(caret - 1);

                    if (OPEN_BRACES.contains(chLeft)) {
                        enterAfterOpenBrace = true;

                        final Character correspondingBrace = BRACE_PAIRS.get(chLeft);

                        // The length check keeps charAt in bounds at the end of the document; for
                        // "(|)" the next character is ')', which matches, so both flags become
                        // true.
                        if (correspondingBrace != null && caret < text.length()) {
                            final char chRight = text.charAt(caret);
                            if (correspondingBrace == chRight) {
                                enterBeforeCloseBrace = true;
                            }
                        }
                    }
                }
            }
        }

        // Delegates in every case, so the platform's own handling still runs; the flags only
        // change what postProcessEnter does.
        return super.preprocessEnter(file, editor, caretOffset, caretAdvance, dataContext, originalHandler);
    }

    @Override
    public Result postProcessEnter(@NotNull final PsiFile file, @NotNull final Editor editor, @NotNull final DataContext dataContext) {
        if (LicenseValidator.isProductEnabled() && IcPlatformUtil.isCommunityEdition()) {
            if (enterAfterOpenBrace) {
                // Cleared before the checks below, so a later Enter never reuses a stale value.
                enterAfterOpenBrace = false;

                final CaretModel caretModel = editor.getCaretModel();
                final int caret = caretModel.getOffset();
                final PsiElement psiElement = PsiUtilCore.getElementAtOffset(file, caret);

                if ((isSupported(file) || (psiElement != null && isSupported(psiElement))) && CodeInsightSettings.getInstance().SMART_INDENT_ON_ENTER) {
                    final Document document = editor.getDocument();

                    if (document != null) {
                        // determine indentation
                        final int currentLine = document.getLineNumber(caret);
                        final int startOffset = document.getLineStartOffset(currentLine);
                        final int endOffset = document.getLineEndOffset(currentLine);
                        final String text2 = document.getText(new TextRange(startOffset, endOffset));
                        // Stays 0 when the line is empty or all whitespace; otherwise it is the
                        // index of the first non-whitespace character, for example 4 for "    }".
                        int position = 0;

                        if (StringUtil.isNotEmpty(text2)) {
                            final int len = text2.length();
                            for (int i = 0; i < len; i++) {
                                if (!Character.isWhitespace(text2.charAt(i))) {
                                    position = i;
                                    break;
                                }
                            }
                        }

                        final CodeStyleSettings settings = CodeStyle.getSettings(editor);
                        final VirtualFile vFile = FileDocumentManager.getInstance().getFile(document);
                        // The indent size comes from the code style for the file type of the
                        // editor's file; with no settings or no virtual file, step is 0 and no
                        // extra indent is added.
                        final int step = (settings != null && vFile != null) ? settings.getIndentSize(vFile.getFileType()) : 0;

                        String toInsert = StringUtil.repeatSymbol(' ', step);
                        if (enterBeforeCloseBrace) {
                            enterBeforeCloseBrace = false;

                            // Example: with step 4 and position 2, toInsert is four spaces, a
                            // newline and two spaces, which pushes the closing bracket down a
                            // line, indented by two.
                            toInsert += "\n" + StringUtil.repeatSymbol(' ', position);
                        }

                        document.insertString(caret, toInsert);
                        // The caret moves past the indent spaces only, not past the newline part,
                        // so it stays on the line between the brackets.
                        caretModel.moveToOffset(caret + step);

                        // Stop keeps the platform's default post-processing from running after
                        // this insert.
                        return Result.Stop;
                    }
                }
            }
        }

        return super.postProcessEnter(file, editor, dataContext);
    }
}
