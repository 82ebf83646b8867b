// Stand-in for the IntelliJ Platform: the name of an editor color.
package com.intellij.openapi.editor.colors;

public final class ColorKey {
    private final String externalName;

    private ColorKey(String externalName) { this.externalName = externalName; }

    public static ColorKey createColorKey(String externalName) { return new ColorKey(externalName); }

    public String getExternalName() { return externalName; }

    @Override public String toString() { return externalName; }
}
