// Stand-in for the IntelliJ Platform: the JSON file type.
package com.intellij.json;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public class JsonFileType extends LanguageFileType {
    public static final JsonFileType INSTANCE = new JsonFileType();

    private JsonFileType() { super(JsonLanguage.INSTANCE); }

    @Override
    public String getName() { return "JSON"; }

    @Override
    public String getDescription() { return "JSON"; }

    @Override
    public String getDefaultExtension() { return "json"; }

    /**
     * Gives null here, while the platform's JSON file type returns a JSON icon.
     */
    @Override
    public Icon getIcon() { return null; }
}
