/*
 * Lifecycle contract for one guide step: start, stop and fill answers.
 */
package com.minovex.business.guide.quiz;

import com.minovex.data.bean.GameData;

public interface GuideStep {
    void stop();
    void start();
    void fillAnswers(GameData data);
}
