/*
 * Builds a standalone Apex PSI file from a text snippet, backed by an in-memory LightVirtualFile,
 * so the snippet can be parsed and resolved against an optional context element. The constructor
 * binds the fragment to its own view provider, and clone repeats that binding for the copy.
 * Declaration lookup ignores the fragment's own content and starts at the declaration owner around
 * the context element. An optional forced scope replaces the default resolve scope.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.testFramework.LightVirtualFile;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCodeFragment extends PsiFileImpl implements ApexDeclarationOwner, PsiCodeFragment {
    private final PsiElement contextElement;
    private GlobalSearchScope forcedResolveScope;
    /**
     * Stays null except on clones, where clone stores the provider it created; when null, the
     * superclass provider is used.
     */
    private FileViewProvider viewProvider;

    public ApexCodeFragment(@NotNull Project project, @NotNull String filename, @NotNull String codeFragmentText, @Nullable PsiElement contextElement) {
        // Parsed with the EXPRESSION_FRAGMENT element type; the constructor passes true as the
        // second createFileViewProvider argument, while clone passes false.
        super(TokenType.CODE_FRAGMENT, ApexTypes.EXPRESSION_FRAGMENT,
                PsiManagerEx.getInstanceEx(project)
                        .getFileManager()
                        .createFileViewProvider(
                                new LightVirtualFile(filename, ApexLanguage.INSTANCE, codeFragmentText),
                                true
                        )
        );
        // The forceCachedPsi call that follows makes the new view provider hand back this instance
        // as its PSI.
        this.contextElement = contextElement;
        ((SingleRootFileViewProvider) getViewProvider()).forceCachedPsi(this);
    }

    @Override
    public @NotNull Language getLanguage() {
        return ApexLanguage.INSTANCE;
    }

    @Override
    @NotNull
    public FileType getFileType() {
        return AnonymousApexFileType.INSTANCE;
    }

    @Override
    public @NotNull FileViewProvider getViewProvider() {
        return viewProvider != null ? viewProvider : super.getViewProvider();
    }

    public void forceResolveScope(GlobalSearchScope scope) {
        forcedResolveScope = scope;
    }

    public GlobalSearchScope getForcedResolveScope() {
        return forcedResolveScope;
    }

    @Override
    public @NotNull GlobalSearchScope getResolveScope() {
        // A null forced scope means the default resolve scope applies.
        return forcedResolveScope != null ? forcedResolveScope : super.getResolveScope();
    }

    @Override
    public PsiElement getContext() {
        // Falls back to the default context when no context element was given or the given one is
        // no longer valid.
        return contextElement != null && contextElement.isValid() ? contextElement : super.getContext();
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        visitor.visitFile(this);
    }

    @Override
    protected PsiFileImpl clone() {
        // Copies the tree and records this fragment as the original file. It also carries over the
        // forced scope and gives the copy its own view provider over a new light file with the
        // same name, language and current text.
        ApexCodeFragment clone = (ApexCodeFragment) cloneImpl((FileElement) calcTreeElement().clone());
        clone.myOriginalFile = this;
        clone.forcedResolveScope = forcedResolveScope;
        final SingleRootFileViewProvider cloneViewProvider =
                (SingleRootFileViewProvider) ((PsiManagerEx) getManager())
                        .getFileManager()
                        .createFileViewProvider(
                                new LightVirtualFile(getName(), getLanguage(), getText()),
                                false
                        );

        cloneViewProvider.forceCachedPsi(clone);
        clone.viewProvider = cloneViewProvider;

        return clone;
    }

    @Override
    public String getDeclarationOwnerName() {
        // Null: the fragment has no owner name.
        return null;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        // Null without a context element, in which case collectVisibleDeclarations hands the
        // collector null.
        return contextElement != null ? IcPsiUtil.getParentOfType(contextElement, ApexDeclarationOwner.class, false) : null;
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // The fragment's own text offers no declarations.
        return Collections.emptyList();
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Only declarations from the context's owner chain are offered; nothing declared within
        // the fragment is collected.
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
