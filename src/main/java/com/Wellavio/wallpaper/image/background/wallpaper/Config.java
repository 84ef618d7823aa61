package com.Wellavio.wallpaper.image.background.wallpaper;

/**
 * The app's settings. Kept as JSON in the "mechanics" preference and, in the database, as the
 * indivar node of a RemoteState. The audioslaveNN strings are ad slot rules read by Limits.
 */
public class Config {
    public Long plan;
    public Long narayan;
    public Long shrink;
    public Long calculated;
    public Long prob;
    public String span;
    public String suction;
    public String anesthesia;
    public String leaving;
    public String audioslave11;
    public String audioslave12;
    public String audioslave21;
    public String audioslave22;
    public String audioslave31;
    public String audioslave32;
    public String audioslave41;
    public String audioslave42;
}
