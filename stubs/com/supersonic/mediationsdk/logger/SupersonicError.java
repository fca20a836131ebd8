// Stand-in for the Supersonic SDK error type.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
}
