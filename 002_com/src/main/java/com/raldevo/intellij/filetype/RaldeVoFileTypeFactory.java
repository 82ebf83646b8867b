/*
 * Registers the plugin's file types with the IDE and maps the metadata namespace to a bundled
 * schema. Apex, Visualforce, Lightning and several metadata extensions each get a dedicated file
 * type. Names ending in "-meta.xml" get the meta XML type through a custom matcher, and a fixed
 * list of other metadata extensions is treated as plain XML. Finally, a write action finds the
 * bundled metadata.xsd on the classpath, turns its URL into a file path and registers that path
 * for the metadata namespace URL.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.RaldeVoConstants;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.javaee.ExternalResourceManagerEx;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileNameMatcher;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.jetbrains.annotations.NotNull;

public class RaldeVoFileTypeFactory extends FileTypeFactory {

	private static final Logger LOG = Logger.getInstance(RaldeVoFileTypeFactory.class);

	@Override
	public void createFileTypes(@NotNull final FileTypeConsumer fileTypeConsumer) {
		// The "cls", "apex" and "soql" extensions all map to the same Apex class file type
		// instance.
		fileTypeConsumer.consume(ApexClassFileType.INSTANCE, "cls");
		fileTypeConsumer.consume(ApexTriggerFileType.INSTANCE, "trigger");
		fileTypeConsumer.consume(ApexClassFileType.INSTANCE, "apex");
		fileTypeConsumer.consume(ApexClassFileType.INSTANCE, "soql");
		fileTypeConsumer.consume(VisualforcePageFileType.INSTANCE, "page");
		fileTypeConsumer.consume(VisualforceComponentFileType.INSTANCE, "component");
		fileTypeConsumer.consume(LightningComponentFileType.INSTANCE, "cmp");
		fileTypeConsumer.consume(LightningEventFileType.INSTANCE, "evt");
		fileTypeConsumer.consume(LightningInterfaceFileType.INSTANCE, "intf");
		fileTypeConsumer.consume(LightningTokensFileType.INSTANCE, "tokens");
		fileTypeConsumer.consume(LightningDesignFileType.INSTANCE, "design");
		fileTypeConsumer.consume(LightningAuraDocFileType.INSTANCE, "auradoc");
		fileTypeConsumer.consume(PermissionSetFileType.INSTANCE, "permissionset");
		fileTypeConsumer.consume(ProfileFileType.INSTANCE, "profile");
		fileTypeConsumer.consume(SobjectFileType.INSTANCE, "object");

		// any file with a "-meta.xml" suffix should be handled as a MetaXMLFileType
		fileTypeConsumer.consume(
			MetaXmlFileType.INSTANCE,
			new FileNameMatcher() {
				@Override
				public boolean accept(@NotNull String fileName) {
					// Matching ignores case, so "MyClass.cls-meta.xml" and "MyClass.cls-META.XML"
					// both match. A plain extension cannot express this, because the suffix
					// reaches back before the final dot.
					return StringUtil.endsWithIgnoreCase(fileName, "-meta.xml");
				}

				@NotNull
				@Override
				public String getPresentableString() {
					// Shown to the user as the pattern for this association.
					return "*-meta.xml";
				}
			}
		);

		// consume all the other types as plain XML file type
		for (String metadataTypeExtension : OTHER_XML_LIKE_METADATA_TYPE_EXTENSIONS) {
			// Each entry is registered by extension alone, with no dedicated type beyond the
			// standard XML support.
			fileTypeConsumer.consume(XmlFileType.INSTANCE, metadataTypeExtension);
		}

		// associate metadata xsd location to http url
		ApplicationManager.getApplication().runWriteAction(
			new Runnable() {
				public void run() {
					try {
						// getResource returns null when the schema is not on the classpath; then
						// nothing is registered and nothing is logged.
						final URL metadataXsdUrl = RaldeVoFileTypeFactory.class.getResource("/xsd/metadata.xsd");
						if (metadataXsdUrl != null) {

							// compute the local location of the bundled xsd
							final String metadataUrl = "http://soap.sforce.com/2006/04/metadata";
							// Decoding turns escapes in the URL path, such as %20 for a space,
							// back into characters before the path is used as a file location.
							String metadataXsdLocation = URLDecoder.decode(metadataXsdUrl.getFile(), RaldeVoConstants.DEFAULT_ENCODING_NAME);
							// Strips one leading slash or backslash, then a "file:" prefix. For a
							// resource inside a jar, "file:/C:/p/x.jar!/xsd/metadata.xsd" becomes
							// "/C:/p/x.jar!/xsd/metadata.xsd".
							metadataXsdLocation = metadataXsdLocation.replaceFirst("^[/\\\\]", "").replaceFirst("^file:", "");
							if (SystemInfo.isWindows) {
								// On Windows a second leading separator is dropped, turning the
								// example above into "C:/p/x.jar!/xsd/metadata.xsd".
								metadataXsdLocation = metadataXsdLocation.replaceFirst("^[/\\\\]", "");
							}

                            // register the resource
							LOG.info("Registering external resource " + metadataUrl + " as " + metadataXsdLocation + ".");
							ExternalResourceManagerEx.getInstanceEx().addResource(metadataUrl, metadataXsdLocation);
						}
					} catch (final UnsupportedEncodingException e) {
						// Raised by decode when the configured encoding name is unsupported; the
						// failure is logged and the schema stays unregistered.
						LOG.error("Failed to register metadata.xsd.", e);
					}
				}
			}
		);
	}

	/**
	 * Extensions fed to the plain XML loop above. "labels" is among them, so custom label files
	 * open with the XML file type.
	 */
	private static final String[] OTHER_XML_LIKE_METADATA_TYPE_EXTENSIONS = {
		"CaseSubjectParticle", "ChatterExtension", "EmbeddedServiceBranding", "EmbeddedServiceConfig", "LeadConvertSetting",
		"actionLinkGroupTemplate", "appMenu", "approvalProcess", "asset", "assignmentRules", "authprovider", "autoResponseRules",
		"brandingSet", "cachePartition", "callCenter", "channelLayout", "cleanDataService", "community", "communityTemplateDefinition",
		"communityThemeDefinition", "connectedApp", "corsWhitelistOrigin", "crt", "cspTrustedSite", "customApplicationComponent",
		"customPermission", "dashboard", "dataSource", "datacategorygroup", "delegateGroup", "delivery", "duplicateRule",
		"escalationRules", "externalServiceRegistration", "feedFilter", "flexipage", "flow", "flowCategory", "flowDefinition",
		"geodata", "globalValueSet", "globalValueSetTranslation", "group", "homePageComponent", "homePageLayout", "installedPackage",
		"labels", "layout", "letter", "lightningBolt", "lightningExperienceTheme", "matchingRule", "md", "namedCredential",
		"network", "networkBranding", "objectTranslation", "pathAssistant", "permissionset", "postTemplate", "profile",
		"profilePasswordPolicy", "profileSessionSetting", "queue", "quickAction", "remoteSite", "report", "reportType", "role",
		"samlssoconfig", "scf", "settings", "sharingRules", "sharingSet", "site", "snapshot", "standardValueSet", "standardValueSetTranslation",
		"subscription", "synonymDictionary", "tab", "testSuite", "topicsForObjects", "transactionSecurityPolicy", "translation",
		"weblink", "workflow" };

}
