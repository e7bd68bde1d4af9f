package com.mellarel.security.fidoauthenticators;

/** The title and text an authenticator shows when it asks the user to verify. */
public class TitleAndDescription {
    /** Makes the title and text for a site or reader name. */
    public interface Provider {
        TitleAndDescription create(String siteDisplayName);
    }

    private final String mTitle;
    private final String mDescription;

    public TitleAndDescription(String title, String description) {
        mTitle = title;
        mDescription = description;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
