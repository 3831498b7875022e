/*
 * Declares a single request type, USER_GEN.
 */
package app.ad.type;

public enum RequestType {
    USER_GEN,
}
