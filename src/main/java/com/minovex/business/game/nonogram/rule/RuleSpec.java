/*
 * Immutable description of a board's rules, holding its dimensions, a mistake-limit flag and a
 * label that toString returns.
 */
package com.minovex.business.game.nonogram.rule;

import java.util.Objects;

public class RuleSpec {
    private final String label;
    private final int width;
    private final int height;
    private final boolean fixed;

    RuleSpec(int width, int height, boolean fixed, String label) {
        this.label = label;
        this.width = width;
        this.height = height;
        this.fixed = fixed;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isMistakeLimited() {
        return fixed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a RuleSpec.
        if (o == null || RuleSpec.class != o.getClass()) return false;
        RuleSpec ruleSpec = (RuleSpec) o;
        // The fixed flag takes no part in equality, so two specs that differ only in it are equal.
        return width == ruleSpec.width &&
                height == ruleSpec.height &&
                Objects.equals(label, ruleSpec.label);
    }

    @Override
    public int hashCode() {

        // Uses the same three fields as equals, so equal specs always have equal hashes.
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return label;
    }
}
