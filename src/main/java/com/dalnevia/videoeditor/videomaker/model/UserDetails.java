/*
 * Pairs a user's name with a profile picture string, set either through the constructor or the
 * setters.
 */
package com.dalnevia.videoeditor.videomaker.model;

public class UserDetails {
    public String name;
    public String prifilepic;

    public String getName() {
        return name;
    }

    public String getPrifilepic() {
        return prifilepic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrifilepic(String prifilepic) {
        this.prifilepic = prifilepic;
    }

    /**
     * Leaves both fields null.
     */
    public UserDetails() {
    }

    public UserDetails(String name, String prifilepic) {
        this.name = name;
        this.prifilepic = prifilepic;
    }
}
