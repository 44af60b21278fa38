/*
 * Exposes two boolean checks: whether to proceed and whether valid.
 */
package unnamed;

public interface Validator {
    boolean canProceed();

    boolean isValid();
}
