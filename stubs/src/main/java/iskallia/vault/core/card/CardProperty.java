// Stand-in for the Vault mod's card property: a config, filled in once by onPopulate.
package iskallia.vault.core.card;

public abstract class CardProperty<C> {
    protected C config;
    private boolean populated;

    protected CardProperty(C config) {
        this.config = config;
    }

    public C getConfig() {
        return config;
    }

    public boolean isPopulated() {
        return populated;
    }

    public void setPopulated(boolean populated) {
        this.populated = populated;
    }

    /** Fills in the property's rolled state from its config. */
    public void onPopulate() {
        populated = true;
    }
}
