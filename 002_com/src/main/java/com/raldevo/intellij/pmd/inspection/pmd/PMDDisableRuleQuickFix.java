/*
 * Disables one rule in a PMD ruleset XML file by wrapping the rule's element in a block comment.
 * The parent class holds the ruleset paths, rule name and priority name, and calls applyFix with
 * the ruleset file and the matching rule tag. applyFix selects the whole lines covering the tag in
 * an open editor, runs the IDE's block-comment action on them, then saves. If no editor is open
 * for the file, nothing changes.
 */
package com.raldevo.intellij.pmd.inspection.pmd;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.generation.CommentByBlockCommentHandler;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.xml.XmlTag;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * This deals with altering a PMD ruleset XML file.
 */
public class PMDDisableRuleQuickFix extends AbstractPMDRuleQuickFix {
    public PMDDisableRuleQuickFix(@NotNull Set<String> rulesetPaths, @NotNull String ruleName, @NotNull String rulePriorityName) {
        super(rulesetPaths, ruleName, rulePriorityName);
    }

    @NotNull
    @Override
    @IntentionFamilyName
    public String getFamilyName() {
        return "Disable PMD rules in ruleset file (via block comments)";
    }

    @NotNull
    @Override
    @IntentionName
    public String getName() {
        return "Disable '" + ruleName + "' rule in " + getRulesetFilename("the ruleset file");
    }

    @Override
    protected void applyFix(@NotNull Project project, @NotNull VirtualFile rulesetVirtualFile, @NotNull XmlTag ruleTag) {
        PsiFile rulePsiFile = IcPsiUtil.getContainingFile(ruleTag);
        // Each lookup is null-guarded, so a missing file or no open editor leaves ruleDocument
        // null and skips the edit.
        Editor ruleEditor = (rulePsiFile != null) ? PsiEditorUtil.findEditor(rulePsiFile) : null;
        Document ruleDocument = (ruleEditor != null) ? ruleEditor.getDocument() : null;
        if (ruleDocument != null) {
            TextRange ruleDocumentRange = ruleTag.getTextRange();
            int ruleDocumentStartOffset = ruleDocumentRange.getStartOffset();
            int ruleDocumentEndOffset = ruleDocumentRange.getEndOffset();
            int ruleStartLineNum = ruleDocument.getLineNumber(ruleDocumentStartOffset);
            int ruleEndLineNum = ruleDocument.getLineNumber(ruleDocumentEndOffset);
            int ruleLinesStartOffset = ruleDocument.getLineStartOffset(ruleStartLineNum);
            int ruleLinesEndOffset;
            if (ruleEndLineNum == ruleDocument.getLineCount() - 1) {
                ruleLinesEndOffset = ruleDocument.getLineEndOffset(ruleEndLineNum);
            } else {
                ruleLinesEndOffset = ruleDocument.getLineStartOffset(ruleEndLineNum + 1);
            }
            Caret ruleEditorCaret = ruleEditor.getCaretModel().getCurrentCaret();
            // The block-comment handler works on the caret's selection, so the selection must be
            // set first.
            ruleEditorCaret.setSelection(ruleLinesStartOffset, ruleLinesEndOffset);
            new CommentByBlockCommentHandler().invoke(project, ruleEditor, ruleEditorCaret, rulePsiFile);
            // Saving writes the commented text to disk at once.
            FileDocumentManager.getInstance().saveDocument(ruleDocument);
        }
    }
}
