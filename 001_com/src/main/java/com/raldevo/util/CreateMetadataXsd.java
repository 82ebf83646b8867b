/*
 * Command-line generator that builds a standalone XML Schema from the schema embedded in the
 * classpath resource /wsdl/metadata.wsdl. It reads the WSDL as UTF-8 text, strips tns: prefixes
 * and parses it. It then copies every child of the first xsd:schema under types into a fresh
 * xsd:schema root, and adds a matching top-level element declaration for each complex type that
 * extends a base type. The result is written to the single path given as the argument.
 */
package com.raldevo.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CreateMetadataXsd {
    public static void main(final String[] args) throws IOException, ParserConfigurationException, TransformerException, SAXException {
        if (args.length != 1) {
            throw new IllegalArgumentException("metadata.xsd output path must be specified.");
        }
        final String outputPath = args[0];
        // The factory is left at its default, which is not namespace-aware, so tag names such as
        // xsd:schema are matched literally, prefix included.
        final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        final DocumentBuilder docBuilder = documentBuilderFactory.newDocumentBuilder();
        final Document document = docBuilder.newDocument();
        final Element xsdSchemaElement = document.createElement("xsd:schema");
        xsdSchemaElement.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        document.appendChild(xsdSchemaElement);
        final URL wsdlUrl = CreateMetadataXsd.class.getResource("/wsdl/metadata.wsdl");
        if (wsdlUrl != null) {
            final InputStream wsdlInputStream = wsdlUrl.openStream();
            // The whole resource is read with one read call into a buffer sized by available(); a
            // shorter read aborts with an exception.
            final byte[] wsdlContent = new byte[wsdlInputStream.available()];
            if (wsdlInputStream.read(wsdlContent) != wsdlContent.length) {
                throw new IllegalStateException("Failed to read metadata.wsdl into memory.");
            }
            wsdlInputStream.close();
            final String wsdlString = new String(wsdlContent, "UTF-8");
            // Removing each tns: prefix that starts a word turns qualified references into plain
            // names, e.g. base="tns:Account" becomes base="Account", so the copied type references
            // carry no prefix.
            final Pattern pattern = Pattern.compile("\\btns:");
            final String adjustedWsdlString = pattern.matcher(wsdlString).replaceAll("");
            final Document wsdlDocument = docBuilder.parse(new ByteArrayInputStream(adjustedWsdlString.getBytes("UTF-8")));
            final Element wsdlDocumentElement = wsdlDocument.getDocumentElement();
            final Element typesElement = (Element) wsdlDocumentElement.getElementsByTagName("types").item(0);
            final Element xsdSchema = (Element) typesElement.getElementsByTagName("xsd:schema").item(0);
            final NodeList typesChildren = xsdSchema.getChildNodes();
            // Every child node, including whitespace text and comments, is deep-imported into the
            // new document before being appended, because DOM nodes cannot be appended to a
            // different document directly.
            for (int i = 0, count = typesChildren.getLength(); i < count; ++i) {
                final Node typesChildNode = typesChildren.item(i);
                final Node importedNode = document.importNode(typesChildNode, true);
                xsdSchemaElement.appendChild(importedNode);
                if ("xsd:complexType".equals(importedNode.getNodeName())) {
                    final Element complexTypeElement = (Element) importedNode;
                    final NodeList complexContentList = complexTypeElement.getElementsByTagName("xsd:complexContent");
                    // Only a complex type with exactly one xsd:complexContent holding exactly one
                    // xsd:extension with a non-empty base qualifies; for a type named Order this
                    // appends <xsd:element name="Order" type="Order"/> right after the copied
                    // type.
                    if (complexContentList.getLength() == 1) {
                        final Element complexContentElement = (Element) complexContentList.item(0);
                        final NodeList extensionList = complexContentElement.getElementsByTagName("xsd:extension");
                        if (extensionList.getLength() == 1) {
                            final Element extensionElement = (Element) extensionList.item(0);
                            final String baseTypeName = extensionElement.getAttribute("base");
                            if (baseTypeName != null && baseTypeName.length() > 0) {
                                final Element typeElement = document.createElement("xsd:element");
                                final String typeName = complexTypeElement.getAttribute("name");
                                typeElement.setAttribute("name", typeName);
                                typeElement.setAttribute("type", typeName);
                                xsdSchemaElement.appendChild(typeElement);
                            }
                        }
                    }
                }
            }
            final File outputFile = new File(outputPath);
            System.out.println("Writing " + outputFile.getAbsolutePath() + ".");
            // A default transformer serialises the DOM unchanged to the output file.
            final TransformerFactory transformerFactory = TransformerFactory.newInstance();
            final Transformer transformer = transformerFactory.newTransformer();
            final DOMSource source = new DOMSource(document);
            final StreamResult result = new StreamResult(outputFile);
            transformer.transform(source, result);
        } else {
            // Raised when the resource is absent from the classpath.
            throw new IllegalStateException("Failed to find metadata.wsdl.");
        }
    }
}
