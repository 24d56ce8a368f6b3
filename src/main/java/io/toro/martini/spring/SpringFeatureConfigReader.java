/*
 * Turns a package's Spring context file entries into location strings. classpath: entries pass
 * through unchanged. file: URIs and plain paths are resolved against the package root and
 * converted to URL strings. Entries with any other scheme are skipped silently, and entries that
 * fail to parse are skipped with a warning. Relative paths go under the optional config folder,
 * while a leading slash anchors a path at the package root. A null config yields an empty set.
 */
package io.toro.martini.spring;

import io.toro.martini.ipackage.SpringFeatureConfig;
import io.toro.martini.ipackage.fs.PackagePath;
import io.toro.martini.ipackage.fs.PathUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SpringFeatureConfigReader implements BiFunction<SpringFeatureConfig, PackagePath, Set<String>> {
    private static final Logger logger = LoggerFactory.getLogger(SpringFeatureConfigReader.class);
    /**
     * This may be null, in which case relative entries resolve directly against the package root.
     */
    private final String springConfigFolder;

    public SpringFeatureConfigReader(String springConfigFolder) {
        this.springConfigFolder = springConfigFolder;
    }

    public SpringFeatureConfigReader() {
        this(null);
    }

    @Override
    public Set<String> apply(SpringFeatureConfig configuration, PackagePath root) {
        if (configuration == null) {
            return Collections.emptySet();
        }

        Set<String> resolvedContextPath = new HashSet<>();
        for (String file : configuration.getSpringContextFiles()) {
            URI fileURI;
            try {
                fileURI = URI.create(file);
            } catch (IllegalArgumentException e) {
                logger.warn("Unable to parse URI [{}]. Skipping...", file, e);
                continue;
            }
            // A plain relative or slash-led path has no scheme and goes straight to path
            // resolution.
            String scheme = fileURI.getScheme();
            if (scheme != null) {
                if (scheme.equals("classpath")) {
                    resolvedContextPath.add(file);
                    continue;
                } else if (!scheme.equals("file")) {
                    continue;
                }
                try {
                    file = Paths.get(fileURI).toString();
                } catch (IllegalArgumentException e) {
                    logger.warn("Unable to parse URI [{}]. Skipping...", file, e);
                    continue;
                }
            }
            PackagePath springContextPath = root;
            // For example, with config folder spring, app.xml resolves to root/spring/app.xml,
            // while /app.xml resolves to root/app.xml.
            if (file.startsWith("/")) {
                file = file.substring(1);
            } else {
                springContextPath = springConfigFolder == null ? root : root.resolve(springConfigFolder);
            }
            try {
                resolvedContextPath.add(PathUtils.toURL(springContextPath.resolve(file).toPath()).toString());
            } catch (MalformedURLException | UnsupportedEncodingException e) {
                logger.warn("Unable to parse File '{}' as Spring context path for Martini Package '{}'. Skipping...",
                        file, root.getPackageName(), e);
            }
        }
        return resolvedContextPath;
    }
}
