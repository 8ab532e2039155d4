// Stand-in for PolyScope's PersistWriter: writes nodes of the installation file as XML, with the JDK's DOM.
// An array is a node with one <value> child per element.
package com.ur.polyscope.persistence;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PersistWriter {
    static final String VALUE = "value";

    private final Document document;
    private final Element root;

    public PersistWriter(String rootName) {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        root = document.createElement(rootName);
        document.appendChild(root);
    }

    public void createNodeWithValueAttribute(String name, String[] values) {
        Element node = document.createElement(name);
        for (String each : values) {
            Element value = document.createElement(VALUE);
            value.setAttribute(VALUE, each == null ? "" : each);
            node.appendChild(value);
        }
        root.appendChild(node);
    }

    public void createNodeWithValueAttribute(String name, int[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = Integer.toString(values[i]);
        }
        createNodeWithValueAttribute(name, strings);
    }

    public String toXml() {
        try {
            StringWriter out = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }
}
