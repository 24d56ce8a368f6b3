/*
 * Pins down how SpringFeatureConfigReader turns context file entries into resource locations under
 * the home of package "pkg", with and without a config folder name.
 */
package io.toro.martini.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.toro.martini.ipackage.SpringFeatureConfig;
import io.toro.martini.ipackage.TestPackages;
import io.toro.martini.ipackage.fs.PackagePath;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.springframework.core.io.DefaultResourceLoader;

public class SpringFeatureConfigReaderTest {
    private final PackagePath home = new PackagePath("pkg", TestPackages.HOME);

    private Set<String> read(SpringFeatureConfigReader reader, String... files) {
        return reader.apply(new SpringFeatureConfig(Arrays.asList(files)), home);
    }

    /**
     * Expected locations are absolute file: URLs built through the path's URI.
     */
    private static String url(String underHome) throws MalformedURLException {
        return TestPackages.HOME.resolve(underHome).toUri().toURL().toString();
    }

    @Test
    public void noConfigGivesNoFiles() {
        assertTrue(new SpringFeatureConfigReader().apply(null, home).isEmpty());
    }

    @Test
    public void keepsClasspathEntriesTurnsFileUrisIntoPathsAndSkipsOtherSchemesAndNonUris() throws Exception {
        // classpath: entries stay as given, and a file: URI's path is taken under the home, so
        // file:/conf/b.xml becomes HOME/conf/b.xml. http entries and strings with a space, which
        // are not valid URIs, are dropped.
        assertEquals(new HashSet<>(Arrays.asList("classpath:a.xml", url("conf/b.xml"))),
                read(new SpringFeatureConfigReader("spring"), "classpath:a.xml", "file:/conf/b.xml", "http://host/c.xml",
                        "my context.xml"));
    }

    @Test
    public void resolvesASlashUnderTheHomeAndAPlainEntryUnderTheConfigFolder() throws Exception {
        // A leading slash resolves from the home, so "/a.xml" becomes HOME/a.xml, while a plain
        // entry goes under the config folder, so "b.xml" becomes HOME/spring/b.xml. Without a
        // folder, a plain entry sits right under the home.
        assertEquals(new HashSet<>(Arrays.asList(url("a.xml"), url("spring/b.xml"))),
                read(new SpringFeatureConfigReader("spring"), "/a.xml", "b.xml"));
        Set<String> underHome = read(new SpringFeatureConfigReader(), "context.xml");
        assertEquals(new HashSet<>(Arrays.asList(url("context.xml"))), underHome);
        // Proves that the produced URL opens an existing file through Spring's resource loading.
        assertTrue(new DefaultResourceLoader().getResource(underHome.iterator().next()).exists());
    }
}
