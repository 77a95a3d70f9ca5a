// Stand-in for play-services-ads 19.x (not served here): initialization status (no members used).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {}
