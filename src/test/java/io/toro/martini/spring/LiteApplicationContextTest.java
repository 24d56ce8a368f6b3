/*
 * Shows that LiteApplicationContext.create reads bean definitions without instantiating beans or
 * loading their classes. A definition naming a class that does not exist is accepted, and
 * singletons appear only once requested.
 */
package io.toro.martini.spring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class LiteApplicationContextTest {
    @Test
    public void readsDefinitionsAndCreatesSingletonsOnlyOnGetBean() {
        LiteApplicationContext context = LiteApplicationContext.create(
                Collections.singletonList("classpath:lite.xml"), getClass().getClassLoader());

        assertArrayEquals(new String[]{"missing", "names"}, context.getBeanDefinitionNames());
        // The bean class stays a plain name, so reading never tried to load it.
        assertEquals("io.toro.martini.NoSuchClass", context.getBeanFactory().getBeanDefinition("missing").getBeanClassName());
        assertFalse(context.getBeanFactory().containsSingleton("names"));
        context.getBean("names");
        assertTrue(context.getBeanFactory().containsSingleton("names"));
    }
}
