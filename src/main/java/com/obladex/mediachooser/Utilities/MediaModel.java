package com.obladex.mediachooser.Utilities;

/** One picture or video: its path, whether it is marked, and whether its tile was ever bound. */
public class MediaModel {
    public String url;
    public boolean status;
    public boolean isCallStarted;

    public MediaModel(String url, boolean status) {
        this.url = url;
        this.status = status;
    }
}
