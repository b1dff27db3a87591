// Stand-in for the Fabric SDK's kit type (crash reporting, not available here).
package io.fabric.sdk.android;

public abstract class Kit {
}
