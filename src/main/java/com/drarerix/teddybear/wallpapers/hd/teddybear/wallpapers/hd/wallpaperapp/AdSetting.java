/*
 * Parses one comma-separated line of eight values into ad numbers, a network name and a unit id,
 * using zeros and empty strings when the line is malformed.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

public class AdSetting {
	long threshold;
	long target;
	long interval;
	long maxCount;
	long frequency;
	long delay;
	String network;
	String adUnitId;
	
	public AdSetting(String setting)
	{
			String[] parts = setting.split(",");
			
			// Needs at least eight fields; any beyond the eighth are ignored.
			if(parts.length > 7)
			{
				// Fields 3 and 4 are only checked for blankness, so non-numeric text there or in
				// field 5 makes parseLong throw NumberFormatException.
				if(!(isNumeric(parts[0].replace(" ", "")) && isNumeric(parts[1].replace(" ", "")) && isNumeric(parts[2].replace(" ", "")))||( parts[3].replace(" ", "").equals("")||parts[4].replace(" ", "").equals("")))
				{
					this.threshold = 0;
					this.target = 0;
					this.interval = 0;
					this.maxCount = 0;
					this.frequency = 0;
					this.delay = 0;
					this.network = "";
					this.adUnitId = "";
				}
				else
				{
					this.threshold = Long.parseLong(parts[0].replace(" ", ""));
					this.target = Long.parseLong(parts[1].replace(" ", ""));
					this.interval = Long.parseLong(parts[2].replace(" ", ""));
					this.maxCount = Long.parseLong(parts[3].replace(" ", ""));
					this.frequency = Long.parseLong(parts[4].replace(" ", ""));
					// Clamped to at least 1, so "5,2,10,3,0,100,Net,id" gives frequency 1 and
					// network "net".
					if(this.frequency < 1) this.frequency = 1;
					this.delay = Long.parseLong(parts[5].replace(" ", ""));
					this.network = parts[6].replace(" ", "").toLowerCase();
					this.adUnitId = parts[7].replace(" ", "");
				}	
			}
			else
			{
				this.threshold = 0;
				this.target = 0;
				this.interval = 0;
				this.maxCount = 0;
				this.frequency = 0;
				this.delay = 0;
				this.network = "";
				this.adUnitId = "";
			}
	}
	
	/**
	 * Accepts whatever Long.parseLong takes; empty or overflowing text returns false.
	 */
	public boolean isNumeric(String str) {
		try {
			Long.parseLong(str);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}
}
