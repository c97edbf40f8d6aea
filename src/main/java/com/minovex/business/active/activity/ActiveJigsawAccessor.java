/*
 * Static setters for the activity's package-private injected fields, letting same-package code
 * assign the repository and view model directly.
 */
package com.minovex.business.active.activity;

import com.minovex.jigsaw.active.JigsawViewModel;
import com.minovex.repository.GameRepository;

public final class ActiveJigsawAccessor {

    public static void setGameRepository(ActiveJigsawActivity activity, GameRepository gameRepository) {
        activity.gameRepository = gameRepository;
    }

    public static void setListener(ActiveJigsawActivity activity, JigsawViewModel listener) {
        activity.listener = listener;
    }
}
