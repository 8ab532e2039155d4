// Stand-in for PolyScope's PersistReader: walks the nodes of an installation file that PersistWriter wrote, with the JDK's DOM.
package com.ur.polyscope.persistence;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class PersistReader {
    /** The open nodes, innermost first, each with the index of its next child to visit. */
    private final Deque<Element> nodes = new ArrayDeque<>();
    private final Deque<Integer> nextChild = new ArrayDeque<>();

    public PersistReader(String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            nodes.push(root);
            nextChild.push(0);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private List<Element> children(Element node) {
        List<Element> result = new ArrayList<>();
        for (Node each = node.getFirstChild(); each != null; each = each.getNextSibling()) {
            if (each instanceof Element) {
                result.add((Element) each);
            }
        }
        return result;
    }

    public boolean hasMoreNodes() {
        return nextChild.peek() < children(nodes.peek()).size();
    }

    public void moveToChildNode() {
        int index = nextChild.pop();
        nextChild.push(index + 1);
        nodes.push(children(nodes.peek()).get(index));
        nextChild.push(0);
    }

    public void moveToParentNode() {
        nodes.pop();
        nextChild.pop();
    }

    public boolean isNode(String name) {
        return nodes.peek().getTagName().equals(name);
    }

    public String[] getStringValueArray() {
        List<Element> values = children(nodes.peek());
        String[] result = new String[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i).getAttribute(PersistWriter.VALUE);
        }
        return result;
    }

    public int[] getIntegerArrayValueAttribute() {
        String[] strings = getStringValueArray();
        int[] result = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            result[i] = Integer.parseInt(strings[i]);
        }
        return result;
    }
}
