// Stand-in for com.codebirds.cserver.web.PairValues (a small web helper library no registry serves): a name/value pair.
package com.codebirds.cserver.web;

/**
 * A name and its value; the file browser dialog names the type for its list and makes none.
 */
public class PairValues {
}
