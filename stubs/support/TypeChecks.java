// Stand-in for Kotlin's Intrinsics null check, under its renamed name.
package support;

import java.util.Objects;

public final class TypeChecks {

    private TypeChecks() {
    }

    public static void require(Object value) {
        Objects.requireNonNull(value);
    }
}
