// Stand-in for AdColony's AdColonyAdOptions: no per-ad options are read here. Not the vendor's code.
package com.adcolony.sdk;

public final class AdColonyAdOptions {
}
