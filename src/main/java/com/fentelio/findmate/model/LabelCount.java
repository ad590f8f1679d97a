/*
 * Mutable pair of a label string and its count.
 */
package com.fentelio.findmate.model;

public final class LabelCount {
    public String label;
    public int count;
}
