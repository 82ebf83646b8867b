// Stand-in for the IntelliJ Platform: builds stubs by walking the PSI of a file.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;

public class DefaultStubBuilder implements StubBuilder {
    @Override
    public StubElement buildStubTree(PsiFile file) {
        StubElement root = createStubForFile(file);
        build(file, root);
        return root;
    }

    protected StubElement createStubForFile(PsiFile file) { return new PsiFileStubImpl<>(file); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void build(PsiElement element, StubElement parent) {
        // Walks the PSI tree recursively; the platform builder also offers a hook to skip a node's
        // children, which is missing here.
        for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            StubElement stub = parent;
            if (child.getNode().getElementType() instanceof IStubElementType type && type.shouldCreateStub(child.getNode())) {
                stub = type.createStub(child, parent);
                if (stub instanceof StubBase base) base.setPsi(child);
            }
            build(child, stub);
        }
    }
}
