package com.Wellavio.wallpaper.image.background.wallpaper;

/**
 * The database node of the remote settings: sturdy is its stamp, indivar the settings.
 */
public class RemoteState {
    public Long sturdy;
    public Config indivar;
}
