// Stand-in for the IntelliJ Platform: the file element type of a language with stubs.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.PsiFileStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

public class IStubFileElementType<T extends PsiFileStub> extends IFileElementType {
    public IStubFileElementType(Language language) { super(language); }

    public IStubFileElementType(String debugName, Language language) { super(debugName, language); }

    public StubBuilder getBuilder() { return new DefaultStubBuilder(); }

    public int getStubVersion() { return 0; }

    public String getExternalId() { return "psi.file"; }

    public void serialize(T stub, StubOutputStream dataStream) throws IOException {}

    /**
     * Always gives null in this stub, while the platform returns a new file stub with no PSI
     * element.
     */
    @SuppressWarnings("unchecked")
    public T deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException { return null; }
}
