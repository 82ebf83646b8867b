// Stand-in for the IntelliJ Platform: a file type defined by a syntax table.
package com.intellij.openapi.fileTypes.impl;

import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.lang.Commenter;

public abstract class AbstractFileType implements CustomSyntaxTableFileType {
    private SyntaxTable syntaxTable;

    protected AbstractFileType(SyntaxTable syntaxTable) { this.syntaxTable = syntaxTable; }

    @Override
    public SyntaxTable getSyntaxTable() { return syntaxTable; }

    public void setSyntaxTable(SyntaxTable syntaxTable) { this.syntaxTable = syntaxTable; }

    /**
     * Always null here, while the platform's AbstractFileType gives a commenter built from its
     * syntax table's comment settings.
     */
    public Commenter getCommenter() { return null; }

    private String name;
    private String description;
    private javax.swing.Icon icon;

    @Override public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    @Override public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    @Override public javax.swing.Icon getIcon() { return icon; }

    public void setIcon(javax.swing.Icon icon) { this.icon = icon; }

    @Override public String getDefaultExtension() { return ""; }
}
