// Stand-in for com.codebirds.cserver.web.PairValues (a small web helper library no registry serves): a name/value pair.
package com.codebirds.cserver.web;

/**
 * A name and its value, as the file browser dialog keeps them in its list.
 */
public class PairValues {

    private final String name;
    private final String value;

    public PairValues(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
