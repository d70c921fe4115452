/*
 * Package-private enum with a single constant that carries a fixed string in its public name
 * field.
 */
package com.mivevio.android.wealth88.type;

enum ExtrasType {
    TITLE("STAN");
    public final String name;

    private ExtrasType(String name) {
        this.name = name;
    }
}
