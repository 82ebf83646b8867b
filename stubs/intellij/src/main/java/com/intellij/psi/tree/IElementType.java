// Stand-in for the IntelliJ Platform: a token or AST node type.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import java.util.ArrayList;
import java.util.List;

public class IElementType {
    public static final IElementType[] EMPTY_ARRAY = new IElementType[0];
    private static final List<IElementType> REGISTRY = new ArrayList<>();

    private final String debugName;
    private final Language language;
    private final short index;

    public IElementType(String debugName, Language language) { this(debugName, language, true); }

    protected IElementType(String debugName, Language language, boolean register) {
        this.debugName = debugName;
        this.language = language == null ? Language.ANY : language;
        synchronized (REGISTRY) {
            // The short cast wraps after 32767 registered types with no check, where the platform
            // throws.
            index = (short) REGISTRY.size();
            if (register) REGISTRY.add(this);
        }
    }

    public Language getLanguage() { return language; }
    public String getDebugName() { return debugName; }
    public final short getIndex() { return index; }

    public static IElementType[] enumerate(Predicate p) {
        List<IElementType> result = new ArrayList<>();
        synchronized (REGISTRY) {
            for (IElementType t : REGISTRY) if (p.matches(t)) result.add(t);
        }
        return result.toArray(EMPTY_ARRAY);
    }

    @Override public String toString() { return debugName; }

    public interface Predicate {
        boolean matches(IElementType type);
    }
}
