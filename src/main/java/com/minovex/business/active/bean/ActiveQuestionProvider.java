/*
 * Lets any type expose the question it carries; ActiveQuestionBean simply returns itself.
 */
package com.minovex.business.active.bean;

public interface ActiveQuestionProvider {
    ActiveQuestionBean getActiveQuestionBean();
}
