/*
 * Wraps another completion item so that, once it has inserted a call argument, the caret moves to
 * the spot the next input belongs. It runs the wrapped insert, commits the document, and acts only
 * if the next token after the inserted text is a comma or closing parenthesis. It finds the
 * argument's position in its list and collects the methods or constructors the call resolves to,
 * plus same-named overloads accessible from their containing types. The smallest and largest
 * parameter counts of those candidates then decide whether to jump to the next argument, add a
 * comma, or move past the call.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ApexArgumentSmartCompletionLookupElement extends LookupElementDecorator<LookupElement> {

    public ApexArgumentSmartCompletionLookupElement(LookupElement lookupElement) {
        super(lookupElement);
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context) {
        // The wrapped item inserts first, since every later step reads the text it leaves behind.
        getDelegate().handleInsert(context);
        Project project = context.getProject();
        Document document = context.getDocument();
        // Committing makes the PSI match the edited document; without it the lookups below would
        // see the tree from before the insert.
        PsiDocumentManager.getInstance(project).commitDocument(document);
        PsiFile file = context.getFile();
        PsiElement elementAtTail = file.findElementAt(context.getTailOffset());
        if (elementAtTail instanceof PsiWhiteSpace || elementAtTail instanceof PsiComment) {
            elementAtTail = PsiTreeUtil.skipWhitespacesAndCommentsForward(elementAtTail);
        }
        IElementType elementType = IcPsiUtil.getElementType(elementAtTail);
        // Any other next token means the inserted text did not finish a whole argument, so the
        // caret stays put.
        if (elementType != ApexTypes.COMMA && elementType != ApexTypes.RPAREN) {
            return;
        }
        PsiElement elementAtStart = file.findElementAt(context.getStartOffset());
        ApexArgument argument = IcPsiUtil
                .getParentOfType(elementAtStart, ApexArgument.class, false);
        if (argument == null) {
            return;
        }
        ApexArguments arguments = IcPsiUtil.getParentOfType(argument, ApexArguments.class);
        List<ApexArgument> argumentList = arguments != null ? arguments.getArgumentList()
                : Collections.emptyList();
        // An index of -1 means the argument is not in the list, and the method stops there.
        int index = argumentList != null ? argumentList.indexOf(argument) : -1;
        if (index <= -1) {
            return;
        }

        Set<ApexInvokableDeclaration> invokables = new HashSet<>();
        Set<String> invokableNames = new HashSet<>();
        Set<ApexTypeDeclaration> containingTypes = new HashSet<>();
        // The nearest enclosing reference, new expression or explicit constructor call supplies
        // the declarations whose parameter lists are compared.
        PsiElement methodElement = PsiTreeUtil.getParentOfType(
                arguments, ApexSimpleRefExpression.class, ApexNewExpression.class,
                ApexExplicitConstructorInvocationStatement.class);
        ApexDeclarationReference
                .visitReferencedDeclarations(methodElement, (componentWithRef, declaration) -> {
                    if (declaration instanceof ApexInvokableDeclaration) {
                        ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                        invokables.add(invokableDeclaration);
                        // Names are upper-cased so the overload match below ignores case.
                        invokableNames.add(invokableDeclaration.getName().toUpperCase());
                        ContainerUtil.addIfNotNull(containingTypes,
                                invokableDeclaration.getContainingTypeDeclaration());
                    }
                    return true;
                });
        // Without any resolved method or constructor there are no parameter counts to go by.
        if (ContainerUtil.isEmpty(invokables)) {
            return;
        }

        // Include the overloads accessible from the containing types
        for (ApexTypeDeclaration containingType : containingTypes) {
            for (ApexDeclaration bodyDeclaration : containingType
                    .getAccessibleBodyDeclarations(arguments)) {
                if (bodyDeclaration instanceof ApexInvokableDeclaration && invokableNames
                        .contains(bodyDeclaration.getName().toUpperCase())) {
                    invokables.add((ApexInvokableDeclaration) bodyDeclaration);
                }
            }
        }

        // Example: overloads with 1 and 3 parameters give min 1 and max 3; after completing
        // argument index 0, index + 1 = 1 is below 3, so another argument may follow.
        int maxParamCount = 0;
        int minParamCount = Integer.MAX_VALUE;
        for (ApexInvokableDeclaration invokableDeclaration : invokables) {
            maxParamCount = Math.max(maxParamCount, invokableDeclaration.getParameters().size());
            minParamCount = Math.min(minParamCount, invokableDeclaration.getParameters().size());
        }

        Editor editor = context.getEditor();
        // When index + 1 is above every overload's parameter count, neither branch runs and the
        // caret stays where the insert left it.
        if ((index + 1) < maxParamCount) {
            // If the next argument is already written, the caret moves to its start.
            if (argumentList != null && argumentList.size() > (index + 1)) {
                ApexArgument nextArg = argumentList.get((index + 1));
                int nextArgStart = nextArg.getTextRange().getStartOffset();
                editor.getCaretModel().moveToOffset(nextArgStart);
            } else if (elementType == ApexTypes.COMMA) {
                int commaEndOffset = elementAtTail.getTextRange().getEndOffset();
                int maxOffset = arguments.getTextRange().getEndOffset() -
                        1;
                if (commaEndOffset <= maxOffset) {
                    TextRange elementRange = TextRange.create(commaEndOffset, maxOffset);
                    String spaces = document.getText(elementRange);
                    if (!spaces.startsWith(" ")) {
                        document.insertString(commaEndOffset, " ");
                    }
                }
                // One past the comma is after the space, whether it was already there or was just
                // inserted.
                editor.getCaretModel().moveToOffset(commaEndOffset + 1);
            } else if (minParamCount > (index + 1) && elementType == ApexTypes.RPAREN) {
                int argEndOffset = argument.getTextRange().getEndOffset();
                document.insertString(argEndOffset, ", ");
                editor.getCaretModel().moveToOffset(argEndOffset + 2);
            }
        } else if ((index + 1) == maxParamCount) {
            int semicolonEndOffset = methodElement.getTextRange().getEndOffset();

            ApexExpressionStatement parentStatement = IcPsiUtil
                    .getParentOfType(methodElement, ApexExpressionStatement.class, false);
            // When the call makes up the whole error-free expression statement, apart from
            // reference and sub-expressions, the caret goes to the statement's end rather than the
            // call's end.
            if (parentStatement != null && !PsiTreeUtil.hasErrorElements(parentStatement) &&
                    ApexPsiUtil
                            .hasOnlyRefAndSubExpressionsBetween(parentStatement,
                                    methodElement)) {
                semicolonEndOffset = parentStatement.getTextRange().getEndOffset();
            }

            editor.getCaretModel().moveToOffset(semicolonEndOffset);
        }
    }

}
