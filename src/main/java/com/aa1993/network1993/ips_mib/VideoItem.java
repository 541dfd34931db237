/*
 * Holds one video's link and title as a plain mutable value, set by the constructor and changeable
 * through its setters.
 */
package com.aa1993.network1993.ips_mib;

public class VideoItem {
    private String VideoLink;
    private String title;

    public String getVideoLink() {
        return VideoLink;
    }

    public void setVideoLink(String videoLink) {
        VideoLink = videoLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoItem(String videoLink, String title) {
        VideoLink = videoLink;
        this.title = title;
    }
}
