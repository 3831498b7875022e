package app.core;

/**
 * Holds the user id that every ad request carries.
 */
public class UserManager {

    public static UserManager instance;

    public static String userId;
}
