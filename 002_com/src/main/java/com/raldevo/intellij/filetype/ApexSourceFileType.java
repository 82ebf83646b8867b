/*
 * Abstract base for Apex file types that binds them to the Apex language and gives the display
 * name Apex to every subclass not overriding it; isInstance matches any such subclass.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSourceFileType extends LanguageFileType
{
    protected ApexSourceFileType()
    {
        super(ApexLanguage.getInstance());
    } //ApexSourceFileType()
    
    @Override
    @NotNull
    public String getName()
    {
        return("Apex");
    } //getName()
    
    public static boolean isInstance(final FileType fileType)
    {
        return(fileType instanceof ApexSourceFileType);
    } //isInstance()
}
