/*
 * Outcome a loading button reports to its animation-end action: success or failure.
 */
package app.loadingbutton.anim;

public enum AnimationResult {
    SUCCESSFUL,
    FAILED
}
