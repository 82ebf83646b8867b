package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.EmailTemplateType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link FileTypeRegistry.FileTypeDetector} to detect the file types of the email template files
 */
public class EmailTemplateFileTypeDetector implements FileTypeRegistry.FileTypeDetector {
	
	private static final Logger LOG = Logger.getInstance(EmailTemplateFileTypeDetector.class);
	
	public static final String EMAIL_TEMPLATE_METADATA_TYPE_NAME = "EmailTemplate";
	public static final String DEFAULT_EXTENSION = "email";
	public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
	
	public static final String FOLDER_METADATA_TYPE_NAME = "EmailFolder";
	public static final String DEFAULT_FOLDER_EXTENSION = "emailFolder";
	public static final String DOT_DEFAULT_FOLDER_EXTENSION = "." + DEFAULT_FOLDER_EXTENSION;
	
	public static final String EMAIL_DIRECTORY_NAME = "email";
	
	public static final String UNFILED_PUBLIC_FOLDER_NAME = "unfiled$public";
	
	private static final String TYPE_START_TAG = "<type>";
	private static final String TYPE_END_TAG = "</type>";
	
	/**
	 * The platform compares this number with the one stored alongside cached detection results.
	 * Change it whenever the detection rules change, so that files detected under the old rules
	 * are detected again.
	 */
	private static final int VERSION = 2020040900;
	
	// Keys are the email template type values as they appear in the metadata; lookup is case-sensitive
	private static final Map<String, FileType> FILE_TYPES_BY_EMAIL_TEMPLATE_TYPE =
			new HashMap<String, FileType>() {{
				put(EmailTemplateType.TEXT.value(), PlainTextFileType.INSTANCE);
				put(EmailTemplateType.HTML.value(), HtmlFileType.INSTANCE);
				// Custom templates are edited as HTML, the same as html templates.
				put(EmailTemplateType.CUSTOM.value(), HtmlFileType.INSTANCE);
				put(EmailTemplateType.VISUALFORCE.value(), VisualforcePageFileType.INSTANCE);
			}};
		
	/**
	 * This is the fallback when the meta file is missing, is not a source file, cannot be read,
	 * has no type tag, or holds an unmapped type. Any *.email file therefore always gets a
	 * non-null type.
	 */
	private static final PlainTextFileType DEFAULT_FILE_TYPE = PlainTextFileType.INSTANCE;
	
	/**
	 * <p>This method detects the file types of the email template files.</p>
	 * <p>For Illuminated Cloud email template files, the email template type
	 * specified in the associated type metadata (.email-meta.xml) file is used
	 * to determine the proper file type of the email template file.</p>
	 * <p>For example, if the type in the the email template type metadata is "html",
	 * then the detected file type is {@link HtmlFileType}.</p>
	 *
	 * @param virtualFile the {@link VirtualFile} to detect the file type of
	 * @param firstBytes the first bytes of the {@link VirtualFile}
	 * @param b the first bytes of the file decoded with the detected encoding
	 * @return the {@link FileType} of the file, if it can be determined, else null
	 * @throws IllegalArgumentException if {@link VirtualFile} is null
	 */
	@Override
	public @Nullable FileType detect(@NotNull VirtualFile virtualFile, @NotNull ByteSequence firstBytes, CharSequence b) {
		// The first bytes and the decoded text are ignored. The result depends only on the file
		// extension and the companion meta file.
		return getFileType(virtualFile);
	}
	
	/**
	 * <p>This method gets the {@link FileType} for the specified {@link VirtualFile}.</p>
	 * <p>If the {@link VirtualFile} is not an Illuminated Cloud email metadata file
	 * (*.email) then null is returned.</p>
	 * <p>For Illuminated Cloud email template files, the email template type
	 * specified in the associated type metadata (.email-meta.xml) file is used
	 * to determine the proper file type of the email template file.</p>
	 * <p>For example, if the type in the the email template type metadata is "html",
	 * then the detected file type is {@link HtmlFileType}.</p>
	 *
	 * @param virtualFile the {@link VirtualFile} to get the {@link FileType} for
	 * @return the {@link FileType} to overridden the file type for the specified
	 * {@link VirtualFile} or null if the file type registered with the
	 * {@link com.intellij.openapi.fileTypes.FileTypeManager} should be used
	 * @throws IllegalArgumentException if {@link VirtualFile} is null
	 */
	public static @Nullable FileType getFileType(@NotNull VirtualFile virtualFile) {
		FileType fileType = null;
		
		// If the file is an Illuminated Cloud email metadata file
		if (StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension())) {
			String emailTemplateType = getEmailTemplateType(virtualFile);
			
			if (emailTemplateType != null) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("The email template type for " + virtualFile.getPath() + " is " + emailTemplateType);
				}
				
				// The lookup uses the raw text between the tags, so a padded or differently cased
				// value finds no key and falls back to plain text.
				fileType = FILE_TYPES_BY_EMAIL_TEMPLATE_TYPE.get(emailTemplateType);
			}
			
			if (fileType == null) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Unknown email template type for " + virtualFile.getPath() + ".");
				}
				
				fileType = DEFAULT_FILE_TYPE;
			}
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("The file type for " + virtualFile.getPath() + " is " + fileType.getName());
			}
		}
		
		return fileType;
	}
	
	/**
	 * <p>This method gets the value of the {@code <type>} tag value for the associated
	 * email template type metadata (.email-meta.xml) file of the specified {@link VirtualFile}.</p>
	 *
	 * @param virtualFile the {@link VirtualFile} to get the associated email template type metadata type for
	 * @return the value of the {@code <type>} tag value from the associated email template
	 * metadata type file of the specified {@link VirtualFile}
	 * or null if unable to get the value
	 * @throws IllegalArgumentException if {@link VirtualFile} is null
	 */
	private static @Nullable String getEmailTemplateType(@NotNull VirtualFile virtualFile) {
		String emailTemplateType = null;
		VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);
		
		// The meta file is read only when the index counts it as a source file. Otherwise the type
		// stays null and the template is treated as plain text.
		if ((metaXmlFile != null)
				&& IcIndexUtil.getInstance().isSourceFile(metaXmlFile, false)) {
			try {
				String content = VfsUtil.loadText(metaXmlFile);
				// This is a plain text search, not an XML parse. The first "<type>" anywhere in
				// the content wins, even one inside a comment or another element.
				int typeStartIndex = content.indexOf(TYPE_START_TAG);
				
				if (typeStartIndex != -1) {
					int valueStartIndex = typeStartIndex + TYPE_START_TAG.length();
					
					// If the text ends right after the start tag, there is no value to read.
					if (valueStartIndex < content.length()) {
						int valueEndIndex = content.indexOf(TYPE_END_TAG, valueStartIndex);
						
						if (valueEndIndex != -1) {
							// An empty "<type></type>" yields "", which matches no key, so the
							// template falls back to plain text.
							emailTemplateType = content.substring(valueStartIndex, valueEndIndex);
						}
					}
				}
			}
			
			catch (IOException e) {
				// The stack trace is logged only at debug level; otherwise only the message is
				// logged. After a failure the type stays null and the default is used.
				if (LOG.isDebugEnabled()) {
					LOG.warn("Failed to extract the email template type for " + virtualFile.getPath(), e);
				}
				else {
					LOG.warn("Failed to extract the email template type for " + virtualFile.getPath() + ": " + e.getMessage());
				}
			}
		}
		
		return emailTemplateType;
	}
	
	@Override
	public int getVersion() {
		return VERSION;
	}
	
	/**
	 * <p>This method determines if file is an Illuminated Cloud email metadata file
	 * (*.email).</p>
	 * <p>NOTE: This method does NOT load content from the disk.</p>
	 *
	 * @param virtualFile the {@link VirtualFile} to check if it is an Illuminated Cloud
	 * email metadata file
	 *
	 * @return true if the file is an Illuminated Cloud email metadata file,
	 * otherwise false
	 */
	public static boolean isInstance(@Nullable VirtualFile virtualFile) {
		boolean isInstance = false;
		
		if (virtualFile != null) {
			isInstance = StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension());
		}
		
		return isInstance;
	}
}
