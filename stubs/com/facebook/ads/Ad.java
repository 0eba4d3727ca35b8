// Stand-in for the Facebook Audience Network SDK (ads are not served here): an ad.
package com.facebook.ads;

public interface Ad {
}
