// Stand-in for the IntelliJ Platform: the indent of a formatting block.
package com.intellij.formatting;

/**
 * Records the type, space count and flags from each factory, but only getType reads any of them
 * back. Every call builds a new instance, and the no-argument getContinuationWithoutFirstIndent
 * passes relative=false.
 */
public class Indent {
    public enum Type { NONE, NORMAL, CONTINUATION, CONTINUATION_WITHOUT_FIRST, SPACES }

    private final Type type;
    private final int spaces;
    private final boolean relativeToDirectParent;
    private final boolean enforceIndentToChildren;

    private Indent(Type type, int spaces, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
        this.type = type;
        this.spaces = spaces;
        this.relativeToDirectParent = relativeToDirectParent;
        this.enforceIndentToChildren = enforceIndentToChildren;
    }

    public Type getType() { return type; }

    public static Indent getNoneIndent() { return new Indent(Type.NONE, 0, false, false); }

    public static Indent getNormalIndent() { return new Indent(Type.NORMAL, 0, false, false); }

    public static Indent getContinuationIndent() { return new Indent(Type.CONTINUATION, 0, false, false); }

    public static Indent getContinuationIndent(boolean relative) { return new Indent(Type.CONTINUATION, 0, relative, false); }

    public static Indent getContinuationWithoutFirstIndent(boolean relative) { return new Indent(Type.CONTINUATION_WITHOUT_FIRST, 0, relative, false); }

    public static Indent getContinuationWithoutFirstIndent() { return getContinuationWithoutFirstIndent(false); }

    public static Indent getSpaceIndent(int spaces) { return new Indent(Type.SPACES, spaces, false, false); }

    public static Indent getSpaceIndent(int spaces, boolean relative) { return new Indent(Type.SPACES, spaces, relative, false); }

    public static Indent getIndent(Type type, int spaces, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
        return new Indent(type, spaces, relativeToDirectParent, enforceIndentToChildren);
    }
}
