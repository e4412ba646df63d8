package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

/**
 * Links and the folder name shared by the screens: the editor saves into FOLDER_NAME and My
 * Creation lists it.
 */
public final class AppConstants {
    public static final String APP_LINK = "https://play.google.com/store/apps/details?id=ixtatia.photosuit.photosuit2018.photoeditor.editor2018";
    public static final String MORE_APPS_URL = "https://play.google.com/store/search?q=photo%20frame&c=apps";
    /** The publisher's policy page is not part of these files: this address is a placeholder. */
    public static final String PRIVACY_POLICY_URL = "https://example.com/privacy-policy";
    public static final String FOLDER_NAME = "Krishna Photo Suit";
}
