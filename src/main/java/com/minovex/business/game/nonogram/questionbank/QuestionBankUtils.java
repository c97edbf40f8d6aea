/*
 * Lets code outside this package attach the game repository to a bank before init.
 */
package com.minovex.business.game.nonogram.questionbank;

import com.minovex.repository.GameRepository;

public final class QuestionBankUtils {
    public static <T> void bindRecordRepo(QuestionBank<T> qb, GameRepository repo) {
        qb.recordRepo = repo;
    }
}
