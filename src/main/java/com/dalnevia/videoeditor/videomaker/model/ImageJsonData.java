/*
 * Carries one image entry's name, pixel size, image path and photo string, with plain getters and
 * setters.
 */
package com.dalnevia.videoeditor.videomaker.model;

public class ImageJsonData {

    public String Name;
    public int Height,Width;
    public String ImagePath,photo;

    /**
     * Width comes before height here, the reverse of the field order. So (name, 720, 1280, path,
     * p) sets Width to 720 and Height to 1280. The last argument is stored in photo.
     */
    public ImageJsonData(String name, int width, int height, String imagePath, String port) {
        this.Name = name;
        this.Height = height;
        this.Width = width;
        this.ImagePath = imagePath;
        this.photo = port;
    }

    public int getHeight() {
        return Height;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getName() {
        return Name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getWidth() {
        return Width;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setPhoto(String port) {
        this.photo = port;
    }

    public void setWidth(int width) {
        Width = width;
    }
}
