package androidx.fragment.app;

public final class v0_2 {
    /** ConfigResult.status 1, 2, 3 (HTTP 200, 403, other) as the cases 0, 1, 2. */
    public static int b(int status) {
        return status - 1;
    }
}
