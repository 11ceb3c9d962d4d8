// Stand-in for Fabric API's client command source (type only).
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
