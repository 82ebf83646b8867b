package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.action.ExplicitDataContext;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.LanguageRefactoringSupport;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.changeSignature.ChangeSignatureHandler;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p/>
 * This is the main entry point for the Change Signature refactoring
 * in the Apex IDE plugin.
 */
public class ApexChangeSignatureHandler implements ChangeSignatureHandler {
    private static final Logger LOG = Logger.getInstance(com.raldevo.intellij.apex.refactoring.changeSignature.ApexChangeSignatureHandler.class);

    /**
     * @param element Either the method declaration or a method call
     * @return PsiElement representing a {@link ApexDeclaration}
     */
    @SuppressWarnings({"unchecked"})
    @Nullable
    @Override
    public PsiElement findTargetMember(@NotNull PsiElement element) {
        // Lookups run from most to least direct, and each later step runs only while decl is still
        // null. So a caret on a declaration's parameter list or name wins over any call the
        // declaration sits inside.
        ApexInvokableDeclaration decl = null;

        ApexFormalParameters possibleParam = IcPsiUtil.getParentOfType(element, ApexFormalParameters.class, false);
        if (possibleParam != null) {
            decl = IcPsiUtil.getParentOfType(possibleParam, ApexInvokableDeclaration.class);
        }

        if (decl == null) {
            ApexNameIdentifier possibleName = IcPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);
            if (possibleName != null) {
                decl = IcPsiUtil.getParentOfType(possibleName, ApexInvokableDeclaration.class);
            }
        }

        if (decl == null) {
            if (element instanceof ApexInvokableDeclaration) {
                ApexInvokableDeclaration possibleDecl = (ApexInvokableDeclaration) element;
                // A declaration without formal parameters is not taken as a target here.
                if (possibleDecl.getFormalParameters() != null) {
                    decl = possibleDecl;
                }
            }
        }

        if (decl == null) {
            // If we are in the Arguments of a method call then look up the original method
            // declaration. If we don't already have any Arguments then look for ones off the
            // enclosing reference holder.
            ApexArguments args = IcPsiUtil.getParentOfType(element, ApexArguments.class, false);
            PsiReferenceCache.PsiReferenceCacheHolder argParent = null;
            if (args != null) {
                argParent = IcPsiUtil.getParentOfType(args, PsiReferenceCache.PsiReferenceCacheHolder.class);
            } else {
                argParent = IcPsiUtil.getParentOfType(element, PsiReferenceCache.PsiReferenceCacheHolder.class);
                if(argParent != null) {
                    // If this is the type of a new expression, use the new expression itself
                    // so that its arguments are picked up.
                    if(argParent instanceof ApexDeclaredType && argParent.getParent() instanceof ApexNewExpression) {
                        // Moving up to the new expression lets the constructor call's arguments be
                        // found below it.
                        argParent = (PsiReferenceCache.PsiReferenceCacheHolder)argParent.getParent();
                    }

                    // Only use this if there is something interesting to work with.
                    args = PsiTreeUtil.findChildOfType(argParent, ApexArguments.class);
                    // Clearing argParent means a reference with no argument list below it gives no
                    // target.
                    if (args == null) {
                        argParent = null;
                    }
                }
            }

            // Only the first referenced declaration that is invokable and has formal parameters is
            // kept. The lambda returns null to pass over the others.
            decl =
                    ApexDeclarationReference.findFirstReferencedDeclaration(argParent, (candidate) -> {
                        if (candidate instanceof ApexInvokableDeclaration) {
                            // If the candidate is a method with formal parameters then it
                            // is potential target to change the signature on.
                            ApexInvokableDeclaration idecl = (ApexInvokableDeclaration) candidate;
                            if (idecl.getFormalParameters() != null) {
                                return idecl;
                            }
                        }

                        // Not an invokable target.
                        return null;
                    });
        }

        // This is null when no step found a target. The editor form of invoke then falls back to
        // the element from the data context.
        return decl;
    }

    @Nullable
    @Override
    public String getTargetNotFoundMessage() {
        return RefactoringBundle.message("error.wrong.caret.position.method.or.class.name");
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
        // Scrolling happens first, so any error hint is shown at a visible caret.
        editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);

        PsiElement element = findTargetMember(file, editor);
        if (element == null) {
            // Fall back to the element from the data context.
            element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
        }

        invokeOnElement(project, editor, element);
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, @Nullable DataContext dataContext) {
        // Only exactly one element is handled. Zero or several elements do nothing.
        if (elements.length != 1) {
            return;
        } else {
            // The editor may be null here. The dialog then opens with no invoked element.
            Editor editor = dataContext != null ? CommonDataKeys.EDITOR.getData(dataContext) : null;
            invokeOnElement(project, editor, elements[0]);
        }
    }

    private void invokeOnElement(@NotNull Project project, @Nullable Editor editor, @Nullable PsiElement element) {
        // This check runs before anything else, so a read-only target stops the refactoring before
        // any dialog.
        if(!CommonRefactoringUtil.checkReadOnlyStatus(project, element)) {
            return;
        }

        String refactoringName = RefactoringBundle.message("changeSignature.refactoring.name");
        if (element instanceof ApexInvokableDeclaration) {
            ApexInvokableDeclaration invokable = (ApexInvokableDeclaration) element;

            // This may resolve to the overridden declaration instead.
            invokable = ApexDeclarationUtil.checkForInvocationOnOverriddenDeclaration(invokable, refactoringName, "refactor");
            // A null result ends the refactoring without a dialog.
            if (invokable == null) {
                return;
            } else if (!Objects.equals(element, invokable)) {
                // A different declaration was chosen, so hand it to the handler for that
                // declaration.
                if(!CommonRefactoringUtil.checkReadOnlyStatus(project, invokable)) {
                    return;
                }
                // The other declaration is checked again for read-only status because it can sit
                // in a different file. Its handler is found for its own language context.
                RefactoringSupportProvider refactoringProvider = LanguageRefactoringSupport.INSTANCE.forContext(invokable);
                ChangeSignatureHandler newHandler = (refactoringProvider != null) ? refactoringProvider.getChangeSignatureHandler() : null;
                if (newHandler != null) {
                    // If no provider or handler is found, nothing further happens.
                    newHandler.invoke(project,
                            new PsiElement[]{ invokable },
                            new ExplicitDataContext(invokable));
                }

                return;
            }

            // Determine the initial selection.
            Document document = (editor != null) ? editor.getDocument() : null;
            // This is -1 when there is no editor. findElementAt is only reached when a file was
            // found, and that needs an editor.
            int currentOffset = (editor != null) ? editor.getCaretModel().getOffset() : -1;
            PsiFile containingFile = (document != null) ? PsiDocumentManager.getInstance(project).getPsiFile(document) : null;
            PsiElement invokedElement = (containingFile != null) ? containingFile.findElementAt(currentOffset) : null;

            // Start the interactive change signature dialog.
            ApexChangeSignatureDialog dialog = new ApexChangeSignatureDialog(project, new com.raldevo.intellij.apex.refactoring.changeSignature.ApexInvokableDeclarationDescriptor(invokable), invokedElement);
            dialog.show();
        } else {
            // If the target is not a method (or a class) then notify user that the current
            // element is not a valid target for the 'Change Signature' refactoring.
            String message = RefactoringBundle.getCannotRefactorMessage(RefactoringBundle.message("error.wrong.caret.position.method.or.class.name"));
            CommonRefactoringUtil.showErrorHint(project, editor, message, refactoringName, "refactoring.changeSignature");
        }
    }
}
