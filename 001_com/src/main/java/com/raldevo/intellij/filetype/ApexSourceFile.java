/*
 * Base PSI file for Apex sources, left to subclasses to supply the single top-level declaration
 * and the structure view element. Type declarations are listed from the stub tree when one is
 * loaded, otherwise by walking the PSI. Icons, presentation and descendants all route through the
 * top-level declaration, with the file type's icon as fallback. The file's declaration owner is
 * its namespace. rebuildStub hands a stub/AST mismatch to the platform through reflection.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.editor.ApexFoldingBuilder;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.impl.ApexNamespace;
import com.raldevo.intellij.psi.impl.ApexTypeDeclarationMixin;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.psi.stub.ApexSourceFileStub;
import com.raldevo.intellij.psi.stub.ApexTypeDeclarationStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.TypeDeclarationFilter;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.stubs.StubTree;
import com.intellij.psi.tree.TokenSet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public abstract class ApexSourceFile extends PsiFileBase
                                     implements ApexDeclarationOwner, ApexTypes, Foldable, ItemPresentation
{
    private static final Logger LOG = Logger.getInstance(ApexSourceFile.class);

    public ApexSourceFile(FileViewProvider viewProvider, Language language)
    {
        super(viewProvider, language);
    }

    public String getNamespace()
    {
        return ApexLanguage.getNamespace(this);
    }

    public abstract ApexDeclaration getTopLevelDeclaration();

    /**
     * With a stub, builds a depth-first pre-order list: each top-level class, interface or enum,
     * followed by all of its nested types. For example, class A holding B, which holds C, then
     * class D, gives [A, B, C, D]. A stub with no such children yields an empty list. Without a
     * stub, collection falls to ApexPsiUtil with a type-declaration filter.
     */
    public List<ApexDeclaration> getTypeDeclarations()
    {
        ApexSourceFileStub stub = (ApexSourceFileStub) getStub();
        if (stub != null)
        {
            List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();
            ApexTypeDeclaration[] typeDeclarations;
            if ((typeDeclarations = stub.getChildrenByType(
                    TokenSet.create(CLASS_DECLARATION, INTERFACE_DECLARATION, ENUM_DECLARATION),
                    TypedArrayFactory.getInstance(ApexTypeDeclaration.class))) != null
                    && typeDeclarations.length > 0)
            {
                for (ApexTypeDeclaration typeDeclaration : typeDeclarations)
                {
                    declarations.add(typeDeclaration);
                    declarations.addAll(getTypeDeclarations(typeDeclaration));
                }
            }
            return declarations;
        }
        return ApexPsiUtil.collectionDeclarations(this, new TypeDeclarationFilter(ApexTypeDeclaration.class));
    }

    /**
     * Recursive helper for the stub path that reads each declaration's own stub, casting the
     * declaration to ApexTypeDeclarationMixin. It dereferences that stub directly, so it expects
     * one to exist for every nested declaration.
     */
    private Collection<ApexTypeDeclaration> getTypeDeclarations(ApexTypeDeclaration typeDeclaration)
    {
        List<ApexTypeDeclaration> innerTypes = new LinkedList<ApexTypeDeclaration>();
        ApexTypeDeclarationStub stub = (ApexTypeDeclarationStub) ApexDeclarationStubElementType.getStub(
                (ApexTypeDeclarationMixin) typeDeclaration);
        ApexTypeDeclaration[] typeDeclarations;
        if ((typeDeclarations = stub.getChildrenByType(
                TokenSet.create(CLASS_DECLARATION, INTERFACE_DECLARATION, ENUM_DECLARATION),
                TypedArrayFactory.getInstance(ApexTypeDeclaration.class))) != null
                && typeDeclarations.length > 0)
        {
            for (ApexTypeDeclaration typeDecl : typeDeclarations)
            {
                innerTypes.add(typeDecl);
                innerTypes.addAll(getTypeDeclarations(typeDecl));
            }
        }
        return innerTypes;
    }

    /**
     * Gathers the current stub tree and document, then calls PsiFileImpl's non-public
     * reportStubAstMismatch with the given message. A missing method, a failed invocation or
     * denied access is only logged as a warning, never thrown to the caller.
     */
    public void rebuildStub(String msg)
    {
        StubTree stubTree = getStubTree();
        if (stubTree == null)
        {
            // Computes a stub tree when none is loaded, so the report always receives one.
            stubTree = calcStubTree();
        }
        Document document = null;
        PsiDocumentManager psiDocumentManager;
        if ((psiDocumentManager = PsiDocumentManager.getInstance(getProject())) != null)
        {
            // Prefers the already cached document and only asks the view provider when no document
            // is cached.
            document = psiDocumentManager.getCachedDocument(this);
        }
        FileViewProvider viewProvider;
        if (document == null && (viewProvider = getViewProvider()) != null)
        {
            document = viewProvider.getDocument();
        }
        try
        {
            Method reportStubAstMismatch = null;
            if ((reportStubAstMismatch = PsiFileImpl.class.getDeclaredMethod(
                    "reportStubAstMismatch", String.class, StubTree.class, Document.class)) != null)
            {
                // Keeps the method's original accessibility so the finally block can put it back
                // after the call.
                final boolean origAccessible = reportStubAstMismatch.isAccessible();
                try
                {
                    reportStubAstMismatch.setAccessible(true);
                    reportStubAstMismatch.invoke(this, msg, stubTree, document);
                }
                catch (InvocationTargetException e)
                {
                    LOG.warn("Failed to report a stub AST mismatch.", e);
                }
                catch (IllegalAccessException e)
                {
                    LOG.warn("Failed to report a stub AST mismatch.", e);
                }
                finally
                {
                    reportStubAstMismatch.setAccessible(origAccessible);
                }
            }
        }
        catch (NoSuchMethodException e)
        {
            LOG.warn("Failed to report a stub AST mismatch.", e);
        }
    }

    @Override
    public String getDeclarationOwnerName()
    {
        // Files have no name of their own in the declaration hierarchy; their owner is the
        // namespace below.
        return null;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner()
    {
        // Files sharing a namespace, as resolved by ApexLanguage.getNamespace, get the owner that
        // ApexNamespace returns for that project and namespace.
        return ApexNamespace.getInstance(getProject(), getNamespace());
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations()
    {
        // At most one descendant: the top-level declaration, or an empty list when there is none.
        ApexDeclaration childDeclaration;
        if ((childDeclaration = getTopLevelDeclaration()) != null)
        {
            return Collections.singletonList(childDeclaration);
        }
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public String getPresentableText()
    {
        // Shows the bare file name, e.g. "Foo.cls" becomes "Foo".
        return getVirtualFile().getNameWithoutExtension();
    }

    private Icon getFallbackIcon()
    {
        return getFileType().getIcon();
    }

    @Nullable
    @Override
    public Icon getIcon(boolean open)
    {
        // While indexing is running (dumb mode) it returns the file type's icon rather than asking
        // the top-level declaration for one.
        if (DumbService.isDumb(getProject()))
        {
            return getFallbackIcon();
        }
        ApexDeclaration childDeclaration;
        if ((childDeclaration = getTopLevelDeclaration()) != null)
        {
            return childDeclaration.getIcon(open);
        }
        return getFallbackIcon();
    }

    @Nullable
    @Override
    public Icon getIcon(final int flags)
    {
        // Same dumb-mode guard and fallback as getIcon(boolean), with the flags passed on to the
        // declaration.
        if (DumbService.isDumb(getProject()))
        {
            return getFallbackIcon();
        }
        ApexDeclaration childDeclaration;
        if ((childDeclaration = getTopLevelDeclaration()) != null)
        {
            return childDeclaration.getIcon(flags);
        }
        return getFallbackIcon();
    }

    public Icon getElementIcon()
    {
        // Same dumb-mode guard and fallback, using the declaration's element icon.
        if (DumbService.isDumb(getProject()))
        {
            return getFallbackIcon();
        }
        ApexDeclaration childDeclaration;
        if ((childDeclaration = getTopLevelDeclaration()) != null)
        {
            return childDeclaration.getElementIcon();
        }
        return getFallbackIcon();
    }

    protected
    @Nullable
    Icon getElementIcon(@Iconable.IconFlags int flags)
    {
        // Routes to getIcon(flags) so the top-level declaration decides; ApexTriggerFile overrides
        // this to add a visibility marker.
        return getIcon(flags);
    }

    protected Icon getBaseIcon()
    {
        // The base icon is the open-state icon.
        return getIcon(true);
    }

    @Nullable
    public String getLocationString()
    {
        // Wraps a non-empty namespace in parentheses after a space, e.g. "ns1" gives " (ns1)". A
        // null or empty namespace gives null, so no location is shown.
        String namespace = ApexLanguage.getNamespace(this);
        if (StringUtil.isNotEmpty(namespace))
        {
            return new StringBuilder(" (").append(namespace).append(")").toString();
        }
        return null;
    }

    public abstract StructureViewTreeElement createStructureViewTreeElement();

    @Override
    public PsiElement[] getFoldableChildren()
    {
        // Only block comments are offered as foldable children of the file.
        return ApexFoldingBuilder.getBlockComments(this);
    }
}
