/*
 * Stand-in for Facebook Audience Network's Ad (ad services are not rebuilt here): the type the
 * listener callbacks name.
 */
package com.facebook.ads;

public interface Ad {
}
