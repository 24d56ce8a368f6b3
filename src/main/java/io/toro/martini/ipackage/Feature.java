package io.toro.martini.ipackage;

/**
 * Something a started package offers to others; a package holds at most one feature per class.
 */
public interface Feature {
}
