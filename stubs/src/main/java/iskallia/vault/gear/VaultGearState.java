// Stand-in for the Vault mod's gear states (an unidentified piece shows no modifiers).
package iskallia.vault.gear;

public enum VaultGearState {
    UNIDENTIFIED,
    IDENTIFIED
}
