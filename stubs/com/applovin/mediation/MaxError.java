// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), an ad service not used for real here.
package com.applovin.mediation;

public interface MaxError {
}
