// Stand-in for the IntelliJ Platform: the stub tree of a file.
package com.intellij.psi.stubs;

public class StubTree {
    private final PsiFileStub<?> root;

    public StubTree(PsiFileStub<?> root) { this.root = root; }

    public PsiFileStub<?> getRoot() { return root; }
}
