/*
 * Offers two extend-selection steps for any element that isBracedBlock accepts. The first is the
 * whole block including its braces. The second is the content between the braces, grown to whole
 * lines. select keeps the first and last children that are neither brace tokens nor whitespace and
 * passes their span to expandToWholeLine.
 */
package com.raldevo.intellij.selection;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The ApexCodeBlockSelectioner selects code blocks for extend/shrink selection operations
 */
public class ApexCodeBlockSelectioner extends ApexSelectioner {

    @Override
    public boolean canSelect(@NotNull PsiElement element) {
        return LicenseValidator.isProductEnabled() && isBracedBlock(element);
    }

    @Override
    public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
        List<TextRange> result = new ArrayList<>();
        // The whole block range is always added, even when the inner content is empty.
        result.add(element.getTextRange());

        ASTNode node = element.getNode();
        // A missing AST node means no children, so only the whole-block range is returned.
        ASTNode[] childNodes = node != null ? node.getChildren(null) : new ASTNode[]{};

        // Select the non-whitespace content between the braces
        List<PsiElement> children = new LinkedList<>();
        for (ASTNode childNode : childNodes) {
            IElementType elementType = childNode.getElementType();
            // Only the brace tokens and whitespace are dropped, so comments inside the braces
            // count as content.
            if (elementType != ApexTypes.LBRACE && elementType != ApexTypes.RBRACE) {
                PsiElement childElement = childNode.getPsi();
                if (childElement != null && !(childElement instanceof PsiWhiteSpace)) {
                    children.add(childElement);
                }
            }
        }
        // An empty block such as { } keeps no children, so no inner range is added.
        if (!children.isEmpty()) {
            PsiElement firstChild = ContainerUtil.getFirstItem(children);
            PsiElement lastChild = ContainerUtil.getLastItem(children);
            result.addAll(expandToWholeLine(editorText, new TextRange(
                    firstChild.getTextRange().getStartOffset(),
                    lastChild.getTextRange().getEndOffset()
            )));
        }

        return result;
    }
}
