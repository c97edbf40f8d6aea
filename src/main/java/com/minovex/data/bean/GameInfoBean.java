/*
 * Holds a completion number and a completion rate, both kept as display strings. The constructor
 * sets them together, and each has its own setter.
 */
package com.minovex.data.bean;

import java.io.Serializable;

public class GameInfoBean implements Serializable {
    String completeNumber;
    String completeRate;

    public GameInfoBean(String completeNumber, String completeRate) {
        this.completeNumber = completeNumber;
        this.completeRate = completeRate;
    }

    public String getCompleteNumber() {
        return completeNumber;
    }

    public String getCompleteRate() {
        return completeRate;
    }

    public void setCompleteNumber(String completeNumber) {
        this.completeNumber = completeNumber;
    }

    public void setCompleteRate(String completeRate) {
        this.completeRate = completeRate;
    }
}
