package com.obladex.mediachooser.Utilities;

/** How many pictures and videos are marked in the chooser. */
public class MediaChooserConstants {
    public static int SELECTED_MEDIA_COUNT = 0;
    public static int SELECTED_VIDEO_COUNT = 0;
}
