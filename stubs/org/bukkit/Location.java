// Stand-in for the server's API.
package org.bukkit;

import org.joml.Vector3d;

public record Location(World getWorld, double x, double y, double z) {
    public double distance(Location o) {
        return Vector3d.distance(x, y, z, o.x, o.y, o.z);
    }
}
