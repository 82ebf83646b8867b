/*
 * Decides whether the metadata editor opens for a file, and which meta.xml file that editor works
 * on. accept first asks the parent class. When the parent class refuses, accept takes only source
 * files that sit directly in a Lightning bundle folder containing a supporting meta.xml, and for
 * Aura bundles only files with a known bundle content type. Every accepted file must also get at
 * least one provider back from FileEditorProviderManager, a call wrapped in RecursionManager.
 * getFileForEditor maps a file to its meta.xml and falls back to scanning the bundle folder. The
 * editor tab is placed after the default editor.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetaXmlFileEditorProvider extends AbstractMetadataFileEditorProvider
{
	public boolean accept(@NotNull Project project, @NotNull VirtualFile file) 
	{
		// A null project reports index 0 and a null file reports index 1; both throw.
		if (project == null)
		{
			$$$reportNull$$$0(0);
		}
		if (file == null)
		{
			$$$reportNull$$$0(1);
		}
		
		// When the parent class accepts the file, the bundle checks are skipped and only the
		// provider check below applies.
		if (super.accept(project, file) == false)
		{
			if (RaldeVoIndexUtil.getInstance().isSourceFile(file, false) == false)
			{
				return false;
			}
			
			// The file's bundle directory must contain a supporting meta.xml file
			//
			boolean haveMetaXml = false;
	        if ((LightningBundleUtil.isLightningBundleContent(project, file) == true))
    		{
    			VirtualFile bundleFolder = LightningBundleUtil.getLightningBundleDirectory(project, file);

    			// The file must be a direct child of the bundle folder. For example, a file in
    			// bundle/sub/ has sub as its parent, not the bundle folder, so haveMetaXml stays
    			// false and the file is rejected.
    			if (bundleFolder != null && Objects.equals(bundleFolder, file.getParent()) == true)
    			{
    				for (VirtualFile bundleFile : bundleFolder.getChildren())
    				{
    					if (MetaXmlFileType.isSupportingMetaXmlFile(bundleFile) == true)
    					{
    						haveMetaXml = true;
    						break;
    					}
    				}
    			}
    		}
	        
	        if (haveMetaXml == false)
	        {
	        	return false;
	        }
	        
			// Only Aura bundles need a recognized content type; other bundle types go straight to
			// the provider check.
			LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, file);
			if (bundleType == LightningBundleType.AURA)
			{
				LightningBundleContentType bundleContentType = LightningBundleContentType.forFile(project, file);
		        if (bundleContentType == null)
		        {
		        	return false;
		        }	
			}
	        
		}
		
        String threadKey;
        FileEditorProvider[] providers;
        
        // getProviders asks every provider, including this one, and this accept would call
        // getProviders again. Keyed by the editor type id, "::" and the file path,
        // doPreventingRecursion returns null on the nested call for the same key.
        // ArrayUtil.isEmpty treats that null as empty, so the nested accept returns false instead
        // of looping.
        if (ArrayUtil.isEmpty(
        	providers = RecursionManager.doPreventingRecursion(
              	(threadKey = getEditorTypeId() + "::" + file.getPath()), true, 
               	() -> { return FileEditorProviderManager.getInstance().getProviders(project, file); })) == false)
        {
        	return true;
        }

        return false;
    }
	
	/**
	 * A supporting meta.xml maps to itself. Any other file is looked up through MetaXmlFileType.
	 * If that finds nothing and the file is bundle content, the first supporting meta.xml among
	 * the bundle folder's children is used. Returns null when nothing is found.
	 */
	@Nullable
    protected VirtualFile getFileForEditor(@NotNull Project project, @NotNull VirtualFile file) 
	{
		if (project == null)
		{
			$$$reportNull$$$0(2);
		}
		if (file == null)
		{
			$$$reportNull$$$0(3);
		}

		VirtualFile metaXmlFile;
		if ((metaXmlFile = (MetaXmlFileType.isSupportingMetaXmlFile(file) == true ? file : MetaXmlFileType.getMetaXmlFile(project, file))) == null)
		{
			if (LightningBundleUtil.isLightningBundleContent(project, file) == true)
			{
				VirtualFile bundleFolder = LightningBundleUtil.getLightningBundleDirectory(project, file);

    			if (bundleFolder == null)
    			{
    				// metaXmlFile is still null here, so a bundle file without a bundle folder
    				// gets no meta.xml file.
    				return metaXmlFile;
    			}
    			
    			for (VirtualFile bundleFile : bundleFolder.getChildren())
    			{
    				if (MetaXmlFileType.isSupportingMetaXmlFile(bundleFile) == true)
    				{
    					metaXmlFile = bundleFile;
    					break;
    				}
    			}
			}
		}

		return metaXmlFile;
	}
    
    @NotNull
    public FileEditorPolicy getPolicy() 
    {
        FileEditorPolicy policy;
        if ((policy = FileEditorPolicy.PLACE_AFTER_DEFAULT_EDITOR) == null)
        {
            $$$reportNull$$$0(4);
        }

        return policy;
    }
	
	/**
	 * Index 4 is the getPolicy return case: it uses a two-argument message and throws
	 * IllegalStateException. Indexes 0 and 1 belong to accept and 2 and 3 to getFileForEditor;
	 * even indexes name project and odd ones name file, and each of these throws
	 * IllegalArgumentException.
	 */
	private static void $$$reportNull$$$0(int index) 
	{
        String format;
        switch(index) {
            case 4:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        Object[] args = new Object[index == 4 ? 2 : 3];
        switch(index) {
            case 1:
            case 3:
                args[0] = "file";
                break;
            case 4:
                args[0] = "com/raldevo/intellij/editor/MetaXmlFileEditorProvider";
                break;
            default:
                args[0] = "project";
                break;
        }

        switch(index) {
            case 4:
                args[1] = "getPolicy";
                break;
            default:
                args[1] = "com/raldevo/intellij/editor/MetaXmlFileEditorProvider";
                break;
        }

        switch(index) {
            case 2:
            case 3:
                args[2] = "getFileForEditor";
                break;
            case 4:
                break;
            default:
                args[2] = "accept";
                break;
        }
        
        String message = String.format(format, args);
        
        RuntimeException exception;
        switch(index) {
            case 4:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }
}
