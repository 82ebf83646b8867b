/*
 * Defines the Apex class file type for the cls extension, with a shared INSTANCE and static
 * helpers that decide whether a PSI file, virtual file or file type counts as an Apex class file.
 * A file is accepted either by its file type or, failing that, by a case-insensitive match of its
 * extension.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassFileType extends ApexSourceFileType
{
    /**
     * Shared instance; the isInstance checks test the class with instanceof rather than identity
     * with this field.
     */
    public static final ApexClassFileType INSTANCE = new ApexClassFileType();

    public static final String DEFAULT_EXTENSION = "cls";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
    public static final String CLASSES_DIRECTORY_NAME = "classes";
    
    @Override
    @NotNull
    public String getDescription()
    {
        return("Apex class file");
    } //getDescription()

    @Override
    @Nullable
    public Icon getIcon()
    {
        return(RaldeVoIcons.CLASS_ICON);
    } //getIcon()

    @Override
    @NotNull
    public String getDefaultExtension()
    {
        return(DEFAULT_EXTENSION);
    } //getDefaultExtension()

    public static boolean isInstance(final PsiFile psiFile)
    {
        if(psiFile == null)
        {
            return(false);
        } //if

        final FileType fileType = psiFile.getFileType();

        if(isInstance(fileType))
        {
            return(true);
        } //if
        
        // Fallback for files whose type is not ApexClassFileType: a name such as Foo.CLS still
        // counts, because the comparison ignores case.
        final String extension = FileUtilRt.getExtension(psiFile.getName());
        
        return(StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension));
    } //isInstance()
    
    public static boolean isInstance(final VirtualFile virtualFile)
    {
        if(virtualFile == null)
        {
            return(false);
        } //if

        final FileType fileType = virtualFile.getFileType();

        if(isInstance(fileType))
        {
            return(true);
        } //if
        
        final String extension = virtualFile.getExtension();
        
        return(StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension));
    } //isInstance()

    public static boolean isInstance(final FileType fileType)
    {
        // Matches this class and any subclass; a null file type gives false.
        return(fileType instanceof ApexClassFileType);
    } //isInstance()
}
