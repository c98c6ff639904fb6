// Stand-in for Google Mobile Ads' AdMob adapter (not served here): the key under which a request
// carries its extras for the AdMob network.
package com.google.ads.mediation.admob

class AdMobAdapter
