package com.raldevo.intellij.filetype;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.folding.ApexFoldingBuilder;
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
import com.raldevo.intellij.psi.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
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

/**
 * Base PSI file for Apex sources. It supplies presentation, block-comment folding and the
 * namespace as declaration owner.
 */
public abstract class ApexSourceFile extends PsiFileBase implements ItemPresentation, Foldable, ApexDeclarationOwner, ApexTypes
{
    private static final Logger LOG = Logger.getInstance(ApexSourceFile.class);
    
    /**
     * <p>Public constructor for <code>ApexSourceFile</code>.</p>
     *
     * @param   viewProvider
     *          A <strong>non-<code>null</code></strong> view provider.
     *
     * @param   language
     *          A <strong>non-<code>null</code></strong> language.
     */
    public ApexSourceFile(final FileViewProvider viewProvider, final Language language)
    {
        super(viewProvider, language);
    } //ApexSourceFile()

    /**
     * <p>Answers a string representation of the <dfn>namespace</dfn> in which
     * the <dfn>Apex</dfn> source element is declared.</p>
     *
     * @return  A string representation of the namespace in which the Apex
     *          source element is declared.
     */
    public String getNamespace()
    {
        final String namespacePrefix = ApexLanguage.getNamespace(this);

        return(namespacePrefix);
    } //getNamespace()

    /**
     * <p>Answers the file's <em>current</em> top-level {@link ApexDeclaration},
     * or <code>null</code> if none exist.</p>
     *
     * <p>Note: This method will not scan the body of top-level
     * {@link ApexDeclaration}s, such as {@link ApexTypeDeclaration}s, for
     * nested {@link ApexDeclaration}s. See
     * {@link #getTypeDeclarations()} for more information.</p>
     *
     * @return  The file's top-level {@link ApexDeclaration}, or
     *          <code>null</code> if none exist.
     *
     * @see     #getTypeDeclarations()
     */
    public abstract ApexDeclaration getTopLevelDeclaration();

    /**
     * With a stub, the list is in depth-first order: each top-level type is followed by all of its
     * nested types, e.g. A, A.B, A.B.C, then D. Without a stub, the PSI tree is scanned instead.
     */
    public List<ApexDeclaration> getTypeDeclarations()
    {
        final ApexSourceFileStub<? extends ApexSourceFile> stub =
            (ApexSourceFileStub<? extends ApexSourceFile>) this.getStub();

        if(stub != null)
        {
            final List<ApexDeclaration> typeDeclarations = new LinkedList<ApexDeclaration>();

            final ApexTypeDeclaration[] topLevelTypeDeclarations = stub.getChildrenByType
            (
                TokenSet.create(CLASS_DECLARATION, INTERFACE_DECLARATION, ENUM_DECLARATION),
                TypedArrayFactory.getInstance(ApexTypeDeclaration.class)
            );

            if((topLevelTypeDeclarations != null) && (topLevelTypeDeclarations.length > 0))
            {
                for(final ApexTypeDeclaration topLevelTypeDeclaration : topLevelTypeDeclarations)
                {
                    typeDeclarations.add(topLevelTypeDeclaration);
                    // Nested types are added right after their enclosing type, which keeps the
                    // depth-first order.
                    typeDeclarations.addAll(this.getTypeDeclarations(topLevelTypeDeclaration));
                } //for
            } //if

            return(typeDeclarations);
        } //if

        final List<ApexDeclaration> typeDeclarations =
            ApexPsiUtil.collectionDeclarations(this, new ApexDeclarationTypeFilter<ApexTypeDeclaration>(ApexTypeDeclaration.class));

        return(typeDeclarations);
    } //getTypeDeclarations()

    /**
     * Recursive helper. It expects every declaration to be an ApexTypeDeclarationMixin that has a
     * stub, because the stub is dereferenced without a check.
     */
    private Collection<ApexTypeDeclaration> getTypeDeclarations(final ApexTypeDeclaration typeDeclaration)
    {
        final List<ApexTypeDeclaration> typeDeclarations = new LinkedList<ApexTypeDeclaration>();

        final ApexTypeDeclarationMixin<? extends ApexTypeDeclarationStub<? extends ApexTypeDeclaration>> typeDeclarationMixin =
            (ApexTypeDeclarationMixin) typeDeclaration;

        final ApexTypeDeclarationStub<? extends ApexTypeDeclaration> stub =
            ApexDeclarationStubElementType.getStub(typeDeclarationMixin);

        final ApexTypeDeclaration[] innerTypeDeclarations = stub.getChildrenByType
        (
            TokenSet.create(CLASS_DECLARATION, INTERFACE_DECLARATION, ENUM_DECLARATION),
            TypedArrayFactory.getInstance(ApexTypeDeclaration.class)
        );

        if((innerTypeDeclarations != null) && (innerTypeDeclarations.length > 0))
        {
            for(final ApexTypeDeclaration innerTypeDeclaration : innerTypeDeclarations)
            {
                typeDeclarations.add(innerTypeDeclaration);
                typeDeclarations.addAll(this.getTypeDeclarations(innerTypeDeclaration));
            } //for
        } //if

        return(typeDeclarations);
    } //getTypeDeclarations()

    /**
     * Hands the platform's private reportStubAstMismatch the current stub tree, or a freshly
     * computed one if none is loaded.
     */
    public void rebuildStub(final String message)
    {
        StubTree stubTree = this.getStubTree();

        if(stubTree == null)
        {
            stubTree = this.calcStubTree();
        } //if

        try
        {
            // Looked up by name through reflection. A platform without this method throws
            // NoSuchMethodException, which is logged below.
            final Method reportStubAstMismatchMethod = PsiFileImpl.class.getDeclaredMethod
            (
                "reportStubAstMismatch", String.class, StubTree.class
            );

            if(reportStubAstMismatchMethod != null)
            {
                final boolean accessible = reportStubAstMismatchMethod.isAccessible();

                try
                {
                    // The method is private, so access is enabled only for the call, and the
                    // previous flag is restored in the finally block.
                    reportStubAstMismatchMethod.setAccessible(true);
                    reportStubAstMismatchMethod.invoke(this, message, stubTree);
                } //try

                catch(final InvocationTargetException | IllegalAccessException cause)
                {
                    //If we get here, there is no way for us to fix anything.

                    LOG.warn("Failed to report a stub AST mismatch.", cause);
                } //catch

                finally
                {
                    reportStubAstMismatchMethod.setAccessible(accessible);
                } //finally
            } //if
        } //try

        catch(final NoSuchMethodException cause)
        {
            //If we get here, there is no way for us to fix anything.

            LOG.warn("Failed to report a stub AST mismatch.", cause);
        } //catch
    } //rebuildStub()

    /**
     * <p>{@inheritDoc}</p>
     *
     * @return  Always <code>null</code>.
     */
    @Override
    public String getDeclarationOwnerName() {return(null);}

    /**
     * <p>{@inheritDoc}</p>
     */
    @Override
    public ApexDeclarationOwner getDeclarationOwner()
    {
        // Declarations not found in the file resolve through the namespace this file belongs to.
        final Project project = this.getProject();

        final ApexNamespace namespace = ApexNamespace.getInstance(project, this.getNamespace());

        return(namespace);
    } //getDeclarationOwner()

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations()
    {
        // Answers at most one element: the top-level declaration, or an empty list.
        final ApexDeclaration declaration = this.getTopLevelDeclaration();

        return((declaration != null) ? Collections.singletonList(declaration) : Collections.<ApexDeclaration>emptyList());
    } //getDescendantDeclarations()

    @Override
    @Nullable
    public String getPresentableText() {return(RaldeVoMetadataUtil.getMetadataName(this.getVirtualFile()));}

    @Nullable
    private Icon getFallbackIcon() {return(this.getFileType().getIcon());}

    /**
     * <p>Answers a human-readable icon describing the <dfn>Apex</dfn> source
     * file.</p>
     *
     * @return  A human-readable icon describing the <dfn>Apex</dfn> source
     *          file.
     */
    @Override
    @Nullable
    public Icon getIcon(final boolean unused)
    {
        //While indexing, use the file type's icon instead of the declaration's.
        if(DumbService.isDumb(this.getProject()))
        {
            return(this.getFallbackIcon());
        } //if

        // With no top-level declaration, the file type's icon is used.
        final ApexDeclaration topLevelDeclaration = this.getTopLevelDeclaration();

        return((topLevelDeclaration != null) ? topLevelDeclaration.getIcon(unused) : this.getFallbackIcon());
    } //getIcon()

    /**
     * <p>Answers a human-readable icon describing the <dfn>Apex</dfn> source
     * file.</p>
     *
     * @return  A human-readable icon describing the <dfn>Apex</dfn> source
     *          file.
     */
    @Override
    @Nullable
    public Icon getIcon(final int flags)
    {
        //While indexing, use the file type's icon instead of the declaration's.
        if(DumbService.isDumb(this.getProject()))
        {
            return(this.getFallbackIcon());
        } //if

        // Same fallback as the boolean overload, but the flags are passed through to the
        // declaration.
        final ApexDeclaration topLevelDeclaration = this.getTopLevelDeclaration();

        return((topLevelDeclaration != null) ? topLevelDeclaration.getIcon(flags) : this.getFallbackIcon());
    } //getIcon()

    /**
     * <p>Answers a human-readable icon describing the <dfn>Apex source file</dfn>.</p>
     *
     * @return  A human-readable icon describing the <dfn>Apex source file</dfn>.
     */
    public Icon getElementIcon()
    {
        //While indexing, use the file type's icon instead of the declaration's.
        if(DumbService.isDumb(this.getProject()))
        {
            return(this.getFallbackIcon());
        } //if

        // Uses getElementIcon on the declaration, not getIcon, so no flags apply.
        final ApexDeclaration topLevelDeclaration = this.getTopLevelDeclaration();

        return((topLevelDeclaration != null) ? topLevelDeclaration.getElementIcon() : this.getFallbackIcon());
    } //getElementIcon()

    /**
     * <p>Delegates to {@link ApexSourceFile#getIcon(int)}.</p>
     *
     * @return Icon for the presented item
     */
    @Nullable
    protected Icon getElementIcon(@Iconable.IconFlags final int flags)
    {
        return this.getIcon(flags);
    }

    /**
     * <p>Answers a human-readable icon describing the <dfn>Apex</dfn> source
     * file.</p>
     *
     * @return  A human-readable icon describing the <dfn>Apex</dfn> source
     *          file.
     */
    protected Icon getBaseIcon() {return(this.getIcon(true));}

    /**
     * <p>Answers a string representation of the <dfn>namespace</dfn> in which
     * the <dfn>Apex</dfn> source element is declared.</p>
     *
     * @return  A string representation of the namespace in which the Apex
     *          source element is declared, or <code>null</code> if the
     *          namespace is empty.
     */
    @Override
    @Nullable
    public String getLocationString()
    {
        final String namespacePrefix = ApexLanguage.getNamespace(this);

        // A namespace such as "acme" becomes " (acme)", with a leading space so it can follow the
        // name directly. Null means no location is shown.
        return(StringUtil.isNotEmpty(namespacePrefix) ? (" (" + namespacePrefix + ")") : null);
    } //getLocationString()

    public abstract StructureViewTreeElement createStructureViewTreeElement();

    /**
     * Subclasses add their own foldable elements to this result.
     */
    @Override
    public PsiElement[] getFoldableChildren()
    {
        //Block comments are folded separately from any other Apex source
        //elements.

        return(ApexFoldingBuilder.getBlockComments(this));
    } //getFoldableChildren()
}
