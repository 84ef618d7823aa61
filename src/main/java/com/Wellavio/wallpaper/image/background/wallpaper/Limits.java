package com.Wellavio.wallpaper.image.background.wallpaper;

/**
 * One ad slot's rule, parsed from a config string (audioslaveNN) of eight comma-separated parts:
 * network,placement,showCap,clickCap,skip,every,pactCap,placeholderMs
 * for example "admob,ca-app-pub-0000000000000000/0000000000,5,2,1,3,101,1500". A Unity placement
 * is written "gameId#placementId". An empty string, or one with fewer parts, is a rule that never
 * shows an ad: both of today's caps stay 0.
 */
public class Limits {
    // network name for AdManager.setNetwork
    String network = "";
    // placement id
    String placement = "";
    // today's show cap, compared with AdManager.showsToday
    Long showCap = 0L;
    // today's click cap, compared with AdManager.clicksToday
    Long clickCap = 0L;
    // requests skipped before the first show
    Long skip = 0L;
    // then a show on every "every"-th request
    Long every = 1L;
    // cap for the slot's "pact" value
    Long pactCap = 0L;
    // milliseconds of the placeholder before the show, 0 for none
    Long placeholderMs = 0L;

    public Limits(String rule) {
        String[] parts = rule.split(",");
        if (parts.length < 8) {
            return;
        }
        network = parts[0].trim();
        placement = parts[1].trim();
        showCap = Long.parseLong(parts[2].trim());
        clickCap = Long.parseLong(parts[3].trim());
        skip = Long.parseLong(parts[4].trim());
        every = Long.parseLong(parts[5].trim());
        pactCap = Long.parseLong(parts[6].trim());
        placeholderMs = Long.parseLong(parts[7].trim());
    }
}
