// Stand-in for Audience Network's Ad (com.facebook.ads): the ad an event is about.
package com.facebook.ads;

public interface Ad {
}
