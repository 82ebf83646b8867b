// Stand-in for the IntelliJ Platform: a file PSI whose tree is parsed on first access through the language's ParserDefinition.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.FileASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.stubs.PsiFileStub;
import com.intellij.psi.stubs.StubTree;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IStubFileElementType;

public abstract class PsiFileImpl extends PsiElementBase implements PsiFile, Cloneable {
    private final FileViewProvider viewProvider;
    private final IElementType elementType;
    private final IElementType contentElementType;
    private FileElement treeElement;
    protected PsiFile myOriginalFile;

    protected PsiFileImpl(IElementType elementType, IElementType contentElementType, FileViewProvider viewProvider) {
        this.elementType = elementType;
        this.contentElementType = contentElementType;
        this.viewProvider = viewProvider;
    }

    protected PsiFileImpl(FileViewProvider viewProvider) { this(null, null, viewProvider); }

    @Override
    public synchronized FileElement getNode() {
        if (treeElement == null) {
            ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
            IElementType root = contentElementType != null ? contentElementType : definition.getFileNodeType();
            ASTNode node = definition.createParser(getProject()).parse(root,
                PsiBuilderFactory.getInstance().createBuilder(getProject(), definition, definition.createLexer(getProject()), viewProvider.getContents()));
            treeElement = node instanceof FileElement fe ? fe : wrap(root, node);
            treeElement.setPsi(this);
        }
        return treeElement;
    }

    private static FileElement wrap(IElementType root, ASTNode node) {
        FileElement fe = new FileElement(root);
        while (node.getFirstChildNode() != null) fe.addChild(node.getFirstChildNode());
        return fe;
    }

    public FileASTNode getTreeElement() { return getNode(); }

    @Override public FileViewProvider getViewProvider() { return viewProvider; }
    @Override public VirtualFile getVirtualFile() { return viewProvider.getVirtualFile(); }
    @Override public PsiManager getManager() { return viewProvider.getManager(); }

    @Override
    public Project getProject() {
        PsiManager manager = getManager();
        return manager == null ? null : manager.getProject();
    }

    @Override
    public String getName() {
        VirtualFile file = viewProvider.getVirtualFile();
        return file != null ? file.getName() : null;
    }

    /**
     * Throws here, unlike the platform, which renames the underlying file.
     */
    @Override
    public PsiFile setName(String name) { throw new UnsupportedOperationException(); }

    @Override public Language getLanguage() { return viewProvider.getBaseLanguage(); }
    @Override public PsiFile getContainingFile() { return this; }
    @Override public com.intellij.psi.PsiDirectory getParent() { return getContainingDirectory(); }
    /**
     * Always true here; the platform reports a file invalid once its virtual file or view provider
     * is no longer valid.
     */
    @Override public boolean isValid() { return true; }
    @Override public void accept(PsiElementVisitor visitor) { visitor.visitFile(this); }

    @Override
    public com.intellij.psi.PsiDirectory getContainingDirectory() {
        VirtualFile file = getVirtualFile();
        PsiManager manager = getManager();
        return file == null || file.getParent() == null || manager == null ? null : manager.findDirectory(file.getParent());
    }

    public IElementType getContentElementType() { return contentElementType; }

    public IElementType getElementType() { return elementType; }

    /**
     * Always null here, as is getStub; the platform gives the stub tree of a file whose element
     * type builds stubs while its AST is not loaded.
     */
    public StubTree getStubTree() { return null; }

    public com.intellij.psi.stubs.StubElement getStub() { return null; }

    @SuppressWarnings("unchecked")
    public <T> T[] findChildrenByClass(Class<T> aClass) {
        java.util.List<T> result = new java.util.ArrayList<>();
        for (com.intellij.psi.PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) result.add(aClass.cast(c));
        return result.toArray((T[]) java.lang.reflect.Array.newInstance(aClass, result.size()));
    }

    protected <T> T findChildByClass(Class<T> aClass) {
        for (com.intellij.psi.PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) return aClass.cast(c);
        return null;
    }

    public StubTree calcStubTree() {
        ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
        return definition.getFileNodeType() instanceof IStubFileElementType<?> type
            ? new StubTree((PsiFileStub<?>) type.getBuilder().buildStubTree(this)) : null;
    }

    /** Makes this file the template data of a template language file; only markup files support it. */
    public void setContentElementType(IElementType contentElementType) { throw new UnsupportedOperationException(); }

    protected FileElement calcTreeElement() { return getNode(); }

    @Override
    public PsiFile getOriginalFile() { return myOriginalFile != null ? myOriginalFile : this; }

    @Override
    protected PsiFileImpl clone() {
        PsiFileImpl clone = cloneImpl(calcTreeElement().clone());
        clone.myOriginalFile = getOriginalFile();
        return clone;
    }

    protected PsiFileImpl cloneImpl(FileElement treeElementClone) {
        try {
            PsiFileImpl clone = (PsiFileImpl) super.clone();
            clone.treeElement = treeElementClone;
            treeElementClone.setPsi(clone);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public String toString() { return getClass().getSimpleName() + ":" + getName(); }
}
