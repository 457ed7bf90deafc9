// Stand-in for the host ad SDK's Ad: an ad object of the host, and the config that its adapter loads it
// with.
package com.obvavo.ads;

public interface Ad {
    interface LoadAdConf {
    }
}
