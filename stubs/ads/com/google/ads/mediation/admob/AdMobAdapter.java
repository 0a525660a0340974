// Stand-in for Google Mobile Ads' AdMobAdapter (no ad network here): only names whose extras a request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
