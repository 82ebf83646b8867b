/*
 * Maps Visualforce pages and Lightning application content to browser URLs on the org that their
 * module connects to. A page maps to "/apex/" plus its name without extension, and Lightning
 * content maps to "/c/" plus its bundle directory name and ".app". That relative path is wrapped
 * in a front-door URL built from the partner server's scheme, host and port plus the client's
 * session id. Exceptions go to the shared error handler, and a missing module, facet, connection
 * or client yields null, so callers must handle null.
 */
package com.raldevo.intellij.browser;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.browsers.OpenInBrowserRequest;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.util.Urls;

import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoWebBrowserUrlProvider extends WebBrowserUrlProvider {

  /**
   * Finds the registered instance among the browser URL provider extensions.
   */
  public static RaldeVoWebBrowserUrlProvider getInstance() {
    return Extensions.findExtension(EP_NAME, RaldeVoWebBrowserUrlProvider.class);
  }

  public static boolean canHandleFile(@Nullable VirtualFile virtualFile) {
    // The preview action's update and canHandleElement share this test, so the action's enabled
    // state matches what the provider will handle.
    return VisualforcePageFileType.isInstance(virtualFile) || LightningBundleUtil.isLightningAppContent(virtualFile);
  }

  @Nullable
  private static String getUrl(@NotNull Project project, @NotNull VirtualFile virtualFile) {

    String url = null;

    String relativeUrl = null;

    if (VisualforcePageFileType.isInstance(virtualFile)) {

      // For example, a page file named Invoice gives "/apex/Invoice".
      String fileName = virtualFile.getNameWithoutExtension();

      relativeUrl = "/apex/" + fileName;

    } else {

      VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(virtualFile);

      if (lightningBundleDirectory != null) {
        // For example, any file inside a bundle directory named Orders gives "/c/Orders.app",
        // whichever file was chosen.
        String fileName = lightningBundleDirectory.getName() + ".app";
        relativeUrl = "/c/" + fileName;
      }
    }

    if(relativeUrl != null) {

      // The connection comes from the module that contains the file, not from the current
      // selection.
      Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);

      if (module != null) {

        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);

        if (facetState != null) {

          RaldeVoConnection connection = facetState.getConnection(project);

          if (connection != null) {

            try {

              ForceComApiClient client = connection.getClient();

              if (client != null) {
                url = getFrontDoorUrl(project, client, relativeUrl);
              }

            } catch (Exception e) {
              // Errors from getClient or URL building are reported here, and url stays null.
              RaldeVoExceptionUtil.handleError(project, e);
            }
          }
        }
      }
    }

    return url;
  }

  public boolean canHandleElement(@NotNull OpenInBrowserRequest request) {
    return canHandleFile(request.getVirtualFile());
  }

  @Nullable
  protected Url getUrl(@NotNull OpenInBrowserRequest request, @NotNull VirtualFile virtualFile) {

    Project project = request.getProject();

    String url = getUrl(project, virtualFile);

    // Converts to the platform Url type; a null string gives null.
    return url != null ? Urls.parse(url, false) : null;
  }

  @Nullable
  private static String getBaseServerUrl(@NotNull Project project, @NotNull ForceComApiClient client) {

    String baseUrl = null;

    try {

      // Called before reading the partner server URL and the session id used in the front-door
      // link.
      client.loginIfNecessary();

      String partnerServerUrl = client.getPartnerServerUrl();

      if (StringUtil.isNotEmpty(partnerServerUrl)) {

        URL url = new URL(partnerServerUrl);

        baseUrl = url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "");
      }

    } catch (Exception e) {
      RaldeVoExceptionUtil.handleError(project, e);
    }

    return baseUrl;
  }

  // Builds a URL that logs in with the current session and then opens the optional return URL
  @Nullable
  public static String getFrontDoorUrl(@NotNull Project project, @NotNull ForceComApiClient client, @Nullable String retUrl) {

    String frontDoorUrl = null;

    String baseUrl = getBaseServerUrl(project, client);

    if (StringUtil.isNotEmpty(baseUrl)) {

      frontDoorUrl = baseUrl + "/secur/frontdoor.jsp?sid=" + client.getSessionId() + (StringUtil.isNotEmpty(retUrl) ? "&retURL=" + retUrl : "");
    }

    return frontDoorUrl;
  }
}
