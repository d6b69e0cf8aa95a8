/*
 * Receives a fetched body on the UI thread, or null when fetchAsync fails.
 */
package util;

public interface StringCallback {
    void onResult(String result);
}
