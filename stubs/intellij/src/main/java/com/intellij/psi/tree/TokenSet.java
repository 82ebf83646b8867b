// Stand-in for the IntelliJ Platform: an immutable set of element types.
package com.intellij.psi.tree;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TokenSet {
    public static final TokenSet EMPTY = new TokenSet(new LinkedHashSet<>());
    public static final TokenSet ANY = new TokenSet(null);
    public static final TokenSet WHITE_SPACE = create(com.intellij.psi.TokenType.WHITE_SPACE);

    private final Set<IElementType> types;

    private TokenSet(Set<IElementType> types) { this.types = types; }

    public static TokenSet create(IElementType... types) { return new TokenSet(new LinkedHashSet<>(Arrays.asList(types))); }

    public static TokenSet orSet(TokenSet... sets) {
        Set<IElementType> all = new LinkedHashSet<>();
        for (TokenSet s : sets) {
            if (s.types == null) return ANY;
            all.addAll(s.types);
        }
        return new TokenSet(all);
    }

    public static TokenSet andSet(TokenSet a, TokenSet b) {
        Set<IElementType> all = new LinkedHashSet<>(Arrays.asList(a.getTypes()));
        all.retainAll(Arrays.asList(b.getTypes()));
        return new TokenSet(all);
    }

    public static TokenSet andNot(TokenSet a, TokenSet b) {
        Set<IElementType> all = new LinkedHashSet<>(Arrays.asList(a.getTypes()));
        all.removeAll(Arrays.asList(b.getTypes()));
        return new TokenSet(all);
    }

    public static TokenSet forAllMatching(IElementType.Predicate p) { return create(IElementType.enumerate(p)); }

    public boolean contains(IElementType t) { return t != null && (types == null || types.contains(t)); }

    public IElementType[] getTypes() { return types == null ? IElementType.EMPTY_ARRAY : types.toArray(IElementType.EMPTY_ARRAY); }

    @Override public String toString() { return types == null ? "ANY" : types.toString(); }
}
