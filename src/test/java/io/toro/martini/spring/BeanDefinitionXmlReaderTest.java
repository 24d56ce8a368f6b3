/*
 * Checks that BeanDefinitionXmlReader.readXml builds a plain bean factory, not an application
 * context. It also checks that it finds classpath XML through the loader it is given rather than
 * through its own.
 */
package io.toro.martini.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import io.toro.martini.ipackage.TestPackages;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.context.ApplicationContext;

public class BeanDefinitionXmlReaderTest {
    @Test
    public void readsAStandaloneFactoryWithPlaceholdersThroughTheGivenClassLoader() throws Exception {
        // context.xml lies at the root of the package home, so only this loader finds it on its classpath.
        try (URLClassLoader packageLoader = new URLClassLoader(new URL[]{TestPackages.HOME.toUri().toURL()},
                getClass().getClassLoader())) {
            ListableBeanFactory factory = BeanDefinitionXmlReader.readXml(new String[]{"classpath:context.xml"},
                    packageLoader, null);

            assertFalse(factory instanceof ApplicationContext);
            assertEquals("hello", factory.getBean("greeting"));
        }
    }
}
