/*
 * Contract for a question supply with a saved position: lookup by id, the current question, and
 * stepping forward.
 */
package com.minovex.business.game.question;

import com.minovex.business.game.question.bean.QuestionBean;

public interface QuestionSource {
    QuestionBean getById(int id);

    void moveNext(boolean circle);

    QuestionBean getCurrent();

    QuestionBean getNext();

    int getIndex(boolean useRandom);
}
