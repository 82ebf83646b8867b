/*
 * Adds Apex classes scraped from the org's web Setup pages to the offline symbol table's class
 * list, but only when the generator flags ask for external service classes. contributeClasses runs
 * loadExternalServiceClasses inside the LOAD_EXTERNAL_SERVICES activity. That load fetches the
 * Apex classes setup page with the API session id as a cookie, pulls every quoted durableId link
 * out of the HTML, and fetches those pages in parallel. Each page's class text is cut out between
 * two markers, HTML-decoded, has its line comments turned into doc comments, and becomes an
 * ApexClass passed through ApexClassSymbolTableAdapter. An exception from the setup page load is
 * caught and logged, and leaves the contributed list empty.
 */
package com.raldevo.intellij.ost;

import com.intellij.openapi.util.ThrowableComputable;
import com.raldevo.intellij.browser.RaldeVoWebBrowserUrlProvider;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.util.BatchProcessor;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.ParallelBatchProcessorExecutor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;
import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.ost.OfflineSymbolTable.LOG;
import static com.raldevo.intellij.ost.OfflineSymbolTableGenerationListener.Activity.LOAD_EXTERNAL_SERVICES;

class ExternalServiceClassContributor
        extends OfflineSymbolTableClassContributor
{
    /**
     * Relative path and query, appended to the base server URL from RaldeVoWebBrowserUrlProvider;
     * the resulting page must contain the quoted durableId links that DYNAMIC_CLASS_URL_PATTERN
     * looks for.
     */
    private static final String SETUP_APEX_CLASSES_URL =
            "/01p?setupid=ApexClasses&all_classes_page:theTemplate:" +
                    "dynamicClassList:rowsperpage=100000";

    /**
     * Captures a double-quoted relative link of the form /word?durableId=word-rest; (?ms) lets .*?
     * cross line breaks, and the lazy quantifier stops at the first closing quote, so
     * "/abc?durableId=acme-Weather" yields /abc?durableId=acme-Weather as group 1.
     */
    private static final Pattern DYNAMIC_CLASS_URL_PATTERN =
            Pattern.compile("(?ms)\"(/\\w+\\?durableId=\\w+-.*?)\"");

    /**
     * Applied with replaceFirst to a whole captured link: group 1 is the word before the hyphen
     * and group 2 everything after it, so /abc?durableId=acme-Weather gives acme and Weather;
     * since \w excludes hyphens, any further hyphens stay in group 2.
     */
    private static final String DYNAMIC_CLASS_URL_NAMESPACE_AND_NAME_PATTERN =
            "/\\w+\\?durableId=(\\w+)-(.*)";

    /**
     * Marks where the class text starts in a class page; the marker is kept in the extracted text,
     * so after decoding the body begins with a "// [SERVICE] " line comment.
     */
    private static final String DYNAMIC_CLASS_BODY_START_TOKEN =
            "//&nbsp;[SERVICE]&nbsp;";

    /**
     * The first table-cell end found after the start marker closes the extracted text.
     */
    private static final String DYNAMIC_CLASS_BODY_END_TOKEN = "</td>";

    ExternalServiceClassContributor(@NotNull OfflineSymbolTable ost)
    {
        super(ost);
    }

    @Override
    boolean shouldContributeClasses(@NotNull OfflineSymbolTableGeneratorFlags generatorFlags)
    {
        return generatorFlags.isExternalServiceClasses();
    }

    @Override
    void contributeClasses(
            @NotNull List<Module> modules,
            @NotNull List<ApexClass> apexClasses)
    {
        // Appends to the caller's shared list, so classes already put there by other contributors
        // are kept.
        apexClasses.addAll(this.loadExternalServiceClasses());

        OfflineSymbolTable.debugHeap("loadExternalServiceClasses");
    }

    @NotNull
    private List<ApexClass> loadExternalServiceClasses()
    {
        // The lambda catches every Exception from the scrape and returns the list built so far,
        // which is empty in that case because addAllNotNull runs only after the load returns.
        List<ApexClass> loadedExternalServiceClasses = OfflineSymbolTable.runActivity(
                LOAD_EXTERNAL_SERVICES,
                (ThrowableComputable<List<ApexClass>, Exception>) () -> {
                    List<ApexClass> externalServiceClasses =
                            new LinkedList<>();
                    try
                    {
                        ContainerUtil.addAllNotNull(
                                externalServiceClasses,
                                this.loadDynamicClassesFromSetup());
                    }
                    catch (Exception exception)
                    {
                        LOG.warn(
                                "Failed to load dynamic classes from setup.",
                                exception);
                    }
                    return externalServiceClasses;
                });
        assert loadedExternalServiceClasses != null;
        return loadedExternalServiceClasses;
    }

    @NotNull
    @SuppressWarnings({"CheckForOutOfMemoryOnLargeArrayAllocation", "DuplicateThrows"})
    private List<ApexClass> loadDynamicClassesFromSetup()
            throws IOException, URISyntaxException
    {
        // Filled only by onComplete below; it is returned empty when the base URL is unknown, the
        // setup page is empty, no links match or no project is found.
        List<ApexClass> dynamicClasses = new ArrayList<>();

        ForceComApiClient client = this.ost.getClient();
        String baseServerUrl = RaldeVoWebBrowserUrlProvider.getBaseServerUrl(client);
        if (baseServerUrl != null)
        {
            String apexClassesSetupUrl = baseServerUrl + SETUP_APEX_CLASSES_URL;

            if (LOG.isDebugEnabled())
            {
                LOG.debug(
                        "Loading list of dynamic classes from Salesforce " +
                                "Setup UI URL '" + apexClassesSetupUrl + "'.");
            }

            // Both this constructor and toURI can throw checked exceptions; these propagate to
            // loadExternalServiceClasses, which logs them and contributes nothing.
            URL url = new URL(apexClassesSetupUrl);
            HttpGet request = new HttpGet(url.toURI());
            // Authenticates the page request by sending the API client's session id as the sid
            // cookie, the same way as each class page request below.
            request.setHeader("Cookie", "sid=" + client.getSessionId());

            String smallStringResponse = client.runWithClientSimple(request);
            if (StringUtil.isNotEmpty(smallStringResponse))
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug(
                            "  Searching for dynamic class URLs in dynamic " +
                                    "classes page response.");
                }
                List<String> dynamicClassUrls = new LinkedList<>();
                Matcher matcher = DYNAMIC_CLASS_URL_PATTERN.matcher(
                        smallStringResponse);
                // Collects matches in page order; duplicate links are not removed.
                while (matcher.find())
                {
                    dynamicClassUrls.add(matcher.group(1));
                }

                if (!dynamicClassUrls.isEmpty())
                {
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug(
                                "  Found " + dynamicClassUrls.size() +
                                        " dynamic class URLs: { " +
                                        StringUtil.join(dynamicClassUrls, ", " ) +
                                        " }");
                    }

                    // The project is needed by ApexClassSymbolTableAdapter.adapt for each class;
                    // without one, no class pages are fetched at all.
                    Project project = IcProjectUtil.guessCurrentProject();
                    if (project != null)
                    {
                        // process turns one link into an ApexClass or null, and onComplete
                        // receives each result and collects it into dynamicClasses.
                        new ParallelBatchProcessorExecutor<String, ApexClass>(
                                "loadDynamicClasses",
                                dynamicClassUrls,
                                25)
                                .execute(new BatchProcessor<String, ApexClass>()
                                {
                                    // @SneakyThrows lets checked exceptions from the URL, URI and
                                    // request calls leave process without being declared.
                                    @Nullable
                                    @Override
                                    @SneakyThrows
                                    public ApexClass process(
                                            @NotNull String dynamicClassUrl)
                                    {
                                        // The link is relative, so it is resolved against the same
                                        // base URL as the setup page.
                                        String url = baseServerUrl + dynamicClassUrl;
                                        if (LOG.isDebugEnabled())
                                        {
                                            LOG.debug(
                                                    "  Loading page for " +
                                                            "dynamic class URL '" +
                                                            url + "'.");
                                        }

                                        URL url2 = new URL(url);
                                        HttpGet request = new HttpGet(url2.toURI());
                                        request.setHeader("Cookie", "sid=" + client.getSessionId());

                                        String smallStringResponse = client.runWithClientSimple(request);
                                        if (StringUtil.isNotEmpty(smallStringResponse))
                                        {
                                            if (LOG.isDebugEnabled())
                                            {
                                                LOG.debug(
                                                        "    Searching " +
                                                                "for " +
                                                                "dynamic " +
                                                                "class " +
                                                                "body in" +
                                                                " " +
                                                                "dynamic " +
                                                                "class " +
                                                                "page " +
                                                                "response " +
                                                                "'" +
                                                                dynamicClassUrl +
                                                                "'.");
                                            }
                                            // Worked case: a page holding
                                            // //&nbsp;[SERVICE]&nbsp;global class X {...}</td>
                                            // yields startIndex at the //, endIndex at that </td>,
                                            // and extractedBody running from the marker up to but
                                            // not including </td>.
                                            int startIndex = smallStringResponse.indexOf(DYNAMIC_CLASS_BODY_START_TOKEN);
                                            // Searching from startIndex + 1 skips the start
                                            // marker, which holds no </td>; endIndex stays -1 when
                                            // there is no start marker or no later cell end.
                                            int endIndex = startIndex > -1
                                                    ? smallStringResponse.indexOf(DYNAMIC_CLASS_BODY_END_TOKEN, startIndex + 1)
                                                    : -1;
                                            // Null unless both markers were found in order; a null
                                            // or empty body is logged as missing, and the link
                                            // yields no class.
                                            String extractedBody = startIndex > -1 && endIndex > startIndex
                                                    ? smallStringResponse.substring(startIndex, endIndex)
                                                    : null;

                                            if (StringUtil.isNotEmpty(extractedBody))
                                            {
                                                if (LOG.isDebugEnabled())
                                                {
                                                    LOG.debug(
                                                            "    Raw " +
                                                                    "dynamic " +
                                                                    "class" +
                                                                    " " +
                                                                    "body:\n" +
                                                                    extractedBody);
                                                }
                                                // &nbsp; is not an XML entity, so it is replaced
                                                // separately. Because this happens after unescaping,
                                                // text that decodes to &nbsp; or <br> is replaced
                                                // too.
                                                String partiallyDecodedBody = StringUtil.unescapeXmlEntities(
                                                        extractedBody);
                                                // Turning each <br> into a line break restores
                                                // multi-line source, which
                                                // convertLineCommentsToDocComments then splits by
                                                // lines.
                                                partiallyDecodedBody = partiallyDecodedBody
                                                        .replace("&nbsp;", " ")
                                                        .replace("<br>", "\n");
                                                String body = convertLineCommentsToDocComments(partiallyDecodedBody);

                                                // Namespace and class name come from the link, not
                                                // from the page body, so they depend only on the
                                                // durableId value.
                                                String namespace = dynamicClassUrl.replaceFirst(DYNAMIC_CLASS_URL_NAMESPACE_AND_NAME_PATTERN, "$1");
                                                String className = dynamicClassUrl.replaceFirst(DYNAMIC_CLASS_URL_NAMESPACE_AND_NAME_PATTERN, "$2");
                                                // Both parts must be non-empty to build a class;
                                                // otherwise the link is logged and skipped.
                                                if (StringUtil.isNotEmpty(namespace) &&
                                                        StringUtil.isNotEmpty(className))
                                                {
                                                    String fullClassName = namespace + "." + className;
                                                    if (LOG.isDebugEnabled())
                                                    {
                                                        LOG.debug(
                                                                "    Adding dynamic class '" + fullClassName + "' " +
                                                                        "with class body:\n" + body);
                                                    }

                                                    ApexClass apexClass = new ApexClass();
                                                    // Id and full name both reuse namespace.className,
                                                    // e.g. acme.Weather, so each scraped class is keyed
                                                    // by its namespace and name.
                                                    apexClass.setId(fullClassName);
                                                    apexClass.setFullName(fullClassName);
                                                    apexClass.setName(className);
                                                    apexClass.setNamespacePrefix(namespace);
                                                    apexClass.setBody(body);

                                                    // The class is passed through
                                                    // ApexClassSymbolTableAdapter with the current
                                                    // project before it is returned and collected.
                                                    ApexClassSymbolTableAdapter.adapt(project, apexClass);

                                                    return apexClass;
                                                }
                                                else
                                                {
                                                    LOG.warn(
                                                            "Failed to determine the namespace and class name " +
                                                                    "for dynamic class URL '" +
                                                                    dynamicClassUrl + "'.");
                                                }
                                            }
                                            else
                                            {
                                                LOG.warn(
                                                        "No dynamic class " +
                                                                "body " +
                                                                "found " +
                                                                "for " +
                                                                "dynamic " +
                                                                "class " +
                                                                "URL '" +
                                                                url + "'.");
                                            }
                                        }
                                        else
                                        {
                                            LOG.warn(
                                                    "No response found " +
                                                            "for dynamic " +
                                                            "class URL '" +
                                                            url + "'.");
                                        }

                                        // Reached on every path that built no class; onComplete
                                        // ignores the null.
                                        return null;
                                    }

                                    @Override
                                    public void onComplete(
                                            @Nullable ApexClass apexClass)
                                    {
                                        // Null results from pages that failed are skipped, so
                                        // dynamicClasses holds only classes that were built.
                                        ContainerUtil.addIfNotNull(
                                                dynamicClasses,
                                                apexClass);
                                    }
                                });
                    }
                    else
                    {
                        LOG.warn(
                                "Failed to determine the current project during " +
                                        "OST generation.");
                    }
                }
                else
                {
                    LOG.warn("No dynamic class URLs found.");
                }
            }
            else
            {
                LOG.warn("No response found for dynamic classes URL.");
            }
        }

        return dynamicClasses;
    }

    @NotNull
    static String convertLineCommentsToDocComments(@NotNull String originalBody)
    {
        // Scans the lines for sequences of lines that start with // (after
        // trimming leading whitespace) and replaces each sequence that is
        // followed by a non-comment line with a doc comment, keeping the
        // indentation of the first line of the sequence.

        List<String> rawCommentLines = new LinkedList<>();
        // Splits on line breaks without trimming, so the indentation captured below survives.
        String[] body = StringUtil.splitByLinesDontTrim(originalBody);
        List<String> processedBody = new ArrayList<>(body.length);
        for (String line : body)
        {
            // Comment lines are held back rather than copied, so the whole run can be wrapped once
            // its end is known.
            if (line.trim().startsWith("//"))
            {
                rawCommentLines.add(line);
            }
            else
            {
                if (!rawCommentLines.isEmpty())
                {
                    String commentBlockIndent = ContainerUtil.getFirstItem(
                            rawCommentLines)
                            .replaceFirst("^(\\s*)//.*", "$1");
                    List<String> adjustedCommentLines = new ArrayList<>(
                            rawCommentLines.size() + 2);
                    adjustedCommentLines.add(commentBlockIndent + "/**");
                    for (String commentLine : rawCommentLines)
                    {
                        // Only the first // on each line is replaced by " *" after that line's own
                        // indent, so "  // Gets x" becomes "   * Gets x" and any later // in the
                        // text stays.
                        adjustedCommentLines.add(
                                commentLine.replaceFirst(
                                        "^(\\s*)//(.*)",
                                        "$1 *$2"));
                    }
                    adjustedCommentLines.add(commentBlockIndent + " */");

                    processedBody.addAll(adjustedCommentLines);
                    // Cleared so that the next run of comment lines starts a new block.
                    rawCommentLines.clear();
                }

                processedBody.add(line);
            }
        }

        // Lines are rejoined with \n, whatever separators the input used.
        String convertedBody = StringUtil.join(processedBody, "\n");
        assert convertedBody != null;
        return convertedBody;
    }
}
