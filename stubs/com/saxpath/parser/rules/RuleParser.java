// Stand-in for the saxpath library's parser (not served by any registry): runs a rule list over
// an XML stream with a namespace-aware SAX parser. A path is "/"-separated steps from the root;
// a step is "[namespaceURI]local", or a bare "local" for an element without a namespace.
package com.saxpath.parser.rules;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class RuleParser {
    private RuleParser() {
    }

    public static <T> void parse(InputStream in, final List<? extends Rule<T>> rules, final T userObject)
            throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(in, new DefaultHandler() {
            private final Deque<String> paths = new ArrayDeque<>();
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startElement(String uri, String local, String qName, Attributes attributes) {
                flushText();
                String path = (paths.isEmpty() ? "" : paths.peek()) + "/"
                        + (uri.isEmpty() ? "" : "[" + uri + "]") + local;
                paths.push(path);
                fireTags(path, true);
                for (Rule<T> rule : rules) {
                    if (rule.type == Rule.Type.ATTRIBUTE && rule.path.equals(path)) {
                        for (int i = 0; i < rule.attributeNames.length; i++) {
                            rule.onAttribute(i, value(attributes, rule.attributeNames[i]), userObject);
                        }
                    }
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String local, String qName) {
                flushText();
                fireTags(paths.pop(), false);
            }

            private void fireTags(String path, boolean start) {
                for (Rule<T> rule : rules) {
                    if (rule.type == Rule.Type.TAG && rule.path.equals(path)) {
                        rule.onTag(start, userObject);
                    }
                }
            }

            // One text run ends where a child element starts or the element ends; runs of
            // whitespace alone between elements are not text.
            private void flushText() {
                String run = text.toString();
                text.setLength(0);
                if (paths.isEmpty() || run.trim().isEmpty()) {
                    return;
                }
                for (Rule<T> rule : rules) {
                    if (rule.type == Rule.Type.CHARACTER && rule.path.equals(paths.peek())) {
                        rule.onText(run, userObject);
                    }
                }
            }
        });
    }

    private static String value(Attributes attributes, String name) {
        for (int i = 0; i < attributes.getLength(); i++) {
            if (attributes.getLocalName(i).equals(name)) {
                return attributes.getValue(i);
            }
        }
        return null;
    }
}
