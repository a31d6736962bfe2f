/*
 * Data holder for one cabin choice: a name, a description and a selected flag that CabinAdapter
 * reads and flips as the user picks.
 */
package com.lorsatix.sg.treasures.ui.travel;

public class CabinItem {
  private String name;
  private String description;
  private boolean selected;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
