// Stand-in for the aggregation host's role data (not the real host framework); this channel
// submits none of it.
package com.bzsuper.sdk;

public class UserExtraData {
}
