/*
 * Holds six strings (a name, an email, video, zip and thumbnail URLs and an mp3 name) with plain
 * getters and setters and no checks on any value.
 */
package com.dalnevia.videoeditor.videomaker.model;

public class PublishDetail {
    public String email,name,videourl,zipurl;
    public String mp3name;
    public String thumburl;


    public String getEmail() {
        return email;
    }

    public String getMp3name() {
        return mp3name;
    }

    public String getName() {
        return name;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getZipurl() {
        return zipurl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMp3name(String mp3name) {
        this.mp3name = mp3name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public PublishDetail() {
    }

    /**
     * The argument order (name, zipurl, email, videourl, mp3name, thumburl) differs from the field
     * order. Since all six are strings, swapping two still compiles and stores values under the
     * wrong fields.
     */
    public PublishDetail(String name, String zipurl, String email, String videourl, String mp3name, String thumburl) {
        this.email = email;
        this.name = name;
        this.videourl = videourl;
        this.zipurl = zipurl;
        this.mp3name = mp3name;
        this.thumburl = thumburl;
    }
}
