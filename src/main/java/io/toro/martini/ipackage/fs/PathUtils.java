/*
 * Static helper that converts a file-system Path into a file: URL.
 */
package io.toro.martini.ipackage.fs;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

public final class PathUtils {
    private PathUtils() {
    }

    /**
     * An absolute file: URL. Path.toUri percent-encodes the path, and Spring decodes it again when
     * it opens the file.
     */
    public static URL toURL(Path path) throws MalformedURLException, UnsupportedEncodingException {
        // toUri first makes a relative path absolute against the current directory.
        return path.toUri().toURL();
    }
}
