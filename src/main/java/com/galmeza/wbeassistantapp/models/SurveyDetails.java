/*
 * Holds one survey question by name and id with its list of options, plus two on-screen fields,
 * the chosen option text and a selected flag. These start as null and false and change only
 * through their setters.
 */
package com.galmeza.wbeassistantapp.models;

import java.util.List;

/**
 * One survey question, its options and the answer chosen on screen.
 */
public class SurveyDetails {
    private String name;
    private List<String> options;
    private int qid;
    private String selectedOption;
    private boolean selected;

    /**
     * Stores the given options list as is, without copying it.
     */
    public SurveyDetails(String name, List<String> options, int qid) {
        this.name = name;
        this.options = options;
        this.qid = qid;
    }

    public String getName() {
        return name;
    }

    public int getQid() {
        return qid;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
