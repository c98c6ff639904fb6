// Stand-in for Google Mobile Ads (not served here): the start-up result, ready adapters by name.
package com.google.android.gms.ads.initialization

class InitializationStatus(val adapterStatusMap: Map<String, Boolean>)
