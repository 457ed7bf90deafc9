// Stand-in for the host ad SDK's SelfRenderAd.
package com.obvavo.ads;

public class SelfRenderAd implements Ad {
}
