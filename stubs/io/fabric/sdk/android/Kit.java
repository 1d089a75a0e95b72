// Stand-in for the Fabric SDK's kit: something that registers with Fabric.
package io.fabric.sdk.android;

/**
 * Neither generic nor declaring any method, unlike the real Kit, which requires getIdentifier and
 * getVersion.
 */
public abstract class Kit {
}
