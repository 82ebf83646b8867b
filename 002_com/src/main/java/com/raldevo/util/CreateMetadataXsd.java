/*
 * Builds a standalone metadata XSD from the metadata.wsdl resource and writes it to the single
 * path given as the argument. The WSDL is read into memory, every "tns:" prefix is dropped from
 * its text, and the result is parsed. Each child node of the first xsd:schema inside the first
 * types element is copied in order under a new xsd:schema root. Each copied complexType that
 * extends a base type also gets a top-level xsd:element right after it, so that instances of that
 * type can appear as document roots. The finished document is then written out with a default
 * Transformer.
 */
package com.raldevo.util;

import com.raldevo.RaldeVoConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Used to extract the metadata XSD from the metadata WSDL and create a metadata XSD file.
 */
public class CreateMetadataXsd {

    public static void main(final String[] args) throws Exception {

        // Exactly one argument, the output path, is accepted; any other count stops the run before
        // any parsing.
        if (args.length != 1) {
            throw new IllegalArgumentException("metadata.xsd output path must be specified.");
        }
        final String metadataXsdPath = args[0];

        // Create the Document to hold the metadata XSD.
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities while parsing.
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document metadataXsdDocument = documentBuilder.newDocument();

        // Add the XSD schema root element to the output document. This will be the root element.
        Element xsdSchemaElement = metadataXsdDocument.createElement("xsd:schema");
        xsdSchemaElement.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        metadataXsdDocument.appendChild(xsdSchemaElement);

        // Load the metadata WSDL.
        final URL metadataWsdlUrl = CreateMetadataXsd.class.getResource("/wsdl/metadata.wsdl");
        if (metadataWsdlUrl == null) {
            throw new IllegalStateException("Failed to find metadata.wsdl.");
        }
        final InputStream inputStream = metadataWsdlUrl.openStream();
        // The buffer is sized by available() and filled with a single read call; if that call
        // returns fewer bytes, the run stops rather than parsing a partial document.
        final int available = inputStream.available();
        byte[] metadataWsdlUrlBytes = new byte[available];
        int read = inputStream.read(metadataWsdlUrlBytes);
        if (read != available) {
            throw new IllegalStateException("Failed to read metadata.wsdl into memory.");
        }
        inputStream.close();
        String metadataWsdl = new String(metadataWsdlUrlBytes, RaldeVoConstants.DEFAULT_ENCODING);

        // Strip the tns: namespace qualifier from names.
        metadataWsdl = metadataWsdl.replaceAll("\\btns:", "");

        // Parse the metadata WSDL.
        Document metadataWsdlDocument = documentBuilder.parse(new ByteArrayInputStream(metadataWsdl.getBytes(RaldeVoConstants.DEFAULT_ENCODING)));
        // The text is re-encoded with the same DEFAULT_ENCODING it was decoded with, so only the
        // stripped prefixes differ from the resource bytes.
        Element definitionsElement = metadataWsdlDocument.getDocumentElement();

        // Locate the types within the WSDL.
        NodeList typesElements = definitionsElement.getElementsByTagName("types");
        // Only the first types element is used, and within it only the first xsd:schema; any later
        // ones are ignored.
        Element typesElement = (Element) typesElements.item(0);
        // getElementsByTagName on this factory matches the literal qualified name, so the WSDL
        // must use the xsd prefix for this lookup to succeed.
        NodeList wsdlSchemaElements = typesElement.getElementsByTagName("xsd:schema");
        Element wsdlSchemaElement = (Element) wsdlSchemaElements.item(0);

        // Locate the XSD definition within the WSDL and copy it into the output root element of the metadata XSD.
        NodeList xsdTypeElements = wsdlSchemaElement.getChildNodes();
        // Children include text and comment nodes as well as type definitions, and all of them are
        // copied.
        final int numTypes = xsdTypeElements.getLength();
        for (int i = 0; i < numTypes; i += 1) {

            Node xsdTypeNode = xsdTypeElements.item(i);
            // A node from another document cannot be appended directly, so a deep copy is imported
            // first; the checks below then read the copy.
            xsdTypeNode = metadataXsdDocument.importNode(xsdTypeNode, true);
            xsdSchemaElement.appendChild(xsdTypeNode);

            String xsdTypeName = xsdTypeNode.getNodeName();
            if ("xsd:complexType".equals(xsdTypeName)) {

                Element xsdTypeElement = (Element)xsdTypeNode;
                // The search covers all descendants, not just direct children, and the type is
                // only treated as an extension when exactly one complexContent is found.
                NodeList complexContentElements = xsdTypeElement.getElementsByTagName("xsd:complexContent");
                if (complexContentElements.getLength() == 1) {

                    Element complexContentsElement = (Element) complexContentElements.item(0);
                    NodeList extensionElements = complexContentsElement.getElementsByTagName("xsd:extension");
                    if (extensionElements.getLength() == 1) {

                        Element extensionElement = (Element) extensionElements.item(0);
                        String baseValue = extensionElement.getAttribute("base");
                        // getAttribute returns an empty string when base is missing. For example,
                        // a complexType named Foo extending Bar gains an xsd:element with name and
                        // type both set to Foo.
                        if (baseValue != null && baseValue.length() > 0) {

                            // This type extends a base type. Create a root element for it.
                            Element rootElement = metadataXsdDocument.createElement("xsd:element");
                            String typeName = xsdTypeElement.getAttribute("name");
                            rootElement.setAttribute("name", typeName);
                            rootElement.setAttribute("type", typeName);
                            // The new element is appended after the type just copied, so each root
                            // element follows its type in the output.
                            xsdSchemaElement.appendChild(rootElement);
                        }
                    }
                }
            }
        }

        final File metadataXsdFile = new File(metadataXsdPath);
        System.out.println("Writing " + metadataXsdFile.getAbsolutePath() + ".");
        final TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        final DOMSource domSource = new DOMSource(metadataXsdDocument);
        final StreamResult metadataXsdStreamResult = new StreamResult(metadataXsdFile);
        transformer.transform(domSource, metadataXsdStreamResult);
    }

}
