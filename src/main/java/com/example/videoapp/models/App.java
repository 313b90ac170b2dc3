package com.example.videoapp.models;

/**
 * An app promoted in the apps screen, as stored in the Firebase database.
 */
public class App {

    /**
     * Field names must match the keys of the stored node as they are, since nothing here sets
     * them; a key that is absent leaves its field null.
     */
    private String title;
    private String subtitle;
    private String applogo;
    private String appimage;
    private String calltoactiontext;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getApplogo() {
        return applogo;
    }

    public String getAppimage() {
        return appimage;
    }

    public String getCalltoactiontext() {
        return calltoactiontext;
    }

    public String getUrl() {
        return url;
    }
}
