// Stand-in for the desugar runtime (injected by Android's desugar/D8, not on Maven Central).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
