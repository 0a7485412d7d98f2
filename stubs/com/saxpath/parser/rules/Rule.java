// Stand-in for the saxpath library's Rule (not served by any registry): a path in the document
// and the callbacks that fire there. Written from its callers in taltetro.movies.
package com.saxpath.parser.rules;

public abstract class Rule<T> {
    public enum Type { TAG, ATTRIBUTE, CHARACTER }

    final Type type;
    final String path;
    final String[] attributeNames;

    protected Rule(Type type, String path, String... attributeNames) {
        this.type = type;
        this.path = path;
        this.attributeNames = attributeNames;
    }

    public abstract void onTag(boolean start, Object userObject);

    public abstract void onAttribute(int index, String value, Object userObject);

    public abstract void onText(String text, Object userObject);
}
