/*
 * Represents one selectable filter option: a display name, the diagType value it selects, and a
 * selection flag toggled through setSelected.
 */
package com.jd.dh.app.api.Bean;

public class InquireFitter {
    private String name;
    private int diagType;
    private boolean isSelected;


    /**
     * The constructor leaves isSelected alone, so every new option starts out unselected until
     * setSelected(true) is called.
     */
    public InquireFitter(String name, int diagType) {
        this.name = name;
        this.diagType = diagType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDiagType() {
        return diagType;
    }

    public void setDiagType(int diagType) {
        this.diagType = diagType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
