/*
 * Writes the given repository into the handler's package-private field that saveGame uses.
 */
package com.minovex.business.game.nonogram.assist;

import com.minovex.repository.GameRepository;

public final class AutoSaveInjector {
    public static void injectRepository(AutoSaveHandler handler, GameRepository repository) {
        handler.repository = repository;
    }
}
