/*
 * Completes an Apex method, or a property get accessor, that lacks a return by starting a live
 * template just before the closing brace of its body. The fix finds the code block, takes its last
 * '}' token, and opens an editor with the caret at that brace. It then inserts "return <value>;"
 * with the value left as an editable field. If there is no code block or no closing brace, nothing
 * is changed.
 */
package com.raldevo.intellij.inspection.controlFlow;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class AddReturnStatementQuickFix extends AbstractApexLocalQuickFix<ApexInvokableDeclaration> {

    /**
     * Keyword text comes from the language's preferred spelling for each token type rather than
     * from a hard-coded literal.
     */
    private static final String RETURN_KEYWORD = ApexLanguageElement.getPreferredApexForm(ApexTypes.RETURN);
    private static final String NULL_KEYWORD = ApexLanguageElement.getPreferredApexForm(ApexTypes.NULL);

    AddReturnStatementQuickFix(@NotNull ApexInvokableDeclaration invokableDeclaration) {
        super(invokableDeclaration);
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getName() {
        return getFamilyName();
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
        return "Add return statement";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        ApexInvokableDeclaration invokableDeclaration = getElement();
        ApexCodeBlock codeBlock = null;
        // Only methods and property read accessors have a body to search; any other declaration
        // leaves codeBlock null.
        if (invokableDeclaration instanceof ApexMethodDeclaration) {
            codeBlock = ((ApexMethodDeclaration) invokableDeclaration).getCodeBlock();
        } else if (invokableDeclaration instanceof ApexPropertyReadAccessor) {
            codeBlock = ((ApexPropertyReadAccessor) invokableDeclaration).getPropertyAccessorCodeBlock();
        }

        ASTNode codeBlockNode = codeBlock != null ? codeBlock.getNode() : null;
        // Only the block's direct RBRACE children are collected, and the last one is the block's
        // own closing brace. With no block the array is empty, so getLastElement yields null and
        // the fix stops at the rbracePsi check.
        ASTNode[] rbraceNodes = (codeBlockNode != null ? codeBlockNode.getChildren(TokenSet.create(ApexTypes.RBRACE)) : ASTNode.EMPTY_ARRAY);
        ASTNode rbraceNode = ArrayUtil.getLastElement(rbraceNodes);
        PsiElement rbracePsi = rbraceNode != null ? rbraceNode.getPsi() : null;
        if (rbracePsi != null) {
            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(invokableDeclaration);
            // Putting the caret at the start of the brace makes the template text land just before
            // it, inside the block.
            OpenFileDescriptor descriptor2 = new OpenFileDescriptor(project, virtualFile, rbracePsi.getTextRange().getStartOffset());
            descriptor2.setScrollType(ScrollType.MAKE_VISIBLE);
            Editor editor = FileEditorManager.getInstance(project).openTextEditor(descriptor2, true);

            TemplateManager templateManager = TemplateManager.getInstance(project);
            Template template = templateManager.createTemplate("", "");
            // Reformatting lets the IDE fix the indentation of the inserted line and of the brace
            // pushed onto the next line.
            template.setToReformat(true);
            template.addTextSegment(RETURN_KEYWORD + " ");
            // A getter defaults to returning its property's name, so a getter of property "count"
            // gets "return count;". Everything else, including a getter with no property
            // declaration, gets the null keyword.
            String defaultValue = invokableDeclaration instanceof ApexPropertyReadAccessor
                    && ((ApexPropertyReadAccessor) invokableDeclaration).getPropertyDeclaration() != null
                    ? ((ApexPropertyReadAccessor) invokableDeclaration).getPropertyDeclaration().getName() : NULL_KEYWORD;
            // The true flag stops the caret on this field so the user can replace the default
            // value.
            template.addVariable("RETURN_VALUE", new ConstantNode(defaultValue), true);
            // Once the user finishes editing, the caret lands after the value and before the
            // semicolon.
            template.addEndVariable();
            // The newline keeps the closing brace on its own line after the new statement.
            template.addTextSegment(";\n");
            templateManager.startTemplate(editor, template);
        }
    }
}
