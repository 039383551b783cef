// Stand-in for the server's API.
package org.bukkit;

public enum Sound { ENTITY_VILLAGER_NO, ENTITY_EXPERIENCE_ORB_PICKUP }
