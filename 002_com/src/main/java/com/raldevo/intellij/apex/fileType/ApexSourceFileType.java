/*
 * Abstract base for Apex file types. Every subclass is bound to ApexLanguage and reports the name
 * "Apex", and isInstance accepts any such subclass.
 */
package com.raldevo.intellij.apex.fileType;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSourceFileType extends LanguageFileType {

    protected ApexSourceFileType() {
        super(ApexLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "Apex";
    }

    public static boolean isInstance(FileType fileType) {
        return fileType instanceof ApexSourceFileType;
    }
}
