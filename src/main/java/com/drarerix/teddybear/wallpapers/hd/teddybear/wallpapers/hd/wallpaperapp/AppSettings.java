package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

/**
 * The "alison" preference, parsed with Gson. The three arrested fields are ad settings in the form
 * that AdSetting parses. An unset preference is read as "{}", so input and linkin start empty.
 */
public class AppSettings{
    public String arrested31;
    public String arrested32;
    public String arrested41;
    public long budgeting;
    public String input = "";
    public String linkin = "";
}
