// Stand-in for the Facebook SDK (com.facebook:facebook-core), which is not served here: see
// GraphRequest.
package com.facebook;

public class GraphResponse {
}
