/*
 * Holds the list of collected items shown together as one group in the collection screen.
 */
package com.minovex.collection.bean;

import java.util.List;

public class CollectionGroupBean {

    private List<CollectionItemBean> questions;

    public List<CollectionItemBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<CollectionItemBean> questions) {
        this.questions = questions;
    }
}
