// Stand-in for the game's namespaced identifier ("namespace:path").
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "ns:path"; a bare path takes the "minecraft" namespace. */
    public ResourceLocation(String id) {
        // Any characters are accepted here, where the game throws on invalid ones; ":x" gets an
        // empty namespace here but minecraft in the game.
        int colon = id.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        this.path = colon < 0 ? id : id.substring(colon + 1);
    }

    public String m_135815_() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
