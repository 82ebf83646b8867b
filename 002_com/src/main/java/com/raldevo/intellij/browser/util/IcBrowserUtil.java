package com.raldevo.intellij.browser.util;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.browser.RaldeVoWebBrowserUrlProvider;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgOpenResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.browsers.DefaultBrowserPolicy;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.ide.browsers.WebBrowserManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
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
 * Utility methods for working with the Web browser.
 *
 */
public final class IcBrowserUtil {
    /**
     * The logger for this class.
     */
    private static final Logger LOG = Logger.getInstance(IcBrowserUtil.class);

    /**
     * The name of the Salesforce session ID request parameter.
     */
    public static final String SID_PARAMETER_NAME = "sid";

    /**
     * The name of the Salesforce return URL request parameter.
     */
    public static final String RET_URL_PARAMETER_NAME = "retURL";

    /**
     * Private constructor to prevent instances of this class from being created.
     */
    private IcBrowserUtil() {
    }

    /**
     * Show a URL in a Web browser.
     *
     * @param project          The project context (optional).
     * @param module           The module context (optional).
     * @param connectionConfig The Illuminated Cloud connection configuration to use (required).
     * @param url              The URL to open in the Web browser (optional).
     */
    public static void showInBrowser(@Nullable final Project project, @Nullable final Module module, final @NotNull RaldeVoConnectionConfig connectionConfig, @Nullable final String url) {
        // Failures are reported through handleError rather than thrown; only cancellation escapes.
        // A null or empty URL passes through unchanged.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Opening a Web browser for connection " + connectionConfig.getConnectionId() + ", URL " + url + ".");
        }

        try {
            String urlWithoutParams = StringUtil.isNotEmpty(url) && StringUtil.contains(url, "?") ? StringUtil.substringBefore(url, "?") : url;
            Url urlEx = StringUtil.isNotEmpty(urlWithoutParams) ? Urls.parse(urlWithoutParams, true) : null;
            if (urlEx != null) {
                urlWithoutParams = urlEx.getPath();
            }

            // Handle the return URL request parameter.
            String urlParams = StringUtil.isNotEmpty(url) && StringUtil.contains(url, "?") ? StringUtil.substringAfter(url, "?") : null;
            if (StringUtil.isNotEmpty(urlParams)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Checking URL parameters for a return URL.");
                }

                // A query that holds a second "?", such as a nested URL, is searched only after
                // that "?". So "/a?b?retURL=%2Fc" yields "retURL=%2Fc", which decodes to "/c".
                String valueQueryString = StringUtil.contains(urlParams, "?") ? StringUtil.substringAfter(urlParams, "?") : urlParams;
                List<NameValuePair> params = URLEncodedUtils.parse(valueQueryString, RaldeVoConstants.DEFAULT_ENCODING);
                if (!ContainerUtil.isEmpty(params)) {
                    String retUrlValue = null;
                    // Only the first retURL counts.
                    for (final NameValuePair param : params) {
                        if (StringUtil.equals(RET_URL_PARAMETER_NAME, param.getName())) {
                            retUrlValue = param.getValue();

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Found return URL " + retUrlValue + ".");
                            }

                            break;
                        }
                    }

                    // Without a retURL, the whole original URL, query included, replaces the
                    // stripped path. If the query parses to no pairs, the stripped path stays.
                    if (StringUtil.isNotEmpty(retUrlValue)) {
                        urlWithoutParams = retUrlValue;
                    } else {
                        urlWithoutParams = url;
                    }
                }
            }

            // SFDX connections let force:org:open handle login and the final URL; other
            // connections log in through the API client and use a front-door URL.
            if (connectionConfig.isSfdx()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Using force:org:open to service the request.");
                }

                String username = connectionConfig.getUsername();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Running force:org:open for user " + username + ", URL " + urlWithoutParams + ".");
                }

                SfdxForceOrgOpenResponse response = SfdxUtil.runSfdxForceOrgOpen(module, username, urlWithoutParams);
                if (response != null) {
                    // A status of 0 means success, and the URL to open is in the result. A
                    // non-zero status reports the CLI message when there is one.
                    if (response.status == 0) {
                        if (response.result != null && StringUtil.isNotEmpty(response.result.url)) {
                            BrowserUtil.browse(response.result.url);
                        } else {
                            IcExceptionUtil.handleError(project, "No URL found in force:org:open response.");
                        }
                    } else {
                        IcExceptionUtil.handleError(project, "Failed to execute force:org:open" + (StringUtil.isNotEmpty(response.message) ? ": " + response.message : "."));
                    }

                } else {
                    IcExceptionUtil.handleError(project, "No response found from force:org:open.");
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Using BrowserUtil to service the request.");
                }

                // Login and get the URL that allows the session to transfer from the API to the Web browser.
                final ForceComApiClient client = connectionConfig.getClient();
                // The front-door URL carries the session from this client into the browser, so
                // login must come first.
                client.login();

                // Get the URL to log the user into the Web session.
                String url2 = RaldeVoWebBrowserUrlProvider.getFrontDoorUrl(client, urlWithoutParams);
                // An empty front-door URL opens nothing and reports no error.
                if (StringUtil.isNotEmpty(url2)) {
                    if (LOG.isDebugEnabled()) {
                        // The query string may carry the session ID, so it is not logged.
                        String loggedUrl = StringUtil.contains(url2, "?") ? StringUtil.substringBefore(url2, "?") : url2;
                        LOG.debug("  Opening a Web browser for URL " + loggedUrl + ".");
                    }

                    // Open the Web browser to the front door URL.
                    BrowserUtil.browse(url2);
                }
            }
        } catch (final ProcessCanceledException e) {
            // Allow progress dialog cancellation to bubble up instead of showing an error message.
            throw e;
        } catch (final Exception e) {
            // The ProcessCanceledException catch has to stay ahead of this one, because
            // cancellation is also an Exception.
            IcExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Attempt to determine the browser name that will be used.
     *
     * @return The chosen browser name, or null if the system default browser will be used.
     */
    @Nullable
    public static String getBrowserName() {
        // Only when the policy is FIRST and the first active browser is named Chrome, Firefox or
        // Edge (any case) is a name returned, lower-cased, e.g. "Chrome" → "chrome". Every other
        // case returns null.
        String chosenBrowser = null;

        DefaultBrowserPolicy defaultBrowserPolicy = WebBrowserManager.getInstance().getDefaultBrowserPolicy();
        if (defaultBrowserPolicy == DefaultBrowserPolicy.FIRST) {
            // The first active browser is chosen as the browser launcher.

            WebBrowser defaultBrowser = WebBrowserManager.getInstance().getFirstActiveBrowser();
            if (defaultBrowser != null) {
                String browserName = defaultBrowser.getName();

                if ("Chrome".equalsIgnoreCase(browserName) ||
                    "Firefox".equalsIgnoreCase(browserName) ||
                    "Edge".equalsIgnoreCase(browserName)) {
                    chosenBrowser = browserName.toLowerCase();
                } else {
                    // Other browsers are logged and null is returned, so the system default
                    // browser is used.
                    LOG.warn("The first active browser '" + browserName + "' is not supported by force:org:open. " +
                             "The system default browser will be used.");
                }
            } else {
                LOG.warn("Failed to determine the first active browser. " +
                         "The system default browser will be used.");
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("The IDE's default browser policy is " +
                          defaultBrowserPolicy.name() + ". " +
                          "The system default browser will be used.");
            }
        }

        return chosenBrowser;
    }
}
