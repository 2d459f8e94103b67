/*
 * A mutable event value passed through AppEventBus, where each setter returns the same instance so
 * a caller can build and post one in a single expression.
 */
package fr.s.rf.event;

/**
 * An app event: type says what happened, the rest carry its details. Setters chain.
 */
public class ActionEvent {
    private int type;
    private int subType;
    private String text1;
    private String text2;
    /**
     * Unset fields keep Java defaults, 0 for the ints and null for the texts, so a listener
     * reading text1 or text2 must expect null.
     */
    private int value;

    public int getType() {
        return type;
    }

    public ActionEvent setType(int type) {
        this.type = type;
        return this;
    }

    public ActionEvent setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public String getText1() {
        return text1;
    }

    public ActionEvent setText1(String text1) {
        this.text1 = text1;
        return this;
    }

    public String getText2() {
        return text2;
    }

    public ActionEvent setText2(String text2) {
        this.text2 = text2;
        return this;
    }

    public int getValue() {
        return value;
    }

    public ActionEvent setValue(int value) {
        this.value = value;
        return this;
    }
}
