package com.example.videoapp.models;

/**
 * An item of the videos list: a video, a product, an app or a banner, told apart by its type.
 */
public class ListItem {

    /**
     * Filled from the API's JSON by field name, so renaming a field breaks the mapping; fields
     * that a type does not use come back null.
     */
    private String type;
    private String title;
    private String subtitle;
    private String imageurl;
    private String logourl;
    private String discount;
    private String buttontext;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getDiscount() {
        return discount;
    }

    public String getButtontext() {
        return buttontext;
    }
}
