package com.raldevo.intellij.browser;

import com.raldevo.RaldeVoConstants;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.sfdx.SfdxForceOrgOpenResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A utility class for server Web browser integration.
 *
 */
public final class RaldeVoBrowserUtil {

    /** Logger instance. */
    private static final Logger LOG = Logger.getInstance(RaldeVoBrowserUtil.class);

    /** Session identifier query parameter name. */
    public static final String SID_PARAMETER_NAME = "sid";

    /** Return URL query parameter name. */
    public static final String RET_URL_PARAMETER_NAME = "retURL";

    /**
     * Prevent instantiation.
     */
    private RaldeVoBrowserUtil() {
    }

    /**
     * Opens the given URL for the given connection configuration in an external browser.
     *
     * @param project The project
     * @param module The module
     * @param connectionConfig The connection configuration
     * @param url The URL to open
     */
    public static void showInBrowser(@Nullable Project project, @Nullable Module module,
            @NotNull RaldeVoConnectionConfig connectionConfig, @Nullable String url) {
        // The guard skips building the message string when debug logging is off.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Opening a Web browser for connection " + connectionConfig.getConnectionId() + ", URL " + url
                    + ".");
        }

        try {

            // Extract the path from a parameterized URL.
            String path = StringUtil.isNotEmpty(url) && StringUtil.contains(url, "?")
                    ? StringUtil.substringBefore(url, "?") : url;
            Url parsed = StringUtil.isNotEmpty(path) ? Urls.parse(path, true) : null;
            if (parsed != null) {
                path = parsed.getPath();
            }

            // Read the URL parameters for a return URL.
            String params = StringUtil.isNotEmpty(url) && StringUtil.contains(url, "?")
                    ? StringUtil.substringAfter(url, "?") : null;
            // The params value is null when the URL has no '?', and then the path from above is
            // used unchanged.
            if (StringUtil.isNotEmpty(params)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Checking URL parameters for a return URL.");
                }
                // Skip past any nested query separator.
                params = StringUtil.contains(params, "?") ? StringUtil.substringAfter(params, "?") : params;
                // Example: for /x?a=1?retURL=%2Fhome only retURL=%2Fhome is parsed and a=1 is
                // dropped; values come back decoded, so the path becomes /home.
                List<NameValuePair> nameValuePairs = URLEncodedUtils.parse(params,
                        RaldeVoConstants.DEFAULT_ENCODING);
                if (!ContainerUtil.isEmpty(nameValuePairs)) {
                    for (NameValuePair nameValuePair : nameValuePairs) {
                        if (StringUtil.equals(RET_URL_PARAMETER_NAME, nameValuePair.getName())) {
                            // The first retURL wins and replaces the whole path, not just part of
                            // it.
                            path = nameValuePair.getValue();
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Found return URL " + path + ".");
                            }
                            break;
                        }
                    }
                }
            }

            // In this branch failures are reported through handleError rather than thrown, and a
            // status of 0 counts as success.
            if (connectionConfig.isSfdx()) {

                // Use force:org:open to open a Web browser.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Using force:org:open to service the request.");
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Running force:org:open for user " + connectionConfig.getUsername() + ", URL " + path
                            + ".");
                }
                SfdxForceOrgOpenResponse response = SfdxUtil.runSfdxForceOrgOpen(module, connectionConfig.getUsername(),
                        path);
                if (response == null) {
                    RaldeVoExceptionUtil.handleError(project, "No response found from force:org:open.");
                } else if (response.status == 0) {
                    // Success
                } else {
                    RaldeVoExceptionUtil.handleError(project,
                            "Failed to execute force:org:open"
                                    + (StringUtil.isNotEmpty(response.message) ? ": " + response.message : "."));
                }

            } else {

                // Log in and open the front door URL.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Using BrowserUtil to service the request.");
                }

                // Connect to the Salesforce server instance.
                ForceComApiClient api = connectionConfig.getClient();
                // Logs in before the front door URL is built from this client.
                api.login();

                // Open a Web browser to the given URL with a logged in session.
                url = RaldeVoWebBrowserUrlProvider.getFrontDoorUrl(project, api, path);
                // An empty front door URL opens nothing, and nothing is reported here.
                if (StringUtil.isNotEmpty(url)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Opening a Web browser for URL " + url + ".");
                    }
                    BrowserUtil.browse(url);
                }
            }
        } catch (Exception ex) {
            // Any failure, including a failed login, is reported through handleError and never
            // reaches the caller.
            RaldeVoExceptionUtil.handleError(project, ex);
        }
    }

}
