/*
 * Common base for the Apex class and trigger file types: both bind to ApexLanguage.INSTANCE and
 * report the name "Apex", so isInstance here matches either kind.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSourceFileType extends LanguageFileType {
    protected ApexSourceFileType() {
        super(ApexLanguage.INSTANCE);
    }

    @NotNull @Override
    public String getName() {
        return "Apex";
    }

    public static boolean isInstance(FileType fileType)
    {
        return fileType instanceof ApexSourceFileType;
    }
}
