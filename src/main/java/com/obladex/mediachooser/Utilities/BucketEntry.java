package com.obladex.mediachooser.Utilities;

/** One folder of media: its name and the path of the item shown on its tile. */
public class BucketEntry {
    public String bucketName;
    public String bucketUrl;

    public BucketEntry(String bucketName, String bucketUrl) {
        this.bucketName = bucketName;
        this.bucketUrl = bucketUrl;
    }
}
