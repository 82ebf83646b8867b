/*
 * Supplies "open in browser" URLs for Visualforce pages and Lightning app content. canHandleFile
 * decides which files qualify. getUrl builds a relative return path, looks up the file's module
 * connection and API client, and wraps that path in a frontdoor link. The link carries the
 * client's session id and points at the partner server's host. A break anywhere in that chain
 * yields null, so nothing is opened.
 */
package com.raldevo.intellij.browser;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.ide.browsers.OpenInBrowserRequest;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.util.Urls;

import java.net.URL;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoWebBrowserUrlProvider extends WebBrowserUrlProvider implements DumbAware {
	@SuppressWarnings("RedundantIfStatement")
	public static boolean canHandleFile(@Nullable Project project, @Nullable VirtualFile file) {
		// The license is checked first; after that, only Visualforce pages and Lightning app
		// content are accepted.
		if (!LicenseValidator.isProductEnabled()) {
			return false;
		} else if (VisualforcePageFileType.isInstance(file)) {
			return true;
		} else if (LightningBundleUtil.isLightningAppContent(project, file)) {
			return true;
		} else {
			return false;
		}
	}


	@Nullable
	private static String getUrl(@NotNull final Project project, @NotNull VirtualFile file) {
		String frontDoorUrl = null;
		String retUrl       = null;

		if (VisualforcePageFileType.isInstance(file)) {
			// Uses the local metadata name, so a page named Foo gives /apex/Foo.
			retUrl = "/apex/" + IcMetadataUtil.getMetadataNameLocalOnly(project, file);
		} else {
			// The bundle directory name forms the app path, so a directory myApp gives
			// /c/myApp.app.
			VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory(project, file);
			if (bundleDir != null) {
				retUrl = "/c/" + bundleDir.getName() + ".app";
			}
		}

		// With no return path, module, connection or client, frontDoorUrl stays null.
		if (retUrl != null) {
			Module module = IcFileUtil.findModuleForFile(file, project);
			if (module != null) {
				RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
				if (connection != null) {
					ForceComApiClient client = connection.config().getClient();
					if (client != null) {
						frontDoorUrl = getFrontDoorUrl(client, retUrl);
					}
				}
			}
		}

		return frontDoorUrl;
	}


	@Override
	public boolean canHandleElement(@NotNull OpenInBrowserRequest request) {
		if (!LicenseValidator.isProductEnabled()) {
			return false;
		}


		return canHandleFile(request.getProject(), request.getVirtualFile());
	}



	@Nullable
	@Override
	protected Url getUrl(@NotNull OpenInBrowserRequest request, @NotNull VirtualFile file) {
		if (LicenseValidator.isProductDisabled()) {
			return null;
		}

		// Any exception from building the URL, including login or parse failures raised through
		// SneakyThrows, is rethrown as BrowserException carrying only the original message.
		try {
			String url = getUrl(request.getProject(), file);
			if (url != null) {
				return Urls.parse(url, false);
			}
		} catch (Exception ex) {
			throw new BrowserException(ex.getMessage());
		}

		return null;
	}


	@Nullable
	@SneakyThrows
	public static String getBaseServerUrl(@NotNull ForceComApiClient client) {
		String baseServerUrl = null;

		// Login runs before the partner server URL is read; getFrontDoorUrl reads the session id
		// only after this call.
		client.loginIfNecessary();

		String serverUrl = client.getPartnerServerUrl();
		if (StringUtil.isNotEmpty(serverUrl)) {
			URL url = new URL(serverUrl);
			baseServerUrl = url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? (":" + url.getPort()) : "");
		}

		return baseServerUrl;
	}



	@Nullable
	public static String getFrontDoorUrl(@NotNull ForceComApiClient client, @Nullable String retUrl) {
		String frontDoorUrl = null;

		// An empty partner server URL gives a null base, and the method then returns null without
		// reading the session id.
		String baseUrl = getBaseServerUrl(client);
		if (StringUtil.isNotEmpty(baseUrl)) {
			// The result has the form base + "/secur/frontdoor.jsp?sid=" + session id, with
			// "&retURL=/apex/Foo" appended only when retUrl is non-empty.
			frontDoorUrl = baseUrl +
					"/secur/frontdoor.jsp?sid=" + client.getSessionId() +
					(StringUtil.isNotEmpty(retUrl) ? ("&retURL=" + retUrl) : "");

		}

		return frontDoorUrl;
	}

}
