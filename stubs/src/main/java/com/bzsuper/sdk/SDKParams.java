// Stand-in for the aggregation host's channel parameters (not the real host framework); this
// channel reads none of them.
package com.bzsuper.sdk;

public class SDKParams {
}
