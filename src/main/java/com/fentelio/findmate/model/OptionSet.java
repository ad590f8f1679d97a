/*
 * Named, numbered group of Option entries, each with a sort order, id and label, searched by
 * option id.
 */
package com.fentelio.findmate.model;

import com.badlogic.gdx.utils.a_2;

public class OptionSet {
    public final a_2<Option> options = new a_2<Option>(Option.class);
    public int id;
    public String name;

    public OptionSet(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public final Option findById(int optionId) {
        // Scans options.a up to options.b entries and returns the first match, or null if none has
        // that id; sortOrder plays no part.
        Option[] ins = options.a;
        for (int i = 0, n = options.b; i < n; i++) {
            Option op = ins[i];
            if (op.optionId == optionId) {
                return op;
            }
        }
        return null;
    }

    public static class Option {
        public int sortOrder;
        public int optionId;
        public String label;

        public Option(int sortOrder, int optionId, String label) {
            this.sortOrder = sortOrder;
            this.optionId = optionId;
            this.label = label;
        }
    }
}
