package com.raldevo.intellij.util;

import com.raldevo.intellij.RaldeVoConstants;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 *  XML-related utility and helper methods.
 * </p>
 */
public class IcXmlUtil {

    /****************************************************************************************************
     * Class Fields
     ****************************************************************************************************/

    private static final Logger LOG = Logger.getInstance(IcXmlUtil.class);

    private static final Map<Class<?>,JAXBContext> JAXB_CONTEXT_CACHE = new HashMap<Class<?>,JAXBContext>();

    private static final String COMMENT_RELATIONSHIP_BEFORE = "before";
    private static final String COMMENT_RELATIONSHIP_CHILD = "child";
    private static final String COMMENT_RELATIONSHIP_AFTER = "after";
    private static final String XPATH_DELIMITER = "/";
    private static final String POSITION_PREFIX_DELIMITER = ":";

    /****************************************************************************************************
     * Constructor
     ****************************************************************************************************/

    // Utility class.
    private IcXmlUtil() {
        // Do not instantiate utility class.
    }

    /****************************************************************************************************
     * Private Methods
     ****************************************************************************************************/

    /**
     * Retrieves the JaxbContext associated with the given type, either returning it from cache or creating and caching
     * it if it does not already exist.
     *
     * @param contextClass the type of the JaxbContext to retrieve
     * @return the JaxbContext
     * @throws JAXBException if the JaxbContext failed to be created
     */
    @NotNull
    private static JAXBContext getJaxbContext(@NotNull final Class<?> contextClass) throws JAXBException {
        assert contextClass != null;

        final JAXBContext result;

        // Contexts are created once per class and reused. Creating a JAXBContext is costly.
        JAXBContext context = JAXB_CONTEXT_CACHE.get(contextClass);
        if (context == null) {
            synchronized (JAXB_CONTEXT_CACHE) {
                // The second lookup under the lock stops a thread that waited on the lock from
                // creating and storing a second context for the same class.
                context = JAXB_CONTEXT_CACHE.get(contextClass);
                if (context == null) {
                    context = JAXBContext.newInstance(contextClass);
                    JAXB_CONTEXT_CACHE.put(contextClass, context);
                }
            }
        }
        result = context;

        assert result != null;
        return result;
    }

    /**
     * Creates an XMLInputFactory that does not process DTDs or external entities.
     *
     * @return the XMLInputFactory
     */
    @NotNull
    private static XMLInputFactory createXmlInputFactory() {
        final XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
        // With both properties off, parsing never processes a DTD or resolves an external entity
        // from the input.
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        return xmlInputFactory;
    }

    /**
     * A convenience method that does all the detailed work of converting an XML document represented by an
     * XMLStreamReader into a Java object.
     *
     * @param xmlStreamReader The XMLStreamReader representing the XML document to be used to build the Java object
     * @param type The type of the object being built
     * @param <T> The type of the object being built
     * @return The object built from the XML document
     * @throws JAXBException if the provided document is not correct XML
     */
    @Nullable
    private static <T> T readXmlDocument(@NotNull final XMLStreamReader xmlStreamReader,
                                         @NotNull final Class<T> type) throws JAXBException, XMLStreamException {
        assert xmlStreamReader != null;
        assert type != null;
        // This moves the reader to the root start element. The unmarshal call binds that element
        // to the given type whatever the element's name is.
        xmlStreamReader.nextTag();
        @SuppressWarnings("unchecked")
        final JAXBElement<T> jAXBElement = getJaxbContext(type).createUnmarshaller().unmarshal(xmlStreamReader, type);
        // The unwrapped value can be null, which is why the method is @Nullable.
        return jAXBElement != null ? jAXBElement.getValue() : null;
    }

    /**
     * A convenience method that does all the detailed work of converting an XML document represented by a
     * Reader into a Java object.
     *
     * @param reader The Reader representing the XML document to be used to build the Java object
     * @param type The type of the object being built
     * @param <T> The type of the object being built
     * @return The object built from the XML document
     */
    @Nullable
    @SneakyThrows
    private static <T> T readXmlDocument(@NotNull final Reader reader, @NotNull final Class<T> type) {
        assert reader != null;
        assert type != null;
        @SuppressWarnings("RedundantCast")
        final XMLStreamReader xmlStreamReader = createXmlInputFactory().createXMLStreamReader(reader);
        return readXmlDocument(xmlStreamReader, type);
    }

    /****************************************************************************************************
     * Public Methods
     ****************************************************************************************************/

    /**
     * A convenience method that does all the detailed work of converting an XML document represented by a
     * String into a Java object.
     *
     * @param xmlDocument The String representing the XML document to be used to build the Java object
     * @param type The type of the object being built
     * @param <T> The type of the object being built
     * @return The object built from the XML document
     */
    @Nullable
    public static <T> T readXmlDocument(@NotNull final String xmlDocument, @NotNull final Class<T> type) {
        assert xmlDocument != null;
        assert type != null;
        return readXmlDocument(new StringReader(xmlDocument), type);
    }

    /**
     * A convenience method that does all the detailed work of converting an XML document represented by an
     * InputStream into a Java object.
     *
     * @param inputStream The InputStream representing the XML document to be used to build the Java object
     * @param type The type of the object being built
     * @param <T> The type of the object being built
     * @return The object built from the XML document
     * @throws JAXBException if the provided document is not correct XML
     */
    @Nullable
    public static <T> T readXmlDocument(@NotNull final InputStream inputStream,
                                        @NotNull final Class<T> type) throws JAXBException, XMLStreamException {
        assert inputStream != null;
        assert type != null;
        @SuppressWarnings("RedundantCast")
        final XMLStreamReader xmlStreamReader = createXmlInputFactory().createXMLStreamReader(inputStream);
        return readXmlDocument(xmlStreamReader, type);
    }

    /**
     * A convenience method that does all the detailed work of converting the given object into an XML document.
     *
     * @param object The object to be converted into an XML document
     * @param namespaceUri The namespace URI to be used in the created XML document
     * @param <T> The type of the object being converted
     * @return The XML document representing the given object
     */
    @NotNull
    @SneakyThrows
    public static <T> String writeXmlDocument(@NotNull final T object, @NotNull final String namespaceUri) {
        assert object != null;
        assert namespaceUri != null;

        // Setup the marshaller.
        final Class type = object.getClass();
        final JAXBContext jaxbContext = getJaxbContext(type);
        final Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        // The output is formatted so each element starts on its own line. The comment restoration
        // relies on that to copy indentation from line starts.
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        // The root element is named after the class's simple name in the given namespace. For
        // example, an instance of Foo is written as <Foo xmlns="namespaceUri">.
        final QName qName = new QName(namespaceUri, type.getSimpleName());
        @SuppressWarnings("unchecked")
        final JAXBElement<T> jaxbElement = new JAXBElement<>(qName, type, object);

        // Spit it out.
        final StringWriter stringWriter = new StringWriter();
        jaxbMarshaller.marshal(jaxbElement, stringWriter);

        // Only the exact text " standalone=\"yes\"?>" is replaced. Any other form of the
        // declaration is left as the marshaller wrote it.
        final String result = stringWriter.toString().replace(" standalone=\"yes\"?>", "?>"); // Drop the standalone attribute from the XML declaration.

        assert result != null;
        return result;
    }

    /**
     * <p>
     *     A convenience method that does all the detailed work of converting the given object into an XML document,
     *     while also preserving any comments that may have existed in the original XML document.
     * </p>
     *
     * @param project The current project
     * @param object The object to be converted into an XML document
     * @param namespaceUri The namespace URI to use in the created XML document
     * @param originalXmlDocument An XML document from which to get comments
     * @param tagNameExtractor A Function that extracts the desired name from a given XmlTag for use in xpath calculations
     * @param <T> The type of the object being converted
     * @return The XML document representing the given object, with original comments restored
     * @see #findComments(Project, String, Function)
     */
    @NotNull
    private static <T> String writeXmlDocumentPreserveComments(
            @NotNull final Project project,
            @NotNull final T object,
            @NotNull final String namespaceUri,
            @NotNull final String originalXmlDocument,
            @NotNull final Function<XmlTag,String> tagNameExtractor) {
        assert project != null;
        assert object != null;
        assert namespaceUri != null;
        assert originalXmlDocument != null;
        assert tagNameExtractor != null;

        // The new document is built only from the object. The original document supplies nothing
        // but its comments and their positions.
        String newXmlDocument = writeXmlDocument(object, namespaceUri);

        // Snag any comments that may have existed in the original XML.
        final List<Pair<String,String>> comments = findComments(project, originalXmlDocument, tagNameExtractor);
        // With no comments in the original, the result is exactly what writeXmlDocument produced.
        if (!comments.isEmpty()) {

            // Add the comments to the new XML document.
            newXmlDocument = addComments(project, newXmlDocument, comments, tagNameExtractor);

        }

        assert newXmlDocument != null;
        return newXmlDocument;
    }

    /**
     * <p>
     *     A convenience method that does all the detailed work of converting the given object into an XML document,
     *     while also preserving any comments that may have existed in the original XML document.
     * </p>
     *
     * @param project The current project
     * @param object The object to be converted into an XML document
     * @param namespaceUri The namespace URI to use in the created XML document
     * @param inputStream An InputStream representing the XML document from which to get comments
     * @param tagNameExtractor A Function that extracts the desired name from a given XmlTag for use in xpath calculations
     * @param <T> The type of the object being converted
     * @return The XML document representing the given object, with original comments restored
     * @see #findComments(Project, String, Function)
     */
    @NotNull
    @SneakyThrows
    public static <T> String writeXmlDocumentPreserveComments(
            @NotNull final Project project,
            @NotNull final T object,
            @NotNull final String namespaceUri,
            @NotNull final InputStream inputStream,
            @NotNull final Function<XmlTag,String> tagNameExtractor) {
        assert project != null;
        assert object != null;
        assert namespaceUri != null;
        assert inputStream != null;
        assert tagNameExtractor != null;

        // Create a string version of the original XML document.
        final String originalXmlDocumentString;
        final byte[] bytes = FileUtil.loadBytes(inputStream);
        // The bytes are decoded with DEFAULT_ENCODING. This is the decoding the comment positions
        // are read from.
        originalXmlDocumentString = new String(bytes, RaldeVoConstants.DEFAULT_ENCODING);

        final String newXmlDocument = writeXmlDocumentPreserveComments(project, object, namespaceUri, originalXmlDocumentString, tagNameExtractor);

        assert newXmlDocument != null;
        return newXmlDocument;
    }

    /**
     * <p>
     *     A convenience method that searches for comments in the given XML document.
     * </p>
     * <p>
     *     Comment positions are expressed in keys built using a syntax that specifies their relationships to the
     *     node with which they are associated. The format is as follows:
     * </p>
     * <ul>
     *     <li>The prefix "before" indicates that the comments that follow are to be associated with the node indicated by the <code>xpath</code> to follow.</li>
     *     <li>The prefix "child" indicates that the comments that follow are to be associated with the first child node of the node indicated by the <code>xpath</code> to follow.</li>
     *     <li>The prefix "after" indicates that the comments that follow are to be associated with the end of the node indicated by the <code>xpath</code> to follow.</li>
     * </ul>
     * <p>
     *     All keys start with one of the above prefixes followed by a colon (':') and lastly the <code>xpath</code>
     *     that indicates the node to be used. An example key is therefore
     *     <code>"before:/importantStuff/part"</code>.
     * </p>
     *
     * @param project The current project
     * @param originalXmlDocument The XML document in which to find comments
     * @param tagNameExtractor A Function that extracts the desired name from a given XmlTag for use in xpath calculations
     * @return A List of Pair objects, the first of which indicates the position of the comment (via xpath) and the second of which is the comment itself
     */
    @NotNull
    private static List<Pair<String,String>> findComments(@NotNull final Project project,
                                                          @NotNull final String originalXmlDocument,
                                                          @NotNull final Function<XmlTag,String> tagNameExtractor) {
        assert project != null;
        assert originalXmlDocument != null;
        assert tagNameExtractor != null;

        final List<Pair<String,String>> result = new LinkedList<>();

        final PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(project);
        // This parsed file is used only to read comment positions and is not kept. A result that
        // is not an XmlFile yields an empty list.
        final PsiFile xmlPsiFile = psiFileFactory.createFileFromText(XMLLanguage.INSTANCE, originalXmlDocument);

        if (xmlPsiFile instanceof XmlFile) {
            final XmlFile xmlFile = (XmlFile)xmlPsiFile;

            // Iterate over the comments in the XML file.
            final Collection<PsiComment> comments = PsiTreeUtil.collectElementsOfType(xmlFile,PsiComment.class);
            for (final PsiComment comment : comments) {

                // Get the tag the comment should be associated with.
                String relationship = COMMENT_RELATIONSHIP_BEFORE;
                XmlTag attachTag = PsiTreeUtil.getNextSiblingOfType(comment,XmlTag.class);
                if (attachTag == null) {
                    attachTag = PsiTreeUtil.getPrevSiblingOfType(comment,XmlTag.class);
                    relationship = COMMENT_RELATIONSHIP_AFTER;
                }
                if (attachTag == null) {
                    attachTag = PsiTreeUtil.getParentOfType(comment,XmlTag.class);
                    relationship = COMMENT_RELATIONSHIP_CHILD;
                }

                if (attachTag != null) {

                    // Get the xpath for that tag.
                    final String xpath = getXpath(attachTag, tagNameExtractor);

                    // Add the comment to the result.
                    final String relationshipXpath = relationship + POSITION_PREFIX_DELIMITER + xpath;
                    // The stored text is the whole comment as it appears in the document,
                    // delimiters included. It is inserted back verbatim except for line separator
                    // conversion.
                    result.add(Pair.create(relationshipXpath, comment.getText()));

                }

            }
        }

        assert result != null;
        return result;
    }

    /**
     * Adds a list of comments to a given XML document. See {@link #findComments(Project, String, Function)} for more
     * on how comments are identified.
     *
     * @param project A reference to the current project
     * @param xmlDocument The XML document to which the comments will be added
     * @param comments Pairs representing the comments to be added
     * @param tagNameExtractor A Function that extracts the desired name from a given XmlTag for use in xpath calculations
     * @return A new XML document with the comments added in
     */
    private static String addComments(@NotNull final Project project,
                                      @NotNull final String xmlDocument,
                                      @NotNull final List<Pair<String,String>> comments,
                                      @NotNull final Function<XmlTag,String> tagNameExtractor) {
        assert project != null;
        assert xmlDocument != null;
        assert comments != null;
        assert tagNameExtractor != null;

        String result = xmlDocument;

        final PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(project);
        final PsiFile xmlPsiFile = psiFileFactory.createFileFromText(XMLLanguage.INSTANCE, xmlDocument);

        // If the text does not parse to an XmlFile, the document is returned as given, without
        // comments.
        if (xmlPsiFile instanceof XmlFile) {
            final XmlFile xmlFile = (XmlFile)xmlPsiFile;

            // Build maps of comments by how they relate to their attached tag.
            final MultiMap<String,String> allCommentsByPosition = MultiMap.createLinkedSet();
            final Map<String,List<String>> beforeComments = new HashMap<>();
            final Map<String,List<String>> childComments = new HashMap<>();
            final Map<String,List<String>> afterComments = new HashMap<>();
            for (final Pair<String,String> keyAndValue : comments) {
                final String key = keyAndValue.getFirst();
                final String value = keyAndValue.getSecond();

                // This multimap only tracks which keys have not been placed yet. The
                // per-relationship lists below hold the comments themselves, duplicates included,
                // in their original order.
                allCommentsByPosition.putValue(key, value);

                // The relationship prefixes never contain ':', so splitting at the first ':' keeps
                // any ':' inside the xpath. For example, "before:/a/ns:b" gives "before" and
                // "/a/ns:b".
                final String commentRelationship = StringUtil.substringBefore(key, POSITION_PREFIX_DELIMITER);
                final String xpath = StringUtil.substringAfter(key, POSITION_PREFIX_DELIMITER);

                if (COMMENT_RELATIONSHIP_BEFORE.equals(commentRelationship)) {
                    beforeComments.computeIfAbsent(xpath, _key -> new LinkedList<>()).add(value);
                } else if (COMMENT_RELATIONSHIP_CHILD.equals(commentRelationship)) {
                    childComments.computeIfAbsent(xpath, _key -> new LinkedList<>()).add(value);
                } else if (COMMENT_RELATIONSHIP_AFTER.equals(commentRelationship)) {
                    afterComments.computeIfAbsent(xpath, _key -> new LinkedList<>()).add(value);
                }

            }

            final PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
            final Document document = psiDocumentManager.getDocument(xmlFile);
            // Without a document for the file, no comments are inserted. Every key then goes
            // through the leftover pass.
            if (document != null) {

                // Since we are modifying a document, we need to do this in the context of a write command.
                WriteCommandAction.runWriteCommandAction(project, () -> {
                    boolean commentsAdded = false;

                    // Iterate over all tags in the file.
                    final Collection<XmlTag> tags = PsiTreeUtil.collectElementsOfType(xmlFile,XmlTag.class);
                    if (!ContainerUtil.isEmpty(tags)) {
                        final List<XmlTag> tagsAsList = new ArrayList<>(tags);
                        // collectElementsOfType returns tags in document order, parents before
                        // children, so the reversed list visits the last tag in the file first.
                        // Each insertion then happens at or after the offsets of every tag still
                        // to be visited, and those offsets stay valid.
                        Collections.reverse(tagsAsList); // We go in reverse order so insertions into the document do not mess up the offsets of elsewhere.
                        for (final XmlTag tag : tagsAsList) {

                            // See if there are any comments for the current tag.
                            final String xpath = getXpath(tag, tagNameExtractor);
                            final List<String> afterCommentsForTag = afterComments.get(xpath);
                            final List<String> childCommentsForTag = childComments.get(xpath);
                            final List<String> beforeCommentsForTag = beforeComments.get(xpath);

                            // Nothing is measured or inserted for tags that have no pending
                            // comments.
                            if (!ContainerUtil.isEmpty(afterCommentsForTag) || !ContainerUtil.isEmpty(childCommentsForTag) || !ContainerUtil.isEmpty(beforeCommentsForTag)) {

                                // Grab the alignment string for the current tag.
                                final int tagStartOffset = tag.getTextRange().getStartOffset();
                                final int lineNumber = document.getLineNumber(tagStartOffset);
                                final int lineStartOffset = document.getLineStartOffset(lineNumber);
                                // This is the text between the start of the line and the tag, for
                                // example four spaces when the tag is indented four columns. It is
                                // placed after each inserted newline so the comment lines up with
                                // the tag.
                                final String tagAlignment = document.getText(TextRange.create(lineStartOffset, tagStartOffset));

                                // Insert the after comments if they exist.
                                if (!ContainerUtil.isEmpty(afterCommentsForTag)) {
                                    // Within one tag the insertions go from the highest offset to
                                    // the lowest: after at the end offset, then child at the value
                                    // start, then before at tagStartOffset. Because of that, the
                                    // tagStartOffset read earlier is still correct when the before
                                    // comments are inserted.
                                    final int offset = tag.getTextRange().getEndOffset();
                                    final List<String> reversedAfterCommentsForTag = new ArrayList<>(afterCommentsForTag);
                                    Collections.reverse(reversedAfterCommentsForTag);
                                    for (final String afterComment : reversedAfterCommentsForTag) {
                                        // Each after comment starts on a new line directly after
                                        // the tag's end.
                                        document.insertString(offset, "\n" + tagAlignment + StringUtil.convertLineSeparators(afterComment)); // Insert each comment in reverse order so they end up in the correct order in the end.
                                    }
                                    allCommentsByPosition.remove(COMMENT_RELATIONSHIP_AFTER + POSITION_PREFIX_DELIMITER + xpath);
                                    commentsAdded = true;
                                }

                                // Insert the child comments if they exist.
                                if (!ContainerUtil.isEmpty(childCommentsForTag)) {
                                    final XmlTagValue tagValue = tag.getValue();
                                    // When the value is null, these comments stay in
                                    // allCommentsByPosition and are handled by the leftover pass
                                    // below.
                                    if (tagValue != null) {
                                        final int offset = tagValue.getTextRange().getStartOffset();

                                        // Grab the alignment string of the first tag child which, if no subtags exist, is the current tag.
                                        final XmlTag firstSubTag = ArrayUtil.getFirstElement(tag.getSubTags());
                                        final int firstSubTagOffset = firstSubTag == null ? tagStartOffset : firstSubTag.getTextRange().getStartOffset();
                                        final int firstSubTagLineNumber = document.getLineNumber(firstSubTagOffset);
                                        final int firstSubTagLineStartOffset = document.getLineStartOffset(firstSubTagLineNumber);
                                        final String firstSubTagAlignment = document.getText(TextRange.create(firstSubTagLineStartOffset, firstSubTagOffset));

                                        final List<String> reversedChildCommentsForTag = new ArrayList<>(childCommentsForTag);
                                        Collections.reverse(reversedChildCommentsForTag);
                                        for (final String childComment : reversedChildCommentsForTag) {
                                            document.insertString(offset, "\n" + firstSubTagAlignment + StringUtil.convertLineSeparators(childComment)); // Insert each comment in reverse order so they end up in the correct order in the end.
                                        }
                                        allCommentsByPosition.remove(COMMENT_RELATIONSHIP_CHILD + POSITION_PREFIX_DELIMITER + xpath);
                                        commentsAdded = true;
                                    }
                                }

                                // Insert the before comments if they exist.
                                if (!ContainerUtil.isEmpty(beforeCommentsForTag)) {
                                    final List<String> reversedBeforeCommentsForTag = new ArrayList<>(beforeCommentsForTag);
                                    Collections.reverse(reversedBeforeCommentsForTag);
                                    for (final String beforeComment : reversedBeforeCommentsForTag) {
                                        // The newline and alignment are placed after each comment
                                        // so the tag keeps its original indentation on its own
                                        // line.
                                        document.insertString(tagStartOffset, StringUtil.convertLineSeparators(beforeComment) + "\n" + tagAlignment); // Insert each comment in reverse order so they end up in the correct order in the end.
                                    }
                                    allCommentsByPosition.remove(COMMENT_RELATIONSHIP_BEFORE + POSITION_PREFIX_DELIMITER + xpath);
                                    commentsAdded = true;
                                }

                            }

                        }

                        // Commit changes.
                        if (commentsAdded) {
                            // The PSI is only in sync with the document after a commit, and the
                            // line that follows reads the text from the PSI. When nothing was
                            // inserted there is no commit, and the text is the marshalled document
                            // unchanged.
                            psiDocumentManager.commitDocument(document);
                        }

                    }
                });
            }

            result = xmlFile.getText();

            // It's possible to get here and still have unused comments (which could just be logged, but we do our best to get them into the XML).
            // This will happen if we run into a scenario where we can't figure out exactly where a comment should be in the final result.
            if (!allCommentsByPosition.isEmpty()) {

                // We're going to take the approach of just converting all leftover comments to "child" comments.
                final List<Pair<String,String>> leftoverComments = new LinkedList<>();
                // Keys left here matched no tag in the new document, or they were child keys on a
                // tag whose value was null. Each one is moved to a child comment of the parent
                // xpath. For example, "after:/a/b/c" becomes "child:/a/b".
                final Set<Map.Entry<String,Collection<String>>> leftoverCommentsEntries = allCommentsByPosition.entrySet();
                for (final Map.Entry<String,Collection<String>> leftoverCommentsEntry : leftoverCommentsEntries) {
                    final String key = leftoverCommentsEntry.getKey();
                    final Collection<String> leftoverCommentsForKey = leftoverCommentsEntry.getValue();

                    final String currentXpath = StringUtil.substringAfter(key, POSITION_PREFIX_DELIMITER);
                    // Every xpath starts with '/', so the delimiter is always found. A top-level
                    // xpath such as "/a" yields an empty parent, and its comments are logged and
                    // dropped.
                    final String parentXpath = StringUtil.substringBeforeLast(currentXpath, IcXmlUtil.XPATH_DELIMITER);
                    if (StringUtil.isNotEmpty(parentXpath)) {
                        final String newKey = COMMENT_RELATIONSHIP_CHILD + POSITION_PREFIX_DELIMITER + parentXpath;
                        for (final String leftoverCommentForKey : leftoverCommentsForKey) {
                            leftoverComments.add(Pair.create(newKey, leftoverCommentForKey));
                        }
                    } else {

                        // Without a parent xpath there is nowhere to put these comments, so they are lost.
                        LOG.warn("Failed to restore the following comments:\n" + StringUtil.join(leftoverCommentsForKey, "\n"));

                    }

                }

                if (!leftoverComments.isEmpty()) {
                    // Each recursive pass moves the leftover keys one level up and pulls them into
                    // the remaining tags. A key that climbs to the top level ends in the log
                    // branch, so the recursion stops.
                    result = addComments(project, result, leftoverComments, tagNameExtractor);
                }

            }

        }

        return result;
    }

    /**
     * Given an xml tag, returns the xpath for that tag.
     *
     * @param commentedTag The tag to build the xpath for
     * @param tagNameExtractor A Function that extracts the desired name from a given XmlTag for use in xpath calculations
     */
    @NotNull
    private static String getXpath(@NotNull final XmlTag commentedTag,
                                   @NotNull final Function<XmlTag,String> tagNameExtractor) {
        assert commentedTag != null;
        assert tagNameExtractor != null;

        final List<String> xpathFragments = new LinkedList<>();

        // The loop collects names from the tag up to the root. After the reversal the root comes
        // first. A tag c inside b inside a gives "/a/b/c", using whatever names tagNameExtractor
        // returns.
        XmlTag tag = commentedTag;
        while (tag != null) {
            xpathFragments.add(tagNameExtractor.apply(tag));
            tag = tag.getParentTag();
        }

        Collections.reverse(xpathFragments);

        // Sibling tags with the same extracted name produce the same xpath. Comments are therefore
        // matched by name path, not by position among siblings.
        final String result = XPATH_DELIMITER + StringUtil.join(xpathFragments, XPATH_DELIMITER);

        assert result != null;
        return result;
    }

    /**
     * Generates a PSI file from the passed in xml text.
     */
    @Nullable
    public static PsiFile createXmlFile(@NotNull final Project project, @NotNull final String codeSnippet) {
        assert project != null;
        assert codeSnippet != null;
        final String xmlFileName = "dummy.xml";
        PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(project);
        // The fixed file name only gives the in-memory file a name. Null is returned only when no
        // PsiFileFactory is available.
        return psiFileFactory != null ? psiFileFactory.createFileFromText(xmlFileName, XMLLanguage.INSTANCE, codeSnippet) : null;
    }
}
