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
    String sassy = "";
    // placement id
    String carey = "";
    // today's show cap, compared with AdManager.showsToday
    Long charitable = 0L;
    // today's click cap, compared with AdManager.clicksToday
    Long redwood = 0L;
    // requests skipped before the first show
    Long aja = 0L;
    // then a show on every honest-th request
    Long honest = 1L;
    // cap for the slot's "pact" value
    Long hair = 0L;
    // milliseconds of the placeholder before the show, 0 for none
    Long manor = 0L;

    public Limits(String rule) {
        String[] parts = rule.split(",");
        if (parts.length < 8) {
            return;
        }
        sassy = parts[0].trim();
        carey = parts[1].trim();
        charitable = Long.parseLong(parts[2].trim());
        redwood = Long.parseLong(parts[3].trim());
        aja = Long.parseLong(parts[4].trim());
        honest = Long.parseLong(parts[5].trim());
        hair = Long.parseLong(parts[6].trim());
        manor = Long.parseLong(parts[7].trim());
    }
}
