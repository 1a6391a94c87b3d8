/*
 * Lists the build types; current always resolves to RELEASE from a fixed literal.
 */
package com.dorvetec.send.movistar;

public enum BuildType {
    RELEASE,
    DEBUG,
    DEMO,
    DEVELOP,;

    public static BuildType current() {
        return BuildType.valueOf("release".toUpperCase());
    }
}
