// Stand-in for com.codebirds.cserver.web.Tools (a small web helper library no registry serves): file-name helper.
package com.codebirds.cserver.web;

/**
 * File helpers the file browser uses.
 */
public final class Tools {

    private Tools() {
    }

    /**
     * The last part of a path: "/storage/emulated/0/Download/answer.pdf" gives "answer.pdf"; a
     * path without a separator is returned as it is.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
