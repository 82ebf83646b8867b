// Stand-in for the IntelliJ Platform: a stub with a name.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiNamedElement;
import com.intellij.util.io.StringRef;

public abstract class NamedStubBase<T extends PsiNamedElement> extends StubBase<T> {
    private final StringRef name;

    protected NamedStubBase(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType);
        this.name = name;
    }

    protected NamedStubBase(StubElement parent, IStubElementType elementType, String name) {
        this(parent, elementType, StringRef.fromString(name));
    }

    public String getName() { return StringRef.toString(name); }
}
