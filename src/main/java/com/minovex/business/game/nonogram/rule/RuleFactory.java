/*
 * Builds rule specs and checkers for a board size; every spec created here is mistake-limited, and
 * a 10 by 10 spec is labelled "rules is 10 x 10".
 */
package com.minovex.business.game.nonogram.rule;

import androidx.annotation.NonNull;

public class RuleFactory {
    @NonNull
    public static RuleChecker createChecker(RuleSpec spec) {
        // Only the spec's width and height reach the checker.
        return new DefaultRuleChecker(spec.getWidth(), spec.getHeight());
    }

    public static RuleSpec createSpec(int width, int height) {
        return new RuleSpec(width, height, true, "rules is "+width+" x "+height);
    }
}
