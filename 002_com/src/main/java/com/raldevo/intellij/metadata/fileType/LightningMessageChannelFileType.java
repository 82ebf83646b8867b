package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningMessageChannelFileType {
	
	public static final String METADATA_TYPE_NAME = "LightningMessageChannel";
	
	public static final String DEFAULT_EXTENSION = "messageChannel";
	
	private static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
	
	/**
	 * The SFDX source format uses the suffix "messageChannel-meta.xml".
	 */
	private static final String SFDX_DEFAULT_EXTENSION = DEFAULT_EXTENSION + "-meta.xml";
	private static final String SFDX_DOT_DEFAULT_EXTENSION = "." + SFDX_DEFAULT_EXTENSION;
	
	
	public static @NotNull String getDefaultExtension(@Nullable Module module) {
		return SfdxUtil.isSfdxModule(module) ? SFDX_DEFAULT_EXTENSION : DEFAULT_EXTENSION;
	}
	
	private static @NotNull String getDotDefaultExtension(@Nullable Module module) {
		return SfdxUtil.isSfdxModule(module) ? SFDX_DOT_DEFAULT_EXTENSION : DOT_DEFAULT_EXTENSION;
	}
	
	public static @NotNull String metadataNameToReferenceName(@NotNull String metadataName) {
		// "__c" is always appended. "MyChannel" becomes "MyChannel__c", and a name that already
		// ends in "__c" gets a second one.
		String referenceName = metadataName + "__c";
		
		return referenceName;
	}
	
	/**
	 * Only one suffix is removed, and only at the very end, with letters matched in any case.
	 * "MyChannel__C" becomes "MyChannel", and "A__c__c" becomes "A__c". A name with no suffix is
	 * returned unchanged.
	 */
	public static @NotNull String referenceNameToMetadataName(@NotNull String metadataReferenceName) {
		// Strips a trailing custom metadata suffix such as __c, __x, __r, __mdt, __e, __b, __ka or __kav
		String metadataName =
				metadataReferenceName.replaceFirst("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$", "");
		
		return metadataName;
	}
	
	
	/**
	 * <p>This method determines if the specified file path is a Lightning message channel metadata file
	 * (*.messageChannel, *.messageChannel-meta.xml).</p>
	 * <p>NOTE: This method does NOT load content from the disk.</p>
	 *
	 * @param filePath the file path to check if it is a Lightning message channel metadata file
	 *
	 * @return true if the file is a Lightning message channel metadata file, otherwise false
	 */
	public static boolean isInstance(@Nullable String filePath) {
		boolean isInstance;
		
		if (StringUtil.isEmpty(filePath)) {
			isInstance = false;
		}
		else {
			// Unlike the overloads for files, this one accepts either naming format whatever the
			// module. A null or empty path is never an instance.
			isInstance = StringUtil.endsWithIgnoreCase(filePath, DOT_DEFAULT_EXTENSION)
					|| StringUtil.endsWithIgnoreCase(filePath, SFDX_DOT_DEFAULT_EXTENSION);
		}
		
		return isInstance;
	}
	
	/**
	 * <p>This method determines if the specified {@link PsiFile} is a Lightning message
	 * channel metadata file (*.messageChannel, *.messageChannel-meta.xml).</p>
	 * <p>NOTE: This method does NOT load content from the disk.</p>
	 *
	 * @param psiFile the {@link PsiFile} to check if it is a Lightning message channel metadata file
	 * @return true if the file is a Lightning message channel metadata type file,
	 * otherwise false
	 */
	public static boolean isInstance(@Nullable PsiFile psiFile) {
		boolean isInstance = false;
		
		if (psiFile != null) {
			Module module = IcPsiUtil.findModuleForPsiElement(psiFile);
			
			if (module != null) {
				isInstance = StringUtil.endsWithIgnoreCase(psiFile.getName(), getDotDefaultExtension(module));
			}
		}
		
		return isInstance;
	}
	
	/**
	 * <p>This method determines if the specified {@link VirtualFile} is a Lightning message
	 * channel metadata file (*.messageChannel, *.messageChannel-meta.xml).</p>
	 * <p>NOTE: This method does NOT load content from the disk.</p>
	 *
	 * @param virtualFile the {@link VirtualFile} to check if it is a Lightning message channel metadata file
	 * @return true if the file is a Lightning message channel metadata type file,
	 * otherwise false
	 */
	public static boolean isInstance(@Nullable VirtualFile virtualFile) {
		boolean isInstance = false;
		
		if (virtualFile != null) {
			Module module = IcFileUtil.findModuleForFile(virtualFile);
			
			// A file outside any module is never a message channel file, because the extension to
			// expect depends on the module.
			if (module != null) {
				isInstance = StringUtil.endsWithIgnoreCase(virtualFile.getName(), getDotDefaultExtension(module));
			}
		}
		
		return isInstance;
	}
}
