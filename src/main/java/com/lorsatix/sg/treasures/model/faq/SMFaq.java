/*
 * A mutable bean of two strings, question and answer, filled by its only constructor and
 * changeable later through setters; it does not implement Serializable.
 */
package com.lorsatix.sg.treasures.model.faq;

public class SMFaq {

    private String question;
    private String answer;

    public SMFaq(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
