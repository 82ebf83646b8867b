/*
 * Registers the built-in Apex postfix templates and supports the steps of an expansion around
 * them. When the caret ends an expression statement that has no semicolon, preCheck builds a copy
 * of the file with a semicolon inserted at the caret, and preExpand inserts the same semicolon
 * into the real editor. afterExpand then deletes leftover lone-semicolon statements near the
 * caret. It also rewrites every escaped-apex-string tag pair in the document into escaped Apex
 * string content. The provider also creates the editor for user templates and reads and writes
 * those templates and their conditions as XML elements.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.postfix.templates.PostfixLiveTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplatesUtils;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateEditor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPostfixTemplateProvider implements PostfixTemplateProvider {
    private static final String ID = "builtin.apex";
    private static final String EXAMPLE_TEXT = "exampleText";
    /**
     * Tag pair that escapeApexString wraps around text; afterExpand strips the tags and escapes
     * the enclosed text.
     */
    private static final String ESCAPED_APEX_STRING_BEGIN = "<escaped-apex-string>";
    private static final String ESCAPED_APEX_STRING_END = "</escaped-apex-string>";
    /**
     * The lazy group makes each begin tag pair with its nearest end tag, so two tagged strings in
     * one document are matched separately. Because '.' does not match line breaks and '+' needs at
     * least one character, an empty span or a span with a newline is left with its tags.
     */
    private static final Pattern ESCAPED_APEX_STRING_PATTERN =
            Pattern.compile(ESCAPED_APEX_STRING_BEGIN + "(.+?)" + ESCAPED_APEX_STRING_END);

    @NonNls
    @NotNull
    public String getId() {
        return ID;
    }

    @NlsActions.ActionText
    @Nullable
    public String getPresentableName() {
        return ApexLanguage.INSTANCE.getDisplayName();
    }

    @NotNull
    public Set<PostfixTemplate> getTemplates() {
        // Several classes are registered twice with different name strings, such as iter and for,
        // so one behaviour is reachable under two keys.
        final Set<PostfixTemplate> set = new LinkedHashSet<>();
        set.add(new ApexAssertTruePostfixTemplate(this));
        set.add(new ApexAssertFalsePostfixTemplate(this));
        set.add(new ApexAssertEqualPostfixTemplate(this));
        set.add(new ApexAssertNotEqualPostfixTemplate(this));
        set.add(new ApexAssertInstanceOfPostfixTemplate(this));
        set.add(new ApexAssertNotInstanceOfPostfixTemplate(this));
        set.add(new ApexAssertNullPostfixTemplate(this));
        set.add(new ApexAssertNotNullPostfixTemplate(this));

        set.add(new ApexIfPostfixTemplate(this));
        set.add(new ApexElsePostfixTemplate());
        set.add(new ApexSwitchPostfixTemplate(this));
        set.add(new ApexReturnPostfixTemplate(this));
        set.add(new ApexThrowPostfixTemplate(this));
        set.add(new ApexTryPostfixTemplate(this));

        set.add(new ApexWhilePostfixTemplate(this));
        set.add(new ApexDoWhilePostfixTemplate(this));
        set.add(new ApexIterPostfixTemplate(this, "iter"));
        set.add(new ApexIterPostfixTemplate(this, "for"));
        set.add(new ApexItmePostfixTemplate(this));
        set.add(new ApexForiPostfixTemplate(this));
        set.add(new ApexForrPostfixTemplate(this));

        set.add(new ApexNewPostfixTemplate(this));
        set.add(new ApexRunAsPostfixTemplate(this));
        set.add(new ApexNotPostfixTemplate());
        set.add(new ApexParPostfixTemplate(this));
        set.add(new ApexCastPostfixTemplate(this));
        set.add(new ApexCastVarPostfixTemplate(this));
        set.add(new ApexInstPostfixTemplate(this, "inst"));
        set.add(new ApexInstPostfixTemplate(this, "instanceof"));
        set.add(new ApexNotNullPostfixTemplate(this, "nn"));
        set.add(new ApexNotNullPostfixTemplate(this, "notnull"));
        set.add(new ApexIsNullPostfixTemplate(this));

        set.add(new ApexSdPostfixTemplate(this));
        set.add(new ApexSdvPostfixTemplate(this));
        set.add(new ApexSdjPostfixTemplate(this));
        set.add(new ApexSdvjPostfixTemplate(this, "sdvj"));
        set.add(new ApexSdvjPostfixTemplate(this, "sdjv"));

        return set;
    }

    public boolean isTerminalSymbol(char currentChar) {
        // Only '.' and '!' are accepted as the character between an expression and a template key.
        return currentChar == '.' || currentChar == '!';
    }

    public void preExpand(@NotNull PsiFile file, @NotNull final Editor editor) {
        // The write action is required to change the document. The undo-transparent action keeps
        // the dummy semicolon out of the undo history, and committing updates the PSI before
        // templates inspect it.
        if (isUnterminatedExpressionStatement(file, editor.getCaretModel().getOffset()))
            ApplicationManager.getApplication().runWriteAction(() -> {
                CommandProcessor.getInstance().runUndoTransparentAction(() -> {
                    EditorModificationUtil.insertStringAtCaret(editor, ";", false, false); // insert dummy ; at caret
                    PsiDocumentManager.getInstance(file.getProject()).commitDocument(editor.getDocument());
                });
            });
    }

    /**
     * Returns true in two cases. In the first, the offset lies in an expression inside an
     * expression statement that has no trailing semicolon, and every element from that expression
     * up to the statement is itself an expression. In the second, no such expression and statement
     * are found and the element at the offset is a whitespace run with a line break.
     */
    private static boolean isUnterminatedExpressionStatement(@NotNull PsiFile file, int offset) {
        final PsiElement element = file.findElementAt(offset);
        final ApexExpression expression = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);
        final ApexExpressionStatement expressionStatement = IcPsiUtil.getParentOfType(element, ApexExpressionStatement.class, false);
        if (expression != null && expressionStatement != null) {
            final PsiElement lastChild = expressionStatement.getLastChild();
            // A statement that already ends in a semicolon needs no dummy one, so this path falls
            // through to false.
            if (IcPsiUtil.getElementType(lastChild) != ApexTypes.SEMICOLON) {
                // expression is unterminated if the ancestors of expression are all expressions up until the expression statement
                PsiElement parent = expression;
                // Meeting any non-expression element between the expression and its statement
                // means the caret is not at the end of a bare expression chain.
                while (parent != null && parent != expressionStatement) {
                    if (!(parent instanceof ApexExpression)) {
                        return false;
                    }

                    parent = parent.getParent();
                }

                return true;
            }
        } else if (element instanceof PsiWhiteSpace && element.getText().matches("[ \\t]*\\n\\s*")) {
            // newline directly after last expression statement
            return true;
        }

        return false;
    }

    public void afterExpand(@NotNull final PsiFile file, @NotNull final Editor editor) {
        ApplicationManager.getApplication().runWriteAction(() -> {
            CommandProcessor.getInstance().runUndoTransparentAction(() -> {
                // delete the enclosing ; statement at the caret and a following ; statement if they exist
                ApexStatement apexStatement = IcPsiUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), ApexStatement.class, false);
                if (apexStatement instanceof ApexCodeBlockAsStatement) {
                    apexStatement = IcPsiUtil.getParentOfType(apexStatement, ApexStatement.class, true);
                }

                final List<PsiElement> statements = new LinkedList<>();
                ContainerUtil.addIfNotNull(statements, apexStatement);
                // The statement's next sibling is also a candidate; it may be whitespace or null,
                // and the check below deletes only lone-semicolon statements.
                ContainerUtil.addIfNotNull(statements, apexStatement != null ? apexStatement.getNextSibling() : null);
                // Reversed so the later element is deleted first; deleting the earlier one first
                // would shift the text and reparse the file before the second element's range is
                // read.
                Collections.reverse(statements);
                for (PsiElement statement : statements) {
                    // Only statements whose whole text is ';', such as the dummy inserted by
                    // preExpand, are removed.
                    if (statement instanceof ApexStatement && ";".equals(statement.getText())) {
                        final Project project = file.getProject();
                        final Document document = editor.getDocument();
                        final TextRange textRange = statement.getTextRange();
                        document.deleteString(textRange.getStartOffset(), textRange.getEndOffset());
                        PsiDocumentManager.getInstance(project).commitDocument(document);
                    }
                }

                // remove <escaped-apex-string> tags and replace ' with \' in String literals
                final Document document = editor.getDocument();
                final String text = document.getText();
                // escapeChar puts a backslash before each single quote, and escapeBackSlashes then
                // doubles every backslash because Matcher.replaceAll treats backslashes in the
                // replacement as escapes. For example, it's becomes it\\'s and is written into the
                // document as it\'s.
                final String newText = ESCAPED_APEX_STRING_PATTERN.matcher(text).replaceAll(matchResult ->
                        StringUtil.escapeBackSlashes(
                                StringUtil.escapeChar(matchResult.group(1), '\'')));
                // When no tag pair matched, the document is not rewritten and no extra commit is
                // made.
                if (!text.equals(newText)) {
                    document.setText(newText);
                    PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
                }
            });
        });
    }

    @NotNull
    public String escapeApexString(@NotNull String s) {
        // The tags are removed and the text escaped later by afterExpand; empty text or text
        // containing a line break keeps its tags.
        final String result = ESCAPED_APEX_STRING_BEGIN + s + ESCAPED_APEX_STRING_END;
        return result;
    }

    @NotNull
    public PsiFile preCheck(@NotNull final PsiFile copyFile, @NotNull final Editor realEditor, final int currentOffset) {
        // Works on the copy used for matching, not the real editor; the semicolon goes into a new
        // copy built from the copy's text, and the unchanged copy is returned otherwise.
        if (isUnterminatedExpressionStatement(copyFile, currentOffset)) {
            // need to add ; at caret to fix PsiReferenceExpression context
            final CharSequence chars = copyFile.getViewProvider().getDocument().getCharsSequence();
            final StringBuilder builder = new StringBuilder(chars);
            builder.insert(currentOffset, ";"); // insert ; at caret

            final PsiFile result = PostfixLiveTemplate.copyFile(copyFile, builder);
            return result;
        } else {
            return copyFile;
        }
    }

    @Nullable
    public PostfixTemplateEditor createEditor(@Nullable final PostfixTemplate existingTemplate) {
        // Only user-defined Apex expression templates can be edited. Built-in templates and
        // templates of other types get null, while a null argument opens an empty editor for a new
        // template.
        if (existingTemplate instanceof ApexExpressionPostfixTemplate && !existingTemplate.isBuiltin()) {
            ApexExpressionPostfixTemplate template = (ApexExpressionPostfixTemplate) existingTemplate;
            ApexPostfixTemplateEditor editor = new ApexPostfixTemplateEditor(this, template);
            // Hands the existing template to the base editor; the constructor itself fills in only
            // the example field.
            editor.setTemplate(existingTemplate);
            return editor;
        } else if (existingTemplate == null) {
            return new ApexPostfixTemplateEditor(this, null);
        }
        return null;
    }

    @Nullable
    public PostfixTemplate readExternalTemplate(@NotNull @NonNls String id, @NotNull String name, @NotNull Element parentElement) {
        // The shared live-template reader acts as a gate: its result is discarded, and the fields
        // are read again directly from the element.
        if (PostfixTemplatesUtils.readExternalLiveTemplate(parentElement, this) == null) {
            return null;
        } else {
            final String example = parentElement.getAttributeValue(EXAMPLE_TEXT);
            // The element's text is the template body, and conditions are mapped from their stored
            // ids by readExternal.
            final String expression = parentElement.getText();
            final Set<ApexPostfixTemplateExpressionCondition> conditions = PostfixTemplatesUtils.readExternalConditions(parentElement, templateConditionElement -> readExternal(templateConditionElement));
            final boolean useTopmostExpression = PostfixTemplatesUtils.readExternalTopmostAttribute(parentElement);
            return new ApexExternalPostfixTemplate(this, id, name, example, expression, conditions, useTopmostExpression);
        }
    }

    public void writeExternalTemplate(@NotNull PostfixTemplate template, @NotNull Element parentElement) {
        // Only ApexExternalPostfixTemplate instances are written; any other template leaves the
        // element untouched.
        if (template instanceof ApexExternalPostfixTemplate) {
            // The example is stored in the same attribute that readExternalTemplate reads back,
            // before the shared writer adds the rest.
            parentElement.setAttribute(EXAMPLE_TEXT, template.getExample());
            PostfixTemplatesUtils.writeExternalTemplate(template, parentElement);
        }
    }

    @Nullable
    private static ApexPostfixTemplateExpressionCondition readExternal(@NotNull Element condition) {
        // Maps a stored condition id to a new condition instance. Only the ids listed here are
        // recognised, and any other or missing id yields null.
        final String id = condition.getAttributeValue("id");
        if ("apex.any.expression".equals(id)) {
            return new ApexAnyExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.constructable.type.expression".equals(id)) {
            return new ApexConstructableTypeExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.sobject.type.expression".equals(id)) {
            return new ApexSobjectTypeExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.iterable.expression".equals(id)) {
            return new ApexIterableExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.listType.expression".equals(id)) {
            return new ApexListTypeExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.mapType.expression".equals(id)) {
            return new ApexMapTypeExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.not.void.expression".equals(id)) {
            return new ApexNonVoidExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.void.expression".equals(id)) {
            return new ApexVoidExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.boolean.expression".equals(id)) {
            return new ApexBooleanExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.numeric.expression".equals(id)) {
            return new ApexNumericExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.exception.type.expression".equals(id)) {
            return new ApexExceptionTypeExpressionPostfixTemplateExpressionCondition();
        } else if ("apex.user.expression".equals(id)) {
            return new ApexUserExpressionPostfixTemplateExpressionCondition();
        }
        return null;
    }

}
