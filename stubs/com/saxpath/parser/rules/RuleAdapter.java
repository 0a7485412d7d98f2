// Stand-in for the saxpath library's RuleAdapter (not served by any registry): a Rule whose
// callbacks do nothing until overridden.
package com.saxpath.parser.rules;

public class RuleAdapter<T> extends Rule<T> {
    public RuleAdapter(Type type, String path, String... attributeNames) {
        super(type, path, attributeNames);
    }

    @Override
    public void onTag(boolean start, Object userObject) {
    }

    @Override
    public void onAttribute(int index, String value, Object userObject) {
    }

    @Override
    public void onText(String text, Object userObject) {
    }
}
