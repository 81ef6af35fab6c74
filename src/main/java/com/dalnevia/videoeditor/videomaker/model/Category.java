/*
 * Holds a category name and an icon string; the one-argument constructor leaves Icon null, so
 * getIcon can return null.
 */
package com.dalnevia.videoeditor.videomaker.model;

public class Category {
    public String Name;
    public String Icon;

    public Category(String aName, String aIcon) {
        Name = aName;
        Icon = aIcon;
    }

    public String getIcon() {
        return Icon;
    }

    public String getName() {
        return Name;
    }

    public Category(String aName) {
        Name = aName;
    }
}
