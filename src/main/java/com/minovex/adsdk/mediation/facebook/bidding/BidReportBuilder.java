/*
 * Builds a JSON summary of a winning bid: the ad unit id, an ecpm value, the seconds elapsed since
 * a start time, and the winner's platform name when the bid has one of two known entry names.
 */
package com.minovex.adsdk.mediation.facebook.bidding;

import com.minovex.adsdk.common.Platform;
import com.facebook.s.g.b_2;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class BidReportBuilder {
    static DecimalFormat format;

    private static DecimalFormat getFormat() {
        // The formatter is created on first use and then shared by every instance.
        if(format ==null) {
            format = new DecimalFormat("#.##");
        }
        return format;
    }

    public  JSONObject buildReport(b_2 winBid, String mAdunitId, long startTime) {

        JSONObject bidResult = new JSONObject();
        try {
            bidResult.put("adunitid",mAdunitId);
            // The value from d() is divided by 100, so 250 becomes 2.5.
            bidResult.put("ecpm",winBid.d()/100.00);
            // Elapsed milliseconds become float seconds trimmed to at most two decimals, so 1234
            // ms is stored as the string "1.23".
            bidResult.put("cost_seconds",getFormat().format((System.currentTimeMillis() - startTime)/1000f));


            // Any other entry name leaves winbidder unset. A null name throws, and the report then
            // keeps only the fields added before it.
            if(winBid.c().equals("APPLOVIN_BIDDER")) {
                bidResult.put("winbidder",  Platform.APPLOVIN.name);
            }

            if(winBid.c().equals("FACEBOOK_BIDDER")) {
                bidResult.put("winbidder",  Platform.FACEBOOK.name);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return bidResult;
    }


}
