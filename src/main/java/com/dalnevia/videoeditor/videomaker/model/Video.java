/*
 * Describes one video entry: an int view type; name, image, video, template and dp strings; a
 * delete flag; a ref and an mp3 name. Every field is public and also reachable through getters and
 * setters.
 */
package com.dalnevia.videoeditor.videomaker.model;

public  class Video {

    public int viewType;
    public String   Name ;
    public String   Image;
    public String   Video;
    public String    Template;
    public String Dp;
    public boolean delete;
    public String ref;
    public String mp3name;

    public String getDp() {
        return Dp;
    }

    public String getImage() {
        return Image;
    }

    public String getMp3name() {
        return mp3name;
    }

    public String getName() {
        return Name;
    }

    public String getRef() {
        return ref;
    }

    public String getTemplate() {
        return Template;
    }

    public String getVideo() {
        return Video;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setDp(String dp) {
        Dp = dp;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setMp3name(String mp3name) {
        this.mp3name = mp3name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setTemplate(String template) {
        Template = template;
    }

    public void setVideo(String video) {
        // Inside this class the name Video in an expression refers to the String field, not the
        // class, so this line assigns the field.
        Video = video;
    }

    /**
     * Sets only viewType; every string stays null and delete stays false.
     */
    public Video(int viewType) {
        this.viewType = viewType;
    }

    public Video() {
    }

    /**
     * Takes all nine values in field order, viewType first and mp3name last.
     */
    public Video(int viewType, String name, String image, String video, String template, String dp,boolean delete,String ref,String mp3name) {
        this.viewType = viewType;
        Name = name;
        Image = image;
        Video = video;
        Template = template;
        Dp = dp;
        this.delete = delete;
        this.ref = ref;
        this.mp3name = mp3name;
    }
}
