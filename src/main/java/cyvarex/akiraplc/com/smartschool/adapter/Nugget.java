/*
 * Declares an empty package-private class that has no members.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

class Nugget {
}
