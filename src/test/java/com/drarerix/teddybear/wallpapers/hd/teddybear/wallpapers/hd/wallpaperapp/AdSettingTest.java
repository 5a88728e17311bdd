/*
 * Checks AdSetting parsing. The fields helper joins all eight fields with commas, so each case is
 * a single string comparison.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AdSettingTest {
    private static String fields(AdSetting p) {
        return p.threshold + "," + p.target + "," + p.interval + "," + p.maxCount + "," + p.frequency + "," + p.delay + "," + p.network + "," + p.adUnitId;
    }

    @Test
    public void fullSettingFillsFieldsWithNetworkLowercased() {
        assertEquals("2,1500,3,5,4,1,admob,ca-app/1", fields(new AdSetting("2, 1500, 3, 5, 4, 1, AdMob, ca-app/1")));
    }

    @Test
    public void frequencyBelowOneBecomesOne() {
        // The fifth field, frequency, is 0 and comes out as 1; every other field passes through
        // unchanged.
        assertEquals("0,0,1,10,1,2,unity,game#placement", fields(new AdSetting("0,0,1,10,0,2,unity,game#placement")));
    }

    @Test
    public void malformedSettingGivesZeros() {
        // Seven parts, a non-numeric threshold and an empty string each reach a zeroed branch, so
        // frequency stays 0 there rather than 1.
        assertEquals("0,0,0,0,0,0,,", fields(new AdSetting("0,0,1,10,3,2,admob")));
        assertEquals("0,0,0,0,0,0,,", fields(new AdSetting("x,0,1,10,3,2,admob,id")));
        assertEquals("0,0,0,0,0,0,,", fields(new AdSetting("")));
    }
}
