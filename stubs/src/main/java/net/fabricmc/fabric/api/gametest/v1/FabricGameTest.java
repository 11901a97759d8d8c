// Stand-in for Fabric API's FabricGameTest marker for classes named by the fabric-gametest entrypoint.
package net.fabricmc.fabric.api.gametest.v1;

public interface FabricGameTest {
}
